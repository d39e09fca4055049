package com.nortevio.repository;

import com.couchbase.lite.Collection;
import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.DataSource;
import com.couchbase.lite.Database;
import com.couchbase.lite.Dictionary;
import com.couchbase.lite.Document;
import com.couchbase.lite.Expression;
import com.couchbase.lite.Join;
import com.couchbase.lite.Meta;
import com.couchbase.lite.MutableDocument;
import com.couchbase.lite.Ordering;
import com.couchbase.lite.Query;
import com.couchbase.lite.QueryBuilder;
import com.couchbase.lite.Result;
import com.couchbase.lite.ResultSet;
import com.couchbase.lite.SelectResult;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nortevio.config.LocalDatabaseConfiguration;
import com.nortevio.dto.AssignUserResponse;
import com.nortevio.dto.Search;
import com.nortevio.entity.Contacts;
import com.nortevio.entity.DeviceCallHistory;
import com.nortevio.entity.DeviceNotificationDetails;
import com.nortevio.entity.DeviceSettings;
import com.nortevio.entity.DeviceToDeviceSMSDetails;
import com.nortevio.entity.DeviceToUsersSMSDetails;
import com.nortevio.entity.DeviceUpgradeInfo;
import com.nortevio.entity.DocTypeCollections;
import com.nortevio.entity.Event;
import com.nortevio.entity.FirmwareRepo;
import com.nortevio.entity.FlightRecorder;
import com.nortevio.entity.Network;
import com.nortevio.entity.Role;
import com.nortevio.entity.SensorySyncInfo;
import com.nortevio.entity.Tenant;
import com.nortevio.entity.ThirdpartyConfiguration;
import com.nortevio.entity.User;
import com.nortevio.entity.UserRole;
import com.nortevio.exception.CollectionNotFoundException;
import com.nortevio.util.Generated;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Repository;

@Repository
@Generated
public class DatabaseManagerRepositoryImpl<T, ID> implements DatabaseManagerRepository<T, ID> {

	private static final Logger LOGGER = LoggerFactory.getLogger(DatabaseManagerRepositoryImpl.class);

	private static final String USERCOLLECTION =	DocTypeCollections.USERCOLLECTION.getCollectionType();
	private static final String ROLECOLLECTION = DocTypeCollections.ROLECOLLECTION.getCollectionType();

	private static final String QUERY_LOG_MESSAGE = "Query is --- {}";
	
	@Autowired
	LocalDatabaseConfiguration localDatabaseConfiguration;

	@Override
	public void save(final T entity, final UUID id) {
		try {
			final ObjectMapper mapper = new ObjectMapper();
			final MutableDocument mutableDoc = new MutableDocument(id.toString());
			mutableDoc.setJSON(mapper.writeValueAsString(entity));
			if(entity instanceof User) {
				localDatabaseConfiguration.getDatabase().createCollection(DocTypeCollections.USERCOLLECTION.getCollectionType(), "elsaSync").save(mutableDoc);
			}
			else if(entity instanceof DeviceSettings) {
				localDatabaseConfiguration.getDatabase().createCollection(DocTypeCollections.DEVICESETTINGS.getCollectionType(), "elsaSync").save(mutableDoc);
			}
			else if(entity instanceof Contacts) {
				localDatabaseConfiguration.getDatabase().createCollection(DocTypeCollections.CONTACTSCOLLECTION.getCollectionType(), "elsaSync").save(mutableDoc);
			}
			else if(entity instanceof Tenant) {
				localDatabaseConfiguration.getDatabase().createCollection(DocTypeCollections.TENANTCOLLECTION.getCollectionType(), "elsaSync").save(mutableDoc);
			}
			else if(entity instanceof DeviceUpgradeInfo) {
				localDatabaseConfiguration.getDatabase().createCollection(DocTypeCollections.DEVICEUPGRADECOLLECTION.getCollectionType(), "elsaSync").save(mutableDoc);
			}

			else if(entity instanceof Event) {
				localDatabaseConfiguration.getDatabase().createCollection(DocTypeCollections.EVENTCOLLECTION.getCollectionType(), "elsaSync").save(mutableDoc);
			}

			else if(entity instanceof SensorySyncInfo) {
				localDatabaseConfiguration.getDatabase().createCollection(DocTypeCollections.SENSORYSYNCINFO.getCollectionType(), "elsaSync").save(mutableDoc);
			}
			else if(entity instanceof Network) {
				localDatabaseConfiguration.getDatabase().createCollection(DocTypeCollections.NETWORKCOLLECTION.getCollectionType(), "elsaSync").save(mutableDoc);
			}else if(entity instanceof DeviceToDeviceSMSDetails) {
				localDatabaseConfiguration.getDatabase().createCollection(DocTypeCollections.DEVICETODEVICESMS.getCollectionType(), "elsaSync").save(mutableDoc);
			}else if(entity instanceof DeviceToUsersSMSDetails) {
				localDatabaseConfiguration.getDatabase().createCollection(DocTypeCollections.DEVICETOUSERSMS.getCollectionType(), "elsaSync").save(mutableDoc);
			} else if(entity instanceof DeviceCallHistory) {
				localDatabaseConfiguration.getDatabase().createCollection(DocTypeCollections.DEVICECALLHISTORY.getCollectionType(), "elsaSync").save(mutableDoc);
			}
			else if(entity instanceof DeviceNotificationDetails) {
				localDatabaseConfiguration.getDatabase().createCollection(DocTypeCollections.DEVICENOTIFICATION.getCollectionType(), "elsaSync").save(mutableDoc);
			}
			else if(entity instanceof FlightRecorder) {
				localDatabaseConfiguration.getDatabase().createCollection(DocTypeCollections.FLIGHTRECORDERCOLLECTION.getCollectionType(), "elsaSync").save(mutableDoc);
			}
			else if(entity instanceof FirmwareRepo) {
				localDatabaseConfiguration.getDatabase().createCollection(DocTypeCollections.FIRMWAREREPO.getCollectionType(), "elsaSync").save(mutableDoc);
			}
			else if(entity instanceof ThirdpartyConfiguration) {
				localDatabaseConfiguration.getDatabase().createCollection(DocTypeCollections.THIRDPARTYCONFIGURATIONCOLLECTION.getCollectionType(), "elsaSync").save(mutableDoc);
			}


		} catch (CouchbaseLiteException | JsonProcessingException e) {
			LOGGER.error(String.format("DatabaseManagerRepositoryImpl.save %s", e));
			throw new IllegalStateException("The document " + id + " was not saved", e);
		}
	}
	
	@Override
	public void save(final T entity, final String id) {
		try {
			final ObjectMapper mapper = new ObjectMapper();
			final MutableDocument mutableDoc = new MutableDocument(id);
			mutableDoc.setJSON(mapper.writeValueAsString(entity));

			if(entity instanceof DeviceUpgradeInfo) {
				localDatabaseConfiguration.getDatabase().createCollection(DocTypeCollections.DEVICEUPGRADECOLLECTION.getCollectionType(), "elsaSync").save(mutableDoc);
			}
			else if(entity instanceof SensorySyncInfo) {
				localDatabaseConfiguration.getDatabase().createCollection(DocTypeCollections.SENSORYSYNCINFO.getCollectionType(), "elsaSync").save(mutableDoc);
			}

		} catch (CouchbaseLiteException | JsonProcessingException e) {
			LOGGER.error(String.format("DatabaseManagerRepositoryImpl.save %s", e));
			throw new IllegalStateException("The document " + id + " was not saved", e);
		}
		
	}

