package com.nortevio.repository;

import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.DataSource;
import com.couchbase.lite.Database;
import com.couchbase.lite.Dictionary;
import com.couchbase.lite.Document;
import com.couchbase.lite.Expression;
import com.couchbase.lite.MutableDocument;
import com.couchbase.lite.Query;
import com.couchbase.lite.QueryBuilder;
import com.couchbase.lite.Result;
import com.couchbase.lite.SelectResult;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nortevio.config.LocalDatabaseConfiguration;
import com.nortevio.entity.DocTypeCollections;
import com.nortevio.entity.Network;
import com.nortevio.util.Generated;

import java.util.Map;

import javax.annotation.PostConstruct;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * DatabaseManagerRepositoryUtilImpl
 */
@Component
@Generated
public class DatabaseManagerRepositoryUtilImpl {

	static Logger logger = LogManager.getLogger(DatabaseManagerRepositoryUtilImpl.class);

	static LocalDatabaseConfiguration localDatabaseConfiguration;

	@Autowired
	LocalDatabaseConfiguration localDatabaseConfigurations;

	// Exposes the injected configuration to the static helpers
	@PostConstruct
	private void saveConfig() {
		logger.debug("DatabaseManagerRepositoryImpl.saveConfig");
		localDatabaseConfiguration = localDatabaseConfigurations;
	}

	public static void saveConfigs(String gsonString, String networkId) {
		logger.debug("DatabaseManagerRepositoryImpl.saveConfigs");
		MutableDocument mutableDoc = new MutableDocument(networkId);
		mutableDoc.setJSON(gsonString);
		try {
			localDatabaseConfiguration.getDatabase().createCollection(DocTypeCollections.NETWORKCOLLECTION.getCollectionType(), "elsaSync").save(mutableDoc);
		} catch (Exception e) {
			logger.error(String.format("DatabaseManagerRepositoryImpl.saveConfigs %s", e));
		}
	}

	public static void updateNetworkInformations(Map<String, Object> networkSettings) {
		logger.debug("DatabaseManagerRepositoryImpl.updateNetworkInformations");
		try {
			Network network = getNetworkInformation(System.getenv("AWS_IOT_THING_NAME"));
			network.getEthernetConfig().getStatics().setIpAddress(networkSettings.get("ipAddress").toString());
			network.getEthernetConfig().getStatics().setNetmask(networkSettings.get("netmask").toString());
			network.getEthernetConfig().getStatics().setGateway(networkSettings.get("gateway").toString());
			network.getEthernetConfig().getStatics().setPrimaryDns(networkSettings.get("primaryDns").toString());
			network.getEthernetConfig().getStatics().setSecondaryDns(networkSettings.get("secondaryDns").toString());

			ObjectMapper mapper = new ObjectMapper();
			Database db = localDatabaseConfiguration.getDatabase();
			Document document = db.getCollection(DocTypeCollections.NETWORKCOLLECTION.getCollectionType(), "elsaSync").getDocument(network.getCommandID().toString());
			MutableDocument mutableDoc = document.toMutable();
			mutableDoc.setJSON(mapper.writeValueAsString(network));
			db.getCollection(DocTypeCollections.NETWORKCOLLECTION.getCollectionType(), "elsaSync").save(mutableDoc);
		} catch (JsonProcessingException | CouchbaseLiteException e) {
			logger.error(String.format("DatabaseManagerRepositoryImpl.updateNetworkInformations %s", e));
		}
	}

	private static Network getNetworkInformation(String deviceName)
			throws JsonProcessingException, CouchbaseLiteException {
		ObjectMapper mapper = new ObjectMapper();
		Network network = new Network();
		Database database = localDatabaseConfiguration.getDatabase();
		Query query = QueryBuilder.select(SelectResult.all()).from(DataSource.collection(database.getCollection(DocTypeCollections.NETWORKCOLLECTION.getCollectionType(), "elsaSync"))
				.as(DocTypeCollections.NETWORKCOLLECTION.getCollectionType()))
				.where(Expression.property("collectionType")
						.equalTo(Expression.string(DocTypeCollections.NETWORKCOLLECTION.getCollectionType()))
						.and(Expression.property("deviceID").equalTo(Expression.string(deviceName))));
		for (Result result : query.execute()) {
			Dictionary dictionary = result.getDictionary(DocTypeCollections.NETWORKCOLLECTION.getCollectionType());
			network = mapper.readValue(dictionary.toJSON(), Network.class);
		}
		return network;
	}
}
