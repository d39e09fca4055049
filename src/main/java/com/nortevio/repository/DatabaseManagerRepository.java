package com.nortevio.repository;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nortevio.dto.AssignUserResponse;
import com.nortevio.dto.Search;
import com.nortevio.entity.Contacts;
import com.nortevio.entity.DeviceCallHistory;
import com.nortevio.entity.DeviceNotificationDetails;
import com.nortevio.entity.DeviceSettings;
import com.nortevio.entity.DeviceToDeviceSMSDetails;
import com.nortevio.entity.DeviceToUsersSMSDetails;
import com.nortevio.entity.DeviceUpgradeInfo;
import com.nortevio.entity.Event;
import com.nortevio.entity.FlightRecorder;
import com.nortevio.entity.Role;
import com.nortevio.entity.ThirdpartyConfiguration;
import com.nortevio.entity.User;
import com.nortevio.entity.UserRole;
import com.nortevio.exception.CollectionNotFoundException;

import java.util.List;
import java.util.UUID;

/**
 * DatabaseManagerRepository
 */
public interface DatabaseManagerRepository<T, ID> {

	/**
	 * Overloads let a document be keyed by a UUID or by a plain String id; neither form declares a
	 * checked exception.
	 */
	void save(T modelClass, UUID parseUUID);

	void save(T modelClass, String id);

	/**
	 * Returns Object, not T, so callers must cast; the Class argument is needed because T is
	 * erased at run time.
	 */
	Object getById(Class<T> cls, ID id) throws JsonProcessingException, CollectionNotFoundException, CouchbaseLiteException;

	void update(T modelClass, UUID id) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException;

	/**
	 * String-keyed counterpart of update, which takes the UUID form.
	 */
	void updateinfo(T modelClass, String id) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException;

	void deleteById(T modelClass, UUID parseUUID) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException;

	List<T> serach(Search modelClass) throws JsonProcessingException, CouchbaseLiteException, ClassNotFoundException;   
	   
	List<User> getAllUser(String query) throws JsonProcessingException, CouchbaseLiteException, ClassNotFoundException;
 
	UserRole getUserRoleDetails(String id) throws JsonProcessingException, CouchbaseLiteException, ClassNotFoundException;

	/**
	 * Only CouchbaseLiteException is declared, so apart from a database error the boolean is the
	 * sole outcome.
	 */
	boolean isEmailExists(String email) throws CouchbaseLiteException;
	
	boolean isContactEmailExists(String email) throws CouchbaseLiteException;

	List<T> getTenantInformation(Search clazz) throws JsonProcessingException, CouchbaseLiteException;

	List<Role> getAllRole() throws JsonProcessingException, CouchbaseLiteException;
	
	Object getNetworkInformation(String entityClass) throws JsonProcessingException, CouchbaseLiteException;

	List<Contacts> getAllContacts() throws JsonProcessingException, CouchbaseLiteException, ClassNotFoundException;

	List<Contacts> getAllContacts(String query) throws JsonProcessingException, CouchbaseLiteException, ClassNotFoundException;

	List<DeviceUpgradeInfo> getAllDeviceUpgradeInfo() throws JsonProcessingException, CouchbaseLiteException;

	List<DeviceSettings> getAllDeviceConfiguration() throws CollectionNotFoundException, JsonProcessingException, CouchbaseLiteException;

	DeviceSettings getDeviceConfigurationById(UUID fromString) throws CollectionNotFoundException, JsonProcessingException, CouchbaseLiteException;


	List<T> serachContact(String query) throws JsonProcessingException, CouchbaseLiteException;

	DeviceUpgradeInfo getDeviceUpgradeInfoByJobId(String jobId) throws CollectionNotFoundException, JsonProcessingException, CouchbaseLiteException;

	List<DeviceUpgradeInfo> getDeviceUpgradeInfoByDeviceId(String deviceId) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException;
 
	List<FlightRecorder> getFlightRecorder(UUID deviceId) throws JsonProcessingException, CouchbaseLiteException;

	/**
	 * Unlike deleteById, this declares only CouchbaseLiteException, so the two are not
	 * interchangeable for callers' catch clauses.
	 */
	void delete(T modelClass, UUID parseUUID) throws CouchbaseLiteException;

	List<Event> getEventsByName(String docName) throws JsonProcessingException, CouchbaseLiteException;
	
	void deleteUserContacts(String userId) throws JsonProcessingException, CouchbaseLiteException;

	ThirdpartyConfiguration fetchThirdPartyConfiguration(String docKey) throws JsonProcessingException, CouchbaseLiteException;

	DeviceSettings fetchDeviceSettingsByDeviceId(String docName) throws JsonProcessingException, CouchbaseLiteException;
	
	DeviceSettings getDeviceSettingsById(UUID deviceId) throws JsonProcessingException, CouchbaseLiteException;
	
	List<Contacts> getAllDeviceContacts() throws JsonProcessingException, CouchbaseLiteException;
	
	/**
	 * Contact lookup by id takes a UUID, while deleteUserContacts takes a String user id.
	 */
	Contacts getContactById(UUID contactId) throws JsonProcessingException, CouchbaseLiteException;
	
	/**
	 * Keyed by UUID, unlike getUserRoleDetails, which takes the user id as a String.
	 */
	List<AssignUserResponse> getAssignedUsers(UUID userId) throws JsonProcessingException, CouchbaseLiteException, ClassNotFoundException;

	/**
	 * Sort direction and sort field arrive as raw strings; this signature does not constrain their
	 * accepted values.
	 */
	List<DeviceToDeviceSMSDetails> getAllInternalSMSDetails(String deviceId, String sort_type, String sort_key) throws JsonProcessingException, CouchbaseLiteException;

	List<DeviceToUsersSMSDetails> getAllExternalSMSDetails(String deviceId, String sort_type, String sort_key) throws JsonProcessingException, CouchbaseLiteException;

	DeviceToUsersSMSDetails getDataByMsgId(String messageId) throws CouchbaseLiteException, JsonProcessingException;

	List<DeviceToDeviceSMSDetails> getAllListDeviceToDevice(String fromDeviceId, String toDeviceId) throws JsonProcessingException, CouchbaseLiteException;

	List<DeviceToUsersSMSDetails> getAllListDeviceToUser(String deviceId, String userId) throws JsonProcessingException, CouchbaseLiteException;

	List<DeviceToDeviceSMSDetails> getDeviceMessage(String fromDeviceId, String toDeviceId, String messageType)
			throws CouchbaseLiteException, JsonProcessingException;

	List<DeviceToUsersSMSDetails> getUserMessage(String fromDeviceId, String toUserId, String messageType)
			throws CouchbaseLiteException, JsonProcessingException;

	/**
	 * Returns a primitive int, so an absent result cannot be signalled by null.
	 */
	int getMessageCount(String docName, String ToDeviceId) throws CouchbaseLiteException;

	DeviceNotificationDetails getNotificationByDeviceId(UUID fromString) throws CouchbaseLiteException, JsonProcessingException;

	/**
	 * Every argument is required: the boolean upgrade flag cannot be null, unlike the String
	 * status and deviceId.
	 */
	List<DeviceCallHistory> getCallHistoryForDevice(String status,String deviceId,boolean upgrade) throws JsonProcessingException, CouchbaseLiteException;

	List<DeviceCallHistory> getCallDetailsForRead(String docName) throws CouchbaseLiteException, JsonProcessingException;

}