	@Override
	public Object getById(final Class<T> t, final ID id) throws JsonProcessingException, CollectionNotFoundException, CouchbaseLiteException {
		final ObjectMapper mapper = new ObjectMapper();
		if(t.equals(User.class)) {
			final Document document = localDatabaseConfiguration.getDatabase().getCollection(DocTypeCollections.USERCOLLECTION.getCollectionType(), "elsaSync").getDocument(id.toString());
			if(document == null) {
				return null;
			}
			return mapper.readValue(document.toJSON(), t);
		} else if(t.equals(Role.class)) {
			final Document document = localDatabaseConfiguration.getDatabase().getCollection(DocTypeCollections.ROLECOLLECTION.getCollectionType(), "elsaSync").getDocument(id.toString());
			if(document == null) {
				throw new CollectionNotFoundException();
			}
			return mapper.readValue(document.toJSON(), t);
		} else if(t.equals(Contacts.class)) {
			final Document document = localDatabaseConfiguration.getDatabase().getCollection(DocTypeCollections.CONTACTSCOLLECTION.getCollectionType(), "elsaSync").getDocument(id.toString());
			if(document == null) {
				throw new CollectionNotFoundException();
			}
			return mapper.readValue(document.toJSON(), t);
		} else if(t.equals(Tenant.class)) {
			final Document document = localDatabaseConfiguration.getDatabase().getCollection(DocTypeCollections.TENANTCOLLECTION.getCollectionType(), "elsaSync").getDocument(id.toString());
			if(document == null) {
				throw new CollectionNotFoundException();
			}
			return mapper.readValue(document.toJSON(), t);
		}
		else if(t.equals(SensorySyncInfo.class)) {
			final Document document = localDatabaseConfiguration.getDatabase().getCollection(DocTypeCollections.SENSORYSYNCINFO.getCollectionType(), "elsaSync").getDocument(id.toString());
			if(document == null) {
				throw new CollectionNotFoundException();
			}
			return mapper.readValue(document.toJSON(), t);
		} 
		else if(t.equals(DeviceSettings.class)) {
			final Document document = localDatabaseConfiguration.getDatabase().getCollection(DocTypeCollections.DEVICESETTINGS.getCollectionType(), "elsaSync").getDocument(id.toString());
			if(document == null) {
				throw new CollectionNotFoundException();
			}
			return mapper.readValue(document.toJSON(), t);
		}else if(t.equals(DeviceToDeviceSMSDetails.class)) {
			final Document document = localDatabaseConfiguration.getDatabase().getCollection(DocTypeCollections.DEVICETODEVICESMS.getCollectionType(), "elsaSync").getDocument(id.toString());
			if(document == null) {
				throw new CollectionNotFoundException();
			}
			return mapper.readValue(document.toJSON(), t);
		}
		else if(t.equals(DeviceToUsersSMSDetails.class)) {
			final Document document = localDatabaseConfiguration.getDatabase().getCollection(DocTypeCollections.DEVICETOUSERSMS.getCollectionType(), "elsaSync").getDocument(id.toString());
			if(document == null) {
				throw new CollectionNotFoundException();
			}
			return mapper.readValue(document.toJSON(), t);
		} 
		else if(t.equals(FirmwareRepo.class)) {
			final Document document = localDatabaseConfiguration.getDatabase().getCollection(DocTypeCollections.FIRMWAREREPO.getCollectionType(), "elsaSync").getDocument(id.toString());
			if(document == null) {
				throw new CollectionNotFoundException();
			}
			return mapper.readValue(document.toJSON(), t);
		}
		final Document document = localDatabaseConfiguration.getDatabase().getDocument(id.toString()) ;
		if(document == null) {
			throw new CollectionNotFoundException();
		}
		return mapper.readValue(document.toJSON(), t);
	}

	@Override
	public void update(final T entity, final UUID uuid) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {
		updateDocument(entity, uuid);
	}
	
	@Override
	public void updateinfo(final T entity, final String id) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {
		updateDocument(entity, id);		
	}

	@Override
	public void deleteById(final T entity, final UUID uuid) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {
		delete(entity, uuid);
	}

	@Override
    public void delete(final T entity, final UUID id) throws CouchbaseLiteException {
        final Database database = localDatabaseConfiguration.getDatabase();
        if(entity instanceof User) {
        	final Collection collection = database.getCollection(DocTypeCollections.USERCOLLECTION.getCollectionType(), "elsaSync");
            final Document doc = collection.getDocument(id.toString());
            if (doc != null) {
                collection.delete(doc);
                LOGGER.info("Document with ID {} deleted successfully from collection {}.", id);
            }
        }
        else if(entity instanceof Contacts) {
        	final Collection collection = database.getCollection(DocTypeCollections.CONTACTSCOLLECTION.getCollectionType(), "elsaSync");
            final Document doc = collection.getDocument(id.toString());
            if (doc != null) {
                collection.delete(doc);
                LOGGER.info("Document with ID {} deleted successfully from collection {}.", id);
            } 
        } 
        else if(entity instanceof DeviceNotificationDetails) {
        	final Collection collection = database.getCollection(DocTypeCollections.DEVICENOTIFICATION.getCollectionType(), "elsaSync");
            final Document doc = collection.getDocument(id.toString());
            if (doc != null) {
                collection.delete(doc);
                LOGGER.info("Document with ID {} deleted successfully from collection {}.", id);
            } 
        }
        else if(entity instanceof Tenant) {
        	final Collection collection = database.getCollection(DocTypeCollections.TENANTCOLLECTION.getCollectionType(), "elsaSync");
            final Document doc = collection.getDocument(id.toString());
            if (doc != null) {
                collection.delete(doc);
                LOGGER.info("Document with ID {} deleted successfully from collection {}.", id);
            } 
        }
        else if(entity instanceof FirmwareRepo) {
        	final Collection collection = database.getCollection(DocTypeCollections.FIRMWAREREPO.getCollectionType(), "elsaSync");
            final Document doc = collection.getDocument(id.toString());
            if (doc != null) {
                collection.delete(doc);
                LOGGER.info("Document with ID {} deleted successfully from collection {}.", id);
            } 
        }
         
    }

	private void updateDocument(final T entity, final UUID uuid) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {

		final ObjectMapper mapper = new ObjectMapper();
		final Database db = localDatabaseConfiguration.getDatabase();
		if(entity instanceof DeviceSettings) {
			final Document document = db.getCollection(DocTypeCollections.DEVICESETTINGS.getCollectionType(), "elsaSync").getDocument(uuid.toString());
			
			if( document == null) {
				throw new CollectionNotFoundException();
			}
			final MutableDocument mutableDoc = document.toMutable();
			mutableDoc.setJSON(mapper.writeValueAsString(entity));
			db.getCollection(DocTypeCollections.DEVICESETTINGS.getCollectionType(), "elsaSync").save(mutableDoc);
		}
		else if(entity instanceof User) {
			final Document document = db.getCollection(DocTypeCollections.USERCOLLECTION.getCollectionType(), "elsaSync").getDocument(uuid.toString());
			
			if( document == null) {
				throw new CollectionNotFoundException();
			}
			final MutableDocument mutableDoc = document.toMutable();
			mutableDoc.setJSON(mapper.writeValueAsString(entity));
			db.getCollection(DocTypeCollections.USERCOLLECTION.getCollectionType(), "elsaSync").save(mutableDoc);
		}
		
		else if(entity instanceof Contacts) {
			final Document document = db.getCollection(DocTypeCollections.CONTACTSCOLLECTION.getCollectionType(), "elsaSync").getDocument(uuid.toString());
			
			if( document == null) {
				throw new CollectionNotFoundException();
			}
			final MutableDocument mutableDoc = document.toMutable();
			mutableDoc.setJSON(mapper.writeValueAsString(entity));
			db.getCollection(DocTypeCollections.CONTACTSCOLLECTION.getCollectionType(), "elsaSync").save(mutableDoc);
		}
		else if(entity instanceof Network) {
			final Document document = db.getCollection(DocTypeCollections.NETWORKCOLLECTION.getCollectionType(), "elsaSync").getDocument(uuid.toString());
			
			if( document == null) {
				throw new CollectionNotFoundException();
			}
			final MutableDocument mutableDoc = document.toMutable();
			mutableDoc.setJSON(mapper.writeValueAsString(entity));
			db.getCollection(DocTypeCollections.NETWORKCOLLECTION.getCollectionType(), "elsaSync").save(mutableDoc);
		}
		else if(entity instanceof Tenant) {
			final Document document = db.getCollection(DocTypeCollections.TENANTCOLLECTION.getCollectionType(), "elsaSync").getDocument(uuid.toString());
			
			if( document == null) {
				throw new CollectionNotFoundException();
			}
			final MutableDocument mutableDoc = document.toMutable();
			mutableDoc.setJSON(mapper.writeValueAsString(entity));
			db.getCollection(DocTypeCollections.TENANTCOLLECTION.getCollectionType(), "elsaSync").save(mutableDoc);
		}
		else if(entity instanceof DeviceToDeviceSMSDetails) {
			final Document document = db.getCollection(DocTypeCollections.DEVICETODEVICESMS.getCollectionType(), "elsaSync").getDocument(uuid.toString());
			
			if( document == null) {
				throw new CollectionNotFoundException();
			}
			final MutableDocument mutableDoc = document.toMutable();
			mutableDoc.setJSON(mapper.writeValueAsString(entity));
			db.getCollection(DocTypeCollections.DEVICETODEVICESMS.getCollectionType(), "elsaSync").save(mutableDoc);
		}
		else if(entity instanceof DeviceToUsersSMSDetails) {
			final Document document = db.getCollection(DocTypeCollections.DEVICETOUSERSMS.getCollectionType(), "elsaSync").getDocument(uuid.toString());
			
			if( document == null) {
				throw new CollectionNotFoundException();
			}
			final MutableDocument mutableDoc = document.toMutable();
			mutableDoc.setJSON(mapper.writeValueAsString(entity));
			db.getCollection(DocTypeCollections.DEVICETOUSERSMS.getCollectionType(), "elsaSync").save(mutableDoc);
		} else if(entity instanceof DeviceNotificationDetails) {
			final Document document = db.getCollection(DocTypeCollections.DEVICENOTIFICATION.getCollectionType(), "elsaSync").getDocument(uuid.toString());
			
			if( document == null) {
				throw new CollectionNotFoundException();
			}
			final MutableDocument mutableDoc = document.toMutable();
			mutableDoc.setJSON(mapper.writeValueAsString(entity));
			db.getCollection(DocTypeCollections.DEVICENOTIFICATION.getCollectionType(), "elsaSync").save(mutableDoc);
		}
		else if(entity instanceof FirmwareRepo) {
			final Document document = db.getCollection(DocTypeCollections.FIRMWAREREPO.getCollectionType(), "elsaSync").getDocument(uuid.toString());
			
			if( document == null) {
				throw new CollectionNotFoundException();
			}
			final MutableDocument mutableDoc = document.toMutable();
			mutableDoc.setJSON(mapper.writeValueAsString(entity));
			db.getCollection(DocTypeCollections.FIRMWAREREPO.getCollectionType(), "elsaSync").save(mutableDoc);
		}
		else if(entity instanceof DeviceCallHistory) {
			final Document document = db.getCollection(DocTypeCollections.DEVICECALLHISTORY.getCollectionType(), "elsaSync").getDocument(uuid.toString());
			
			if( document == null) {
				throw new CollectionNotFoundException();
			}
			final MutableDocument mutableDoc = document.toMutable();
			mutableDoc.setJSON(mapper.writeValueAsString(entity));
			db.getCollection(DocTypeCollections.DEVICECALLHISTORY.getCollectionType(), "elsaSync").save(mutableDoc);
		}
		else if(entity instanceof ThirdpartyConfiguration) {
			final Document document = db.getCollection(DocTypeCollections.THIRDPARTYCONFIGURATIONCOLLECTION.getCollectionType(), "elsaSync").getDocument(uuid.toString());
			
			if( document == null) {
				throw new CollectionNotFoundException();
			}
			final MutableDocument mutableDoc = document.toMutable();
			mutableDoc.setJSON(mapper.writeValueAsString(entity));
			db.getCollection(DocTypeCollections.THIRDPARTYCONFIGURATIONCOLLECTION.getCollectionType(), "elsaSync").save(mutableDoc);
		}


	}
	
	private void updateDocument(final T entity, final String id) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {
		final ObjectMapper mapper = new ObjectMapper();

		final Database db = localDatabaseConfiguration.getDatabase();
	
		 if(entity instanceof DeviceUpgradeInfo) {
			 final Document document = db.getCollection(DocTypeCollections.DEVICEUPGRADECOLLECTION.getCollectionType(), "elsaSync").getDocument(id.toString());
			
			if( document == null) {
				throw new CollectionNotFoundException();
			}
			final MutableDocument mutableDoc = document.toMutable();
			mutableDoc.setJSON(mapper.writeValueAsString(entity));
			db.getCollection(DocTypeCollections.DEVICEUPGRADECOLLECTION.getCollectionType(), "elsaSync").save(mutableDoc);
		}
	}

	@Override
	public List<T> serach(final Search search)
			throws JsonProcessingException, CouchbaseLiteException, ClassNotFoundException {
		final Database database = localDatabaseConfiguration.getDatabase();
		final List<String> userFieldNames = getFiledsByClassName(User.class.getName());
		userFieldNames.remove("roleName");
		final List<SelectResult> selectResults = new ArrayList<>();

		setQuerySelectedResult(userFieldNames, selectResults, USERCOLLECTION);

		selectResults.add(SelectResult.expression(Expression.property("name").from(ROLECOLLECTION)).as("roleName"));
		final SelectResult[] selectResultsArray = selectResults.toArray(new SelectResult[0]);
		final Query query = QueryBuilder
				.select(selectResultsArray)
				.from(DataSource.collection(database.getCollection(DocTypeCollections.USERCOLLECTION.getCollectionType(), "elsaSync"))
						.as(USERCOLLECTION))
				.join(Join
						.join(DataSource.collection(
								database.getCollection(DocTypeCollections.ROLECOLLECTION.getCollectionType(), "elsaSync"))
								.as(ROLECOLLECTION))
						.on(Meta.id.from(ROLECOLLECTION)
								.equalTo(Expression.property("userType").from(USERCOLLECTION))))
				.where(Expression.property("collectionType").from(ROLECOLLECTION).equalTo(Expression.string(ROLECOLLECTION))
						.and(Expression.property("collectionType").from(USERCOLLECTION).equalTo(Expression.string(USERCOLLECTION)))
						.and(Expression.property("email").from(USERCOLLECTION).equalTo(
								Expression.string(search.getConditions().get("email")))));
		List<User> userCollectionList = new ArrayList<>();
		 final ObjectMapper mapper = new ObjectMapper();
		 for (final Result result : query.execute()) {
			User userCollection = mapper.readValue(result.toJSON(), User.class);
			userCollectionList.add(userCollection);
		 }
		 return (List<T>) userCollectionList;
	}

	private List<SelectResult> setQuerySelectedResult(final List<String> fieldNames, final List<SelectResult> selectResults, final String collectionType) {
		for (final String fieldName : fieldNames) {
			selectResults.add(SelectResult.expression(Expression.property(fieldName).from(collectionType)));
		}
		return selectResults;
	}

	private List<String> getFiledsByClassName(final String className) throws ClassNotFoundException {
		List<String> fieldNames = new ArrayList<>();
		Class<?> currentClass = Class.forName(className);
		while (currentClass != null && currentClass != Object.class) {
			final Field[] fields = currentClass.getDeclaredFields();
			fieldNames.addAll(Arrays.stream(fields).map(Field::getName).collect(Collectors.toList()));
			currentClass = currentClass.getSuperclass();
		}
		return fieldNames;
	}

	private Expression getWhereConditions(Expression baseQueryExpression, Map<String, String> where) {
	
		for (final String key : where.keySet()) {
			Expression whereConditions = Expression.property(key).equalTo(Expression.string(where.get(key)));
			baseQueryExpression = baseQueryExpression.and(whereConditions);
		}
		return baseQueryExpression;
	}

	@Override
	public List<User> getAllUser(final String loggedInEmailID) throws JsonProcessingException, CouchbaseLiteException, ClassNotFoundException {
		final ObjectMapper mapper = new ObjectMapper();
		final Database database = localDatabaseConfiguration.getDatabase();
		final ArrayList<User> users = new ArrayList<>();
		final List<String> userFieldNames = getFiledsByClassName(User.class.getName());
		userFieldNames.remove("roleName");

		final List<SelectResult> selectResults = new ArrayList<>();

		setQuerySelectedResult(userFieldNames, selectResults, USERCOLLECTION);

		selectResults.add(SelectResult.expression(Expression.property("name").from(ROLECOLLECTION)).as("roleName"));
		selectResults.add(SelectResult.expression(Expression.property("superAdmin").from(ROLECOLLECTION)));

		final SelectResult[] selectResultsArray = selectResults.toArray(new SelectResult[0]);

		final Query query = QueryBuilder.select(selectResultsArray).from(DataSource
				.collection(
						database.getCollection(DocTypeCollections.USERCOLLECTION.getCollectionType(), "elsaSync"))
				.as(USERCOLLECTION)).join(Join
						.join(DataSource.collection(
								database.getCollection(DocTypeCollections.ROLECOLLECTION.getCollectionType(), "elsaSync"))
								.as(ROLECOLLECTION))
						.on(Meta.id.from(ROLECOLLECTION).equalTo(Expression.property("userType").from(USERCOLLECTION))
								.and(Expression.property("superAdmin").from(ROLECOLLECTION)
										.equalTo(Expression.booleanValue(false)))))
				.where(Expression.property("collectionType").from(ROLECOLLECTION).equalTo(Expression.string(ROLECOLLECTION))
						.and(Expression.property("collectionType").from(USERCOLLECTION).equalTo(Expression.string(USERCOLLECTION)))
						.and(Expression.property("email").from(USERCOLLECTION).notEqualTo(Expression.string(loggedInEmailID))));

		for (final Result result : query.execute()) {
			users.add(mapper.readValue(result.toJSON(), User.class));
		}

		return users;
	}

	@Override
	public UserRole getUserRoleDetails(final String userEmailId)
			throws JsonProcessingException, CouchbaseLiteException, ClassNotFoundException {
		final ObjectMapper mapper = new ObjectMapper();
		final Database database = localDatabaseConfiguration.getDatabase();
		UserRole userRole = new UserRole();

		final List<String> userFieldNames = getFiledsByClassName(User.class.getName());
		userFieldNames.remove("roleName");
		final List<SelectResult> selectResults = new ArrayList<>();

		setQuerySelectedResult(userFieldNames, selectResults, USERCOLLECTION);

		final List<String> roleFieldNames = Arrays.asList("permissions", "createdBy", "createdAt");
		setQuerySelectedResult(roleFieldNames, selectResults, ROLECOLLECTION);
		selectResults.add(SelectResult.expression(Expression.property("name").from(ROLECOLLECTION)).as("roleName"));
		selectResults.add(SelectResult.expression(Meta.id.from(ROLECOLLECTION)).as("roleId"));
		final SelectResult[] selectResultsArray = selectResults.toArray(new SelectResult[0]);

		final Query query = QueryBuilder.select(selectResultsArray)
				.from(DataSource.collection(
						database.getCollection(DocTypeCollections.USERCOLLECTION.getCollectionType(), "elsaSync"))
						.as(USERCOLLECTION))
				.join(Join
						.join(DataSource.collection(
								database.getCollection(DocTypeCollections.ROLECOLLECTION.getCollectionType(), "elsaSync"))
								.as(ROLECOLLECTION))
						.on(Meta.id.from(ROLECOLLECTION)
								.equalTo(Expression.property("userType").from(USERCOLLECTION))))
				.where(Expression.property("collectionType").from(ROLECOLLECTION).equalTo(Expression.string(ROLECOLLECTION))
						.and(Expression.property("collectionType").from(USERCOLLECTION).equalTo(Expression.string(USERCOLLECTION)))
						.and(Expression.property("email").from(USERCOLLECTION)
								.equalTo(Expression.string(userEmailId))));

		for (final Result result : query.execute()) {
			userRole = mapper.readValue(result.toJSON(), UserRole.class);
		}
		return userRole;
	}

	@Override
	public boolean isEmailExists(final String userEmailId) throws CouchbaseLiteException {

		final Database database = localDatabaseConfiguration.getDatabase();
		boolean isEmailExists = false;
		final Query query = QueryBuilder.select(SelectResult.all())
				.from(DataSource.collection(
						database.getCollection(DocTypeCollections.USERCOLLECTION.getCollectionType(), "elsaSync")))
				.where(Expression.property("collectionType")
						.equalTo(Expression.string(DocTypeCollections.USERCOLLECTION.getCollectionType()))
						.and(Expression.property("email").equalTo(Expression.string(userEmailId))));
		if (!query.execute().allResults().isEmpty()) {
			isEmailExists = true;
		}
		return isEmailExists;
	}

	@Override
	public List<T> getTenantInformation(final Search search) throws JsonProcessingException, CouchbaseLiteException {
		final Database database = localDatabaseConfiguration.getDatabase();
		Expression baseQueryExpression = Expression.property("collectionType")
				.equalTo(Expression.string(search.getType()));

		final Map<String, String> where = search.getConditions();
		baseQueryExpression = getWhereConditions(baseQueryExpression, where);

		final String collectionAlias = "tenantCollection";
		final Query query = QueryBuilder.select(SelectResult.all()).from(DataSource.collection(database.getCollection(DocTypeCollections.TENANTCOLLECTION.getCollectionType(), "elsaSync"))
				.as(collectionAlias)).where(baseQueryExpression);

		final List<Tenant> tenantCollectionList = new ArrayList<>();

		final ObjectMapper mapper = new ObjectMapper();

		for (final Result result : query.execute()) {
			final Dictionary dictionary = result.getDictionary(collectionAlias);
			Tenant tenant = mapper.readValue(dictionary.toJSON(), Tenant.class);
			tenantCollectionList.add(tenant);
		}

		return (List<T>) tenantCollectionList;
	}

	@Override
	public List<Role> getAllRole() throws JsonProcessingException, CouchbaseLiteException {
		final ObjectMapper mapper = new ObjectMapper();
		final List<Role> roleCollectionList = new ArrayList<>();
		final Database database = localDatabaseConfiguration.getDatabase();

		final String collectionAlias = "roleCollection";
		final Query query = QueryBuilder.select(SelectResult.all()).from(DataSource.collection(database.getCollection(DocTypeCollections.ROLECOLLECTION.getCollectionType(), "elsaSync"))
				.as(collectionAlias))
				.where(Expression.property("collectionType").equalTo(Expression.string(ROLECOLLECTION))
						.and(Expression.property("superAdmin").equalTo(Expression.booleanValue(false))));

		for (final Result result : query.execute()) {
			final Dictionary dictionary = result.getDictionary(collectionAlias);
			Role roleCollection = mapper.readValue(dictionary.toJSON(), Role.class);
			roleCollectionList.add(roleCollection);
		}
		return roleCollectionList;
	}
	
	
	@Override
	public Object getNetworkInformation(final String deviceName) throws JsonProcessingException, CouchbaseLiteException {
		final ObjectMapper mapper = new ObjectMapper();
		Network network = new Network();
		final Database database = localDatabaseConfiguration.getDatabase();
		
		final String collectionAlias = "networkCollection";
		final Query query = QueryBuilder.select(SelectResult.all()).from(DataSource.collection(database.getCollection(DocTypeCollections.NETWORKCOLLECTION.getCollectionType(), "elsaSync"))
				.as(collectionAlias))
				.where(Expression.property("collectionType").equalTo(Expression.string(DocTypeCollections.NETWORKCOLLECTION.getCollectionType()))
						.and(Expression.property("deviceID").equalTo(Expression.string(deviceName))));

		for (final Result result : query.execute()) {
			final Dictionary dictionary = result.getDictionary(collectionAlias);
			network = mapper.readValue(dictionary.toJSON(), Network.class);
			
		}
		return network;
	}

	@Override
	public List<Contacts> getAllContacts() throws JsonProcessingException, CouchbaseLiteException, ClassNotFoundException {
		return getAllContacts(null);
	}

	@Override
	public List<Contacts> getAllContacts(final String loggedInUserEmailID) throws JsonProcessingException, CouchbaseLiteException, ClassNotFoundException {
		LOGGER.info("DatabaseManagerRepositoryImpl.getAllContacts Logged in user is : {}", loggedInUserEmailID);
		final ObjectMapper mapper = new ObjectMapper();
		final List<Contacts> contactCollectionList = new ArrayList<>();
		final Database database = localDatabaseConfiguration.getDatabase();
		if(StringUtils.isNoneBlank(loggedInUserEmailID)) {
	    final String collectionAlias = "contactsCollection";
			final Query queryBulider = QueryBuilder.select(SelectResult.all())
					.from(DataSource.collection(database.getCollection(DocTypeCollections.CONTACTSCOLLECTION.getCollectionType(), "elsaSync"))
							.as(collectionAlias))
					.where(Expression.property("collectionType").equalTo(Expression.string(DocTypeCollections.CONTACTSCOLLECTION.getCollectionType()))
							.and(Expression.property("createdBy").equalTo(Expression.string(loggedInUserEmailID))));
			for (final Result result : queryBulider.execute()) {
				final Dictionary dictionary = result.getDictionary(collectionAlias);
				Contacts contact = mapper.readValue(dictionary.toJSON(), Contacts.class);
				contactCollectionList.add(contact);
			}
			final List<String> userFieldNames = getFiledsByClassName(User.class.getName());
			final List<SelectResult> selectResults = new ArrayList<>();

			setQuerySelectedResult(userFieldNames, selectResults, USERCOLLECTION);
			final SelectResult[] selectResultsArray = selectResults.toArray(new SelectResult[0]);

			final Query userQuery = QueryBuilder.select(selectResultsArray)
					.from(DataSource.collection(
							database.getCollection(DocTypeCollections.USERCOLLECTION.getCollectionType(), "elsaSync"))
							.as(USERCOLLECTION))
					.where(Expression.property("collectionType").from(USERCOLLECTION).equalTo(Expression.string(USERCOLLECTION))
							.and(Expression.property("email").from(USERCOLLECTION)
									.equalTo(Expression.string(loggedInUserEmailID))));
						
			User userData = new User();
			for (Result result : userQuery.execute()) {
				userData = mapper.readValue(result.toJSON(), User.class);
			}
			
			if (userData.getAssignContactIds() != null && !userData.getAssignContactIds().isEmpty()) {
			    final List<Expression> idExpressions = new ArrayList<>();
			    for (final UUID id : userData.getAssignContactIds()) {
			      idExpressions.add(Expression.string(id.toString()));
			    }

			    final Expression idCondition = Expression.property("id").in(idExpressions.toArray(new Expression[0]));

			    final Query contactIdquery = QueryBuilder.select(SelectResult.all()).from(DataSource
			        .collection(
			            database.getCollection(DocTypeCollections.CONTACTSCOLLECTION.getCollectionType(), "elsaSync"))
			        .as(collectionAlias)).where(idCondition);

			    for (final Result result : contactIdquery.execute()) {
			      final Dictionary dictionary = result.getDictionary(collectionAlias);
			      final Contacts contact = mapper.readValue(dictionary.toJSON(), Contacts.class);
			      contactCollectionList.add(contact);
			    }
			  }
		 } else {
			final List<String> userFieldNames = getFiledsByClassName(User.class.getName());
			final List<SelectResult> selectResults = new ArrayList<>();

			setQuerySelectedResult(userFieldNames, selectResults, USERCOLLECTION);
			final SelectResult[] selectResultsArray = selectResults.toArray(new SelectResult[0]);
			final String collectionAlias = "userCollection";
			final Query userQuery = QueryBuilder.select(selectResultsArray)
					.from(DataSource.collection(
							database.getCollection(DocTypeCollections.USERCOLLECTION.getCollectionType(), "elsaSync"))
							.as(USERCOLLECTION))
					.where(Expression.property("collectionType").from(USERCOLLECTION).equalTo(Expression.string(USERCOLLECTION))
							.and(Expression.property("email").from(USERCOLLECTION)
									.equalTo(Expression.string(SecurityContextHolder.getContext().getAuthentication().getName()))));
			
			User userData = new User();
			for (Result result : userQuery.execute()) {
				userData = mapper.readValue(result.toJSON(), User.class);
			}

			Expression whereClause = Expression.property("createdBy")
					.equalTo(Expression.string(SecurityContextHolder.getContext().getAuthentication().getName()))
					.and(Expression.property("deviceContact").equalTo(Expression.booleanValue(false)));

			final Query createdByquery = QueryBuilder.select(SelectResult.all())
					.from(DataSource
							.collection(database.getCollection(DocTypeCollections.CONTACTSCOLLECTION.getCollectionType(), "elsaSync"))
							.as(collectionAlias))
					.where(whereClause);

			for (final Result result : createdByquery.execute()) {
				final Dictionary dictionary = result.getDictionary(collectionAlias);
				Contacts contact = mapper.readValue(dictionary.toJSON(), Contacts.class);
				contactCollectionList.add(contact);
			}
			
			if (userData.getAssignContactIds() != null && !userData.getAssignContactIds().isEmpty()) {
			    final List<Expression> idExpressions = new ArrayList<>();
			    for (final UUID id : userData.getAssignContactIds()) {
			      idExpressions.add(Expression.string(id.toString()));
			    }

			    final Expression idCondition = Expression.property("id").in(idExpressions.toArray(new Expression[0]));

			    final Query contactIdquery = QueryBuilder.select(SelectResult.all()).from(DataSource
			        .collection(
			            database.getCollection(DocTypeCollections.CONTACTSCOLLECTION.getCollectionType(), "elsaSync"))
			        .as(collectionAlias)).where(idCondition);

			    for (final Result result : contactIdquery.execute()) {
			      final Dictionary dictionary = result.getDictionary(collectionAlias);
			      final Contacts contact = mapper.readValue(dictionary.toJSON(), Contacts.class);
			      contactCollectionList.add(contact);
			    }
			  }
		}

		return contactCollectionList;
	}
	
	@Override
	public void deleteUserContacts(final String loggedInUserEmailID) throws JsonProcessingException, CouchbaseLiteException {
		LOGGER.info("DatabaseManagerRepositoryImpl.deleteUserContacts Logged in user is : {} ", loggedInUserEmailID);
		final Database database = localDatabaseConfiguration.getDatabase();
		final String collectionAlias = "contactsCollection";
		final Collection collection = database.getCollection(DocTypeCollections.CONTACTSCOLLECTION.getCollectionType(), "elsaSync");
		if(StringUtils.isNoneBlank(loggedInUserEmailID)) {
			final Query query = QueryBuilder.select(SelectResult.all())
					.from(DataSource.collection(database.getCollection(DocTypeCollections.CONTACTSCOLLECTION.getCollectionType(), "elsaSync"))
							.as(collectionAlias))
					.where(Expression.property("collectionType").equalTo(Expression.string(DocTypeCollections.CONTACTSCOLLECTION.getCollectionType()))
							.and(Expression.property("createdBy").equalTo(Expression.string(loggedInUserEmailID))));
			
			for (final Result result : query.execute().allResults()) {	 
					final String idDocument = result.getDictionary(0).getString("id");
	                final Document doc = collection.getDocument(idDocument);
	                if (doc != null) {
	                    collection.delete(doc);
	                    LOGGER.info("Document with ID {} deleted successfully from collection {}.", idDocument, "contactsCollection");
	                }
			}
		}		
	}

	@Override
	public List<T> serachContact(final String emailId) throws JsonProcessingException, CouchbaseLiteException {

		final Database database = localDatabaseConfiguration.getDatabase();
		final String collectionAlias = "contactsCollection";
		final Query query = QueryBuilder.select(SelectResult.all()).
				from(DataSource.collection((database.getCollection(DocTypeCollections.CONTACTSCOLLECTION.getCollectionType(), "elsaSync")))
						.as(collectionAlias))
				.where(Expression.property("collectionType").equalTo(Expression.string(DocTypeCollections.CONTACTSCOLLECTION.getCollectionType()))
						.and(Expression.property("emailId").equalTo(Expression.string(emailId))));
			
		final List<Contacts> contactCollectionList = new ArrayList<>();
		
		 final ObjectMapper mapper = new ObjectMapper();

		 for(final Result result : query.execute()) {
			 final Dictionary dictionary =	result.getDictionary(collectionAlias);
			 final Contacts contactCollection = mapper.readValue(dictionary.toJSON(), Contacts.class);
			 contactCollectionList.add(contactCollection);
		 }
		 
		 return (List<T>) contactCollectionList;
		}

	@Override
	public boolean isContactEmailExists(final String userEmailId) throws CouchbaseLiteException {

		final Database database = localDatabaseConfiguration.getDatabase();
		boolean isEmailExists = false;
		final String collectionAlias = "contactsCollection";
		final Query query = QueryBuilder.select(SelectResult.all())
				.from(DataSource.collection(
						database.getCollection(DocTypeCollections.CONTACTSCOLLECTION.getCollectionType(), "elsaSync")).as(collectionAlias))
				.where(Expression.property("collectionType")
						.equalTo(Expression.string(DocTypeCollections.CONTACTSCOLLECTION.getCollectionType()))
						.and(Expression.property("emailId").equalTo(Expression.string(userEmailId))));
		if (!query.execute().allResults().isEmpty()) {
			isEmailExists = true;
		}
		return isEmailExists;
	
	}

	@Override
	public List<DeviceUpgradeInfo> getAllDeviceUpgradeInfo() throws JsonProcessingException, CouchbaseLiteException {
		final ObjectMapper mapper = new ObjectMapper();
		final List<DeviceUpgradeInfo> deviceUpgradeInfoList = new ArrayList<>();
		final Database database = localDatabaseConfiguration.getDatabase();
		
		final String collectionAlias = "deviceUpgradeInfoCollection";
		final Query query = QueryBuilder.select(SelectResult.all()).from(DataSource.collection(database.getCollection(DocTypeCollections.DEVICEUPGRADECOLLECTION.getCollectionType(), "elsaSync"))
				.as(collectionAlias))
				.where(Expression.property("collectionType").equalTo(Expression.string(DocTypeCollections.DEVICEUPGRADECOLLECTION.getCollectionType())));
		
		LOGGER.info(QUERY_LOG_MESSAGE, query);

		for (final Result result : query.execute().allResults()) {
			final Dictionary dictionary = result.getDictionary(collectionAlias);
			LOGGER.info("dictionary is --- {}", dictionary);
			DeviceUpgradeInfo deviceUpgradeInfo = mapper.readValue(dictionary.toJSON(), DeviceUpgradeInfo.class);
			LOGGER.info("roleCollection is --- {}", deviceUpgradeInfo);
			deviceUpgradeInfoList.add(deviceUpgradeInfo);
		}

		return deviceUpgradeInfoList;
	}

	@Override
	public DeviceUpgradeInfo getDeviceUpgradeInfoByJobId(final String jobId) throws CollectionNotFoundException, CouchbaseLiteException, JsonProcessingException {

		final ObjectMapper mapper = new ObjectMapper();
		DeviceUpgradeInfo deviceUpgradeInfo = null;
		final Database database = localDatabaseConfiguration.getDatabase();
		
		final String collectionAlias = "deviceUpgradeInfoCollection";
		final Query query = QueryBuilder.select(SelectResult.all()).from(DataSource.collection(database.getCollection(DocTypeCollections.DEVICEUPGRADECOLLECTION.getCollectionType(), "elsaSync"))
				.as(collectionAlias))
				.where(Expression.property("collectionType").equalTo(Expression.string(DocTypeCollections.DEVICEUPGRADECOLLECTION.getCollectionType())).and(Expression.property("jobid").equalTo(Expression.string(jobId))));
		
		LOGGER.info(QUERY_LOG_MESSAGE, query);

		for (final Result result : query.execute()) {
			final Dictionary dictionary = result.getDictionary(collectionAlias);
			deviceUpgradeInfo = mapper.readValue(dictionary.toJSON(), DeviceUpgradeInfo.class);
			LOGGER.info("roleCollection is --- {}", deviceUpgradeInfo);
		}

		return deviceUpgradeInfo;
	}

	@Override
	public List<DeviceUpgradeInfo> getDeviceUpgradeInfoByDeviceId(final String deviceId) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {
		
		final ObjectMapper objectMapper = new ObjectMapper();
		final List<DeviceUpgradeInfo> deviceUpgradeInfos = new ArrayList<>();
		final Database database = localDatabaseConfiguration.getDatabase();
		
		final String collectionAlias = "deviceUpgradeInfoCollection";
		final Query query = QueryBuilder.select(SelectResult.all()).
				from(DataSource.collection(database
						.getCollection(DocTypeCollections.DEVICEUPGRADECOLLECTION.getCollectionType(), "elsaSync"))
						.as(collectionAlias))
				.where(Expression.property("collectionType")
						.equalTo(Expression.string(DocTypeCollections.DEVICEUPGRADECOLLECTION.getCollectionType()))
						.and(Expression.property("deviceID").equalTo(Expression.string(deviceId))))
				        .orderBy(Ordering.expression(Expression.property("starttime")).descending());										  
			
		LOGGER.info(QUERY_LOG_MESSAGE, query);

		 for(final Result result : query.execute().allResults()) {
			 final Dictionary dictionary =	result.getDictionary(collectionAlias);
			 final DeviceUpgradeInfo deviceUpgradeInfo = objectMapper.readValue(dictionary.toJSON(), DeviceUpgradeInfo.class);
			 deviceUpgradeInfos.add(deviceUpgradeInfo);
		 }
		 
		 LOGGER.info("deviceUpgradeInfos is --------- {}", deviceUpgradeInfos);
		
		return deviceUpgradeInfos;
	}
	
	@Override
	public List<FlightRecorder> getFlightRecorder(final UUID id) throws JsonProcessingException, CouchbaseLiteException {
		final ObjectMapper mapper = new ObjectMapper();
		final List<FlightRecorder> flightRecorderCollectionList = new ArrayList<>();
		final Database database = localDatabaseConfiguration.getDatabase();
		
		final String collectionAlias = "flightRecorderCollection";
		
		Query query = null;
		if(id == null) {
			query = QueryBuilder.select(SelectResult.all()).from(DataSource.collection(database.getCollection(DocTypeCollections.FLIGHTRECORDERCOLLECTION.getCollectionType(), "elsaSync"))
					.as(collectionAlias))
					.where(Expression.property("collectionType").equalTo(Expression.string(DocTypeCollections.FLIGHTRECORDERCOLLECTION.getCollectionType())));
		} else {
			query = QueryBuilder.select(SelectResult.all()).from(DataSource.collection(database.getCollection(DocTypeCollections.FLIGHTRECORDERCOLLECTION.getCollectionType(), "elsaSync"))
					.as(collectionAlias))
					.where(Expression.property("collectionType").equalTo(Expression.string(DocTypeCollections.FLIGHTRECORDERCOLLECTION.getCollectionType()))
							.and(Expression.property("surgeryId").equalTo(Expression.string(id.toString()))));
		}

		for (final Result result : query.execute()) {
			final Dictionary dictionary = result.getDictionary(collectionAlias);
			FlightRecorder flightRecorderCollection = mapper.readValue(dictionary.toJSON(), FlightRecorder.class);
			flightRecorderCollectionList.add(flightRecorderCollection);
		}
		return flightRecorderCollectionList;
	}
	@Override
	public List<DeviceSettings> getAllDeviceConfiguration() throws CollectionNotFoundException, JsonProcessingException, CouchbaseLiteException {
		final ObjectMapper mapper = new ObjectMapper();
		final List<DeviceSettings> deviceConfigurationsList = new ArrayList<>();
		final Database database = localDatabaseConfiguration.getDatabase();
		
		final String collectionAlias = "deviceSettingsCollection";
		final Query query = QueryBuilder.select(SelectResult.all()).from(DataSource.collection(database.getCollection(DocTypeCollections.DEVICESETTINGS.getCollectionType(), "elsaSync"))
				.as(collectionAlias))
				.where(Expression.property("collectionType").equalTo(Expression.string(DocTypeCollections.DEVICESETTINGS.getCollectionType())));
		
		LOGGER.info(QUERY_LOG_MESSAGE, query);

		for (final Result result : query.execute().allResults()) {
			final Dictionary dictionary = result.getDictionary(collectionAlias);
			LOGGER.info("dictionary is --- {}", dictionary);
			DeviceSettings devicConfigCollection = mapper.readValue(dictionary.toJSON(), DeviceSettings.class);
			deviceConfigurationsList.add(devicConfigCollection);
		}
		return deviceConfigurationsList;
	}
	
	@Override
	public DeviceSettings getDeviceConfigurationById(final UUID uuid) throws CollectionNotFoundException, JsonProcessingException, CouchbaseLiteException {
		DeviceSettings deviceConfiguration = new DeviceSettings();
		final ObjectMapper objectMapper = new ObjectMapper(); 		
		final Database database = localDatabaseConfiguration.getDatabase();
		
		final String collectionAlias = "deviceSettingsCollection";
		final Query query =  QueryBuilder.select(SelectResult.all()).
				from(DataSource.collection(database
						.getCollection(DocTypeCollections.DEVICESETTINGS.getCollectionType(), "elsaSync"))
						.as(collectionAlias))
				.where(Expression.property("collectionType")
						.equalTo(Expression.string(DocTypeCollections.DEVICESETTINGS.getCollectionType()))
						.and(Expression.property("id").equalTo(Expression.string(uuid.toString()))));

		LOGGER.info(QUERY_LOG_MESSAGE, query);

		for (final Result result : query.execute()) {
			final Dictionary dictionary = result.getDictionary(collectionAlias);
			deviceConfiguration = objectMapper.readValue(dictionary.toJSON(), DeviceSettings.class);
		}
		
		return deviceConfiguration;
	}

	@Override
	public List<Event> getEventsByName(final String userName) throws JsonProcessingException, CouchbaseLiteException {

		final ObjectMapper mapper = new ObjectMapper();
		final List<Event> eventList = new ArrayList<>();
		final Database database = localDatabaseConfiguration.getDatabase();
		
		final String collectionAlias = "eventCollection";
		final Query query = QueryBuilder.select(SelectResult.all()).from(DataSource
				.collection(database.getCollection(DocTypeCollections.EVENTCOLLECTION.getCollectionType(), "elsaSync"))
				.as(collectionAlias))
				.where(Expression.property("collectionType").equalTo(Expression.string(DocTypeCollections.EVENTCOLLECTION.getCollectionType()))
						.and(Expression.property("description").equalTo(Expression.string(userName)))
						.and(Expression.property("eventType").equalTo(Expression.string("Login"))))
				.orderBy(Ordering.expression(Expression.property("createdDate")).descending())
				;

		LOGGER.info(QUERY_LOG_MESSAGE, query);

		for (final Result result : query.execute().allResults()) {

			final Dictionary dictionary = result.getDictionary(collectionAlias);
			eventList.add(mapper.readValue(dictionary.toJSON(), Event.class));

		}

		return eventList;
	}

	@Override
	public ThirdpartyConfiguration fetchThirdPartyConfiguration(final String deviceId) throws JsonProcessingException, CouchbaseLiteException {
		
		final Database database = localDatabaseConfiguration.getDatabase();
		ThirdpartyConfiguration thirdPartyConfiguration = null;
		final Query query =  QueryBuilder.select(SelectResult.all())
				.from(DataSource.collection(database.createCollection(DocTypeCollections.THIRDPARTYCONFIGURATIONCOLLECTION.getCollectionType(), "elsaSync"))
						.as(DocTypeCollections.THIRDPARTYCONFIGURATIONCOLLECTION.getCollectionType()))
				.where(Expression.property("collectionType")
						.equalTo(Expression.string(DocTypeCollections.THIRDPARTYCONFIGURATIONCOLLECTION.getCollectionType()))
						.and(Expression.property("deviceId").equalTo(Expression.string(deviceId))));
		final ObjectMapper mapper = new ObjectMapper();

		for (final Result result : query.execute().allResults()) {
			final Dictionary dictionary = result.getDictionary(DocTypeCollections.THIRDPARTYCONFIGURATIONCOLLECTION.getCollectionType());
			thirdPartyConfiguration = mapper.readValue(dictionary.toJSON(), ThirdpartyConfiguration.class);
		}
		
		return thirdPartyConfiguration;
	}

	@Override
	public DeviceSettings fetchDeviceSettingsByDeviceId(final String deviceId) throws JsonProcessingException, CouchbaseLiteException {
		
		final Database database = localDatabaseConfiguration.getDatabase();
		DeviceSettings deviceCollection = new DeviceSettings();
		
		final String collectionAlias = "deviceSettingsCollection";
		final Query query = QueryBuilder.select(SelectResult.all()).
				from(DataSource.collection(database.getCollection(
						DocTypeCollections.DEVICESETTINGS.getCollectionType(), "elsaSync")).as(collectionAlias))
				.where(Expression.property("collectionType").equalTo(Expression.string(DocTypeCollections.DEVICESETTINGS.getCollectionType())).and(Expression.property("deviceID").equalTo(Expression.string(deviceId))));
		
		final ObjectMapper mapper = new ObjectMapper();
		
		for (final Result result : query.execute().allResults()) {
			final Dictionary dictionary = result.getDictionary(collectionAlias);
			deviceCollection = mapper.readValue(dictionary.toJSON(), DeviceSettings.class);
		}

		return deviceCollection;
	}

	@Override
	public DeviceSettings getDeviceSettingsById(final UUID uuid) throws JsonProcessingException, CouchbaseLiteException {
		DeviceSettings deviceSettings = new DeviceSettings();
		final ObjectMapper objectMapper = new ObjectMapper(); 		
		final Database database = localDatabaseConfiguration.getDatabase();

		final String collectionAlias = "deviceSettingsCollection";
		final Query query =  QueryBuilder.select(SelectResult.all())
				.from(DataSource.collection(database
						.getCollection(DocTypeCollections.DEVICESETTINGS.getCollectionType(), "elsaSync"))
						.as(collectionAlias))
				.where(Expression.property("collectionType")
						.equalTo(Expression.string(DocTypeCollections.DEVICESETTINGS.getCollectionType()))
						.and(Expression.property("id").equalTo(Expression.string(uuid.toString()))));
			
		LOGGER.info("Query is ---{}", query);

		for (final Result result : query.execute()) {
			final Dictionary dictionary = result.getDictionary(collectionAlias);
			deviceSettings = objectMapper.readValue(dictionary.toJSON(), DeviceSettings.class);
		}

		return deviceSettings;
	}
	
	@Override
	public List<Contacts> getAllDeviceContacts() throws JsonProcessingException, CouchbaseLiteException {
		LOGGER.info("DatabaseManagerRepositoryImpl.getAllDeviceContacts");
		final ObjectMapper mapper = new ObjectMapper();
		final List<Contacts> contactCollectionList = new ArrayList<>();
		final Database database = localDatabaseConfiguration.getDatabase();
		
		final String collectionAlias = "contactsCollection";
		final Query query = QueryBuilder.select(SelectResult.all()).from(DataSource.collection(database.getCollection(DocTypeCollections.CONTACTSCOLLECTION.getCollectionType(), "elsaSync"))
				.as(collectionAlias))
				.where(Expression.property("collectionType").equalTo(Expression.string(DocTypeCollections.CONTACTSCOLLECTION.getCollectionType()))
						.and(Expression.property("deviceContact").equalTo(Expression.booleanValue(true))));

		for (final Result result : query.execute()) {
			final Dictionary dictionary = result.getDictionary(collectionAlias);
			Contacts contact = mapper.readValue(dictionary.toJSON(), Contacts.class);
			contactCollectionList.add(contact);
		}
		
		return contactCollectionList;
	}
	
	@Override
	public Contacts getContactById(final UUID contactId) throws JsonProcessingException, CouchbaseLiteException {

		final Database database = localDatabaseConfiguration.getDatabase();
		final String collectionAlias = "contactsCollection";
		final ObjectMapper mapper = new ObjectMapper();
		Expression whereClause = Expression.property("id").equalTo(Expression.string(contactId.toString()));

		final Query query = QueryBuilder.select(SelectResult.all())
				.from(DataSource.collection(database.getCollection(DocTypeCollections.CONTACTSCOLLECTION.getCollectionType(), "elsaSync"))
						.as(collectionAlias))
				.where(whereClause);
		Contacts contact = new Contacts();
		for (final Result result : query.execute()) {
			final Dictionary dictionary = result.getDictionary(collectionAlias);
			contact = mapper.readValue(dictionary.toJSON(), Contacts.class);
		}

		return contact;
	}

	@Override
	public List<AssignUserResponse> getAssignedUsers(final UUID contactId)
			throws JsonProcessingException, CouchbaseLiteException, ClassNotFoundException {
		final Database database = localDatabaseConfiguration.getDatabase();
		final ObjectMapper mapper = new ObjectMapper();
		final List<String> userFieldNames = List.of("id","name","assignContactIds");
		final List<String> roleFieldNames = List.of("name");
		final List<SelectResult> selectResults = new ArrayList<>();

		setQuerySelectedResult(userFieldNames, selectResults, USERCOLLECTION);
		setQuerySelectedResult(roleFieldNames, selectResults, ROLECOLLECTION);
		final SelectResult[] selectResultsArray = selectResults.toArray(new SelectResult[0]);

		final Query query = QueryBuilder.select(selectResultsArray)
				.from(DataSource.collection(
						database.getCollection(DocTypeCollections.USERCOLLECTION.getCollectionType(), "elsaSync"))
						.as(USERCOLLECTION))
				.join(Join
						.join(DataSource.collection(
								database.getCollection(DocTypeCollections.ROLECOLLECTION.getCollectionType(), "elsaSync"))
								.as(ROLECOLLECTION))
						.on(Meta.id.from(ROLECOLLECTION)
								.equalTo(Expression.property("userType").from(USERCOLLECTION))
								.and(Expression.property("superAdmin").from(ROLECOLLECTION)
										.equalTo(Expression.booleanValue(false)))))
				.where(Expression.property("collectionType").from(ROLECOLLECTION).equalTo(Expression.string(ROLECOLLECTION))
						.and(Expression.property("collectionType").from(USERCOLLECTION).equalTo(Expression.string(USERCOLLECTION))));

		final List<AssignUserResponse> assignedUsers = new ArrayList<>();
		
		for (final Result result : query.execute()) {
				final User userResult = mapper.readValue(result.toJSON(), User.class);
				boolean isAssign =false;
				if(result.getArray("assignContactIds") != null) {
					final List<Object> assignContactIds = result.getArray("assignContactIds").toList();
					isAssign = assignContactIds.contains(contactId.toString());
				} 
				assignedUsers.add(new AssignUserResponse(userResult.getId(), userResult.getName(), isAssign));
		}
		return assignedUsers;
	}
	
	@Override
	public List<DeviceToDeviceSMSDetails> getAllInternalSMSDetails(final String collectionType, final String fromId, final String toId)
			throws JsonProcessingException, CouchbaseLiteException {
		final Database database = localDatabaseConfiguration.getDatabase();
		final Query query = processForQueryBuilder(collectionType, fromId, toId);
		return listForInternal(database, query, collectionType);
	}

	private List<DeviceToDeviceSMSDetails> listForInternal(final Database database, final Query query, final String alias)
			throws CouchbaseLiteException, JsonProcessingException {
		final ObjectMapper mapper = new ObjectMapper();
		final List<DeviceToDeviceSMSDetails> list = new ArrayList<>();
		DeviceToDeviceSMSDetails deviceToDeviceSMSDetails = null;
		for (final Result result : query.execute()) {
			final Dictionary dictionary = result.getDictionary(alias);
			deviceToDeviceSMSDetails = mapper.readValue(dictionary.toJSON(), DeviceToDeviceSMSDetails.class);
			list.add(deviceToDeviceSMSDetails);
		}
		return list;
	}
	
	@Override
	public List<DeviceToUsersSMSDetails> getAllExternalSMSDetails(final String collectionType, final String fromId, final String toId)
			throws JsonProcessingException, CouchbaseLiteException {
		final Database database = localDatabaseConfiguration.getDatabase();
		final Query query = processForQueryBuilder(collectionType, fromId, toId);
		return listForExternal(database, query, collectionType);
	}

	private List<DeviceToUsersSMSDetails> listForExternal(final Database database, final Query query, final String alias)
			throws CouchbaseLiteException, JsonProcessingException {
		DeviceToUsersSMSDetails deviceToUsersSMSDetails = null;
		final List<DeviceToUsersSMSDetails> list = new ArrayList<>();
		final ObjectMapper mapper = new ObjectMapper();
		for (final Result result : query.execute()) {
			final Dictionary dictionary = result.getDictionary(alias);
			deviceToUsersSMSDetails = mapper.readValue(dictionary.toJSON(), DeviceToUsersSMSDetails.class);
			list.add(deviceToUsersSMSDetails);
		}
		return list;
	}

	private Query processForQueryBuilder(final String collectionType, final String fromId, final String toId)
			throws CouchbaseLiteException {
		final Database database = localDatabaseConfiguration.getDatabase();
		return QueryBuilder.select(SelectResult.all())
				.from(DataSource.collection(database.getCollection(collectionType, "elsaSync")).as(collectionType))
				.where(Expression.property("collectionType").equalTo(Expression.string(collectionType))
						.and((Expression.property("fromId").equalTo(Expression.string(fromId))
								.and(Expression.property("toId").equalTo(Expression.string(toId))))
								.or(Expression.property("toId").equalTo(Expression.string(fromId))
										.and(Expression.property("fromId").equalTo(Expression.string(toId))))))
				.orderBy(Ordering.property("timeStamp").descending());
	}

	@Override
	public DeviceToUsersSMSDetails getDataByMsgId(final String msgId) throws CouchbaseLiteException, JsonProcessingException {
		final ObjectMapper mapper = new ObjectMapper();
		DeviceToUsersSMSDetails deviceToUsersSMSDetails =  null;
		final Database database = localDatabaseConfiguration.getDatabase();

		final String collectionAlias = "deviceSettingsCollection";
		final Query query =  QueryBuilder.select(SelectResult.all())
				.from(DataSource.collection(database
						.getCollection(DocTypeCollections.DEVICETOUSERSMS.getCollectionType(), "elsaSync"))
						.as(collectionAlias))
				.where(Expression.property("collectionType")
						.equalTo(Expression.string(DocTypeCollections.DEVICETOUSERSMS.getCollectionType()))
						.and(Expression.property("msgId").equalTo(Expression.string(msgId))));

		for (final Result result : query.execute()) {
			final Dictionary dictionary = result.getDictionary(collectionAlias);
			deviceToUsersSMSDetails = mapper.readValue(dictionary.toJSON(), DeviceToUsersSMSDetails.class);
		}
		return deviceToUsersSMSDetails;
	}

	@Override
	public List<DeviceToDeviceSMSDetails> getAllListDeviceToDevice(final String collectionType, final String fromId)
			throws JsonProcessingException, CouchbaseLiteException {
		final Database database = localDatabaseConfiguration.getDatabase();
		final Query query = processForQueryBuilderList(collectionType, fromId);
		return listForInternal(database, query, collectionType);
	}

	@Override
	public List<DeviceToUsersSMSDetails> getAllListDeviceToUser(final String collectionType, final String fromId)
			throws JsonProcessingException, CouchbaseLiteException {
		final Database database = localDatabaseConfiguration.getDatabase();
		final Query query = processForQueryBuilderList(collectionType, fromId);
		return listForExternal(database, query, collectionType);
	}

	private Query processForQueryBuilderList(final String collectionType, final String fromId) throws CouchbaseLiteException {
		final Database database = localDatabaseConfiguration.getDatabase();
		return QueryBuilder.select(SelectResult.all())
				.from(DataSource.collection(database.getCollection(collectionType, "elsaSync")))
				.where(Expression.property("collectionType").equalTo(Expression.string(collectionType))
						.and((Expression.property("fromId").equalTo(Expression.string(fromId))
								.or(Expression.property("toId").equalTo(Expression.string(fromId))))));
	}

	@Override
	public List<DeviceToDeviceSMSDetails> getDeviceMessage(final String fromId, final String toId, final String collectionType) throws CouchbaseLiteException, JsonProcessingException {
		final Database database = localDatabaseConfiguration.getDatabase();
		final Query query = queryBuilderForReadMsg(fromId, toId, collectionType, database);
		return listForInternal(database, query, collectionType);
	}

	@Override
	public List<DeviceToUsersSMSDetails> getUserMessage(final String fromId, final String toId, final String collectionType) throws CouchbaseLiteException, JsonProcessingException {
		final Database database = localDatabaseConfiguration.getDatabase();
		final Query query = queryBuilderForReadMsg(fromId, toId, collectionType, database);
		return listForExternal(database, query, collectionType);
	}

	private Query queryBuilderForReadMsg(final  String fromId, final String toId, final String collectionType, final Database database)
			throws CouchbaseLiteException {
		return QueryBuilder.select(SelectResult.all())
				.from(DataSource.collection(database.getCollection(collectionType, "elsaSync")))
				.where(Expression.property("collectionType").equalTo(Expression.string(collectionType))
						.and(Expression.property("fromId").equalTo(Expression.string(toId))
								.and(Expression.property("toId").equalTo(Expression.string(fromId))
										.and(Expression.property("read").equalTo(Expression.booleanValue(false))))));
	}

	@Override
	public int getMessageCount(final String deviceId, final String collectionType) throws CouchbaseLiteException {
		final Database database = localDatabaseConfiguration.getDatabase();
		final Query query = QueryBuilder.select(SelectResult.all())
				.from(DataSource.collection(database.getCollection(collectionType, "elsaSync")))
				.where(Expression.property("collectionType").equalTo(Expression.string(collectionType))
						.and(Expression.property("toId").equalTo(Expression.string(deviceId))
								.and(Expression.property("read").equalTo(Expression.booleanValue(false)))));
		final ResultSet resultSet = query.execute();
		int count = 0;
		for (final Result result : resultSet) {
			count++;
		}
		return count;
	}
	
	@Override
	public DeviceNotificationDetails getNotificationByDeviceId(final UUID deviceId) throws CouchbaseLiteException, JsonProcessingException {
		
		final ObjectMapper mapper = new ObjectMapper();
		DeviceNotificationDetails deviceNotificationDetails =  null;
		final Database database = localDatabaseConfiguration.getDatabase();

		final String collectionAlias = "deviceNotificationCollection";
		final Query query =  QueryBuilder.select(SelectResult.all())
				.from(DataSource.collection(database
						.getCollection(DocTypeCollections.DEVICENOTIFICATION.getCollectionType(), "elsaSync"))
						.as(collectionAlias))
				.where(Expression.property("collectionType")
						.equalTo(Expression.string(DocTypeCollections.DEVICENOTIFICATION.getCollectionType()))
						.and(Expression.property("deviceID").equalTo(Expression.string(deviceId.toString()))));

		for (final Result result : query.execute()) {
			final Dictionary dictionary = result.getDictionary(collectionAlias);
			deviceNotificationDetails = mapper.readValue(dictionary.toJSON(), DeviceNotificationDetails.class);
		}
		return deviceNotificationDetails;
		
	}
	
	@Override
	public List<DeviceCallHistory> getCallHistoryForDevice(final String collectionType, final String fromId, final boolean forDevice) throws JsonProcessingException, CouchbaseLiteException {
		final Database database = localDatabaseConfiguration.getDatabase();
		Expression whereClause = null;
		if(forDevice) {
			whereClause = Expression.property("collectionType").equalTo(Expression.string(collectionType)).
			and(Expression.property("fromId").equalTo(Expression.string(fromId)).
					or(Expression.property("toId").equalTo(Expression.string(fromId))).
					and(Expression.property("type").notEqualTo(Expression.string("userToUser")))
					);
		} else {
			whereClause = Expression.property("collectionType").equalTo(Expression.string(collectionType)).
					and(Expression.property("fromId").equalTo(Expression.string(fromId)).
							and(Expression.property("type").equalTo(Expression.string("userToUser"))));
		}
		final Query query = QueryBuilder.select(SelectResult.all())
				.from(DataSource.collection(database.getCollection(collectionType, "elsaSync")).as(collectionType))
				.where(whereClause).orderBy(Ordering.property("timeStamp").descending());
		final ObjectMapper mapper = new ObjectMapper();
		final List<DeviceCallHistory> list = new ArrayList<>();
		DeviceCallHistory devicesCallHistory = null;
		for (final Result result : query.execute()) {
			final Dictionary dictionary = result.getDictionary(collectionType);
			devicesCallHistory = mapper.readValue(dictionary.toJSON(), DeviceCallHistory.class);
			list.add(devicesCallHistory);
		}
		return list;
	}
	
	@Override
	public List<DeviceCallHistory> getCallDetailsForRead(final String deviceId) throws CouchbaseLiteException, JsonProcessingException {
		final Database database = localDatabaseConfiguration.getDatabase();
		final String collectionType = DocTypeCollections.DEVICECALLHISTORY.getCollectionType();
		Expression whereClause = Expression.property("collectionType").equalTo(Expression.string(collectionType)).
		and(Expression.property("toId").equalTo(Expression.string(deviceId)).
				and(Expression.property("read").equalTo(Expression.booleanValue(false))).
				and(Expression.property("type").notEqualTo(Expression.string("userToUser"))));
		final Query query = QueryBuilder.select(SelectResult.all())
				.from(DataSource.collection(
						database.getCollection(collectionType, "elsaSync")))	
				.where(whereClause);
		
		final ObjectMapper mapper = new ObjectMapper();
		final List<DeviceCallHistory> list = new ArrayList<>();
		DeviceCallHistory deviceCallHistory = null;
		for (final Result result : query.execute()) {
			final Dictionary dictionary = result.getDictionary(collectionType);
			deviceCallHistory = mapper.readValue(dictionary.toJSON(), DeviceCallHistory.class);
			list.add(deviceCallHistory);
		}
		return list;
	}

}
