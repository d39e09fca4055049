/*
 * Contract for a local Couchbase Lite store that mixes generic storage of an entity type T with
 * typed queries for users, roles, contacts, device settings, upgrade jobs, SMS messages, flight
 * recorder entries and call history. Generic writes take the entity plus its document key, as
 * either a UUID or a String, and most reads declare Jackson's JsonProcessingException alongside
 * CouchbaseLiteException. CollectionNotFoundException is declared only by getById, update,
 * updateinfo, deleteById, the device configuration reads and the by-job and by-device upgrade
 * lookups.
 */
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
	 * Keyed by UUID; the overload below takes a String key, and neither declares a checked
	 * exception.
	 */
	void save(T entity, UUID id);

	void save(T entity, String id);

	/**
	 * Returns Object rather than T, so callers must cast; this is the only method that uses the ID
	 * type parameter.
	 */
	Object getById(Class<T> cls, ID id) throws JsonProcessingException, CollectionNotFoundException, CouchbaseLiteException;

	void update(T entity, UUID id) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException;

	/**
	 * String-keyed counterpart of update; both declare the same three exceptions.
	 */
	void updateinfo(T entity, String id) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException;

	/**
	 * Takes the entity as well as its UUID; delete below has the same parameters but declares only
	 * CouchbaseLiteException.
	 */
	void deleteById(T entity, UUID id) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException;

	/**
	 * Along with getAllUser, getUserRoleDetails, both getAllContacts overloads and
	 * getAssignedUsers, this is one of the only methods declaring ClassNotFoundException.
	 */
	List<T> serach(Search search) throws JsonProcessingException, CouchbaseLiteException, ClassNotFoundException;   
	   
	/**
	 * Takes the caller's own email id as a String; the returned list is typed User, not T.
	 */
	List<User> getAllUser(String loggedInEmailID) throws JsonProcessingException, CouchbaseLiteException, ClassNotFoundException;
 
	UserRole getUserRoleDetails(String userEmailId) throws JsonProcessingException, CouchbaseLiteException, ClassNotFoundException;

	/**
	 * Both existence checks return a primitive boolean and declare only CouchbaseLiteException,
	 * not JsonProcessingException.
	 */
	boolean isEmailExists(String email) throws CouchbaseLiteException;
	
	boolean isContactEmailExists(String email) throws CouchbaseLiteException;

	List<T> getTenantInformation(Search search) throws JsonProcessingException, CouchbaseLiteException;

	List<Role> getAllRole() throws JsonProcessingException, CouchbaseLiteException;
	
	/**
	 * Looked up by device name and returned as Object, so callers must cast the result.
	 */
	Object getNetworkInformation(String deviceName) throws JsonProcessingException, CouchbaseLiteException;

	List<Contacts> getAllContacts() throws JsonProcessingException, CouchbaseLiteException, ClassNotFoundException;

	List<Contacts> getAllContacts(String loggedInUserEmailID) throws JsonProcessingException, CouchbaseLiteException, ClassNotFoundException;

	List<DeviceUpgradeInfo> getAllDeviceUpgradeInfo() throws JsonProcessingException, CouchbaseLiteException;

	/**
	 * Device configuration reads can also fail with CollectionNotFoundException, unlike
	 * fetchDeviceSettingsByDeviceId and getDeviceSettingsById, which return the same
	 * DeviceSettings type.
	 */
	List<DeviceSettings> getAllDeviceConfiguration() throws CollectionNotFoundException, JsonProcessingException, CouchbaseLiteException;

	DeviceSettings getDeviceConfigurationById(UUID id) throws CollectionNotFoundException, JsonProcessingException, CouchbaseLiteException;


	List<T> serachContact(String emailId) throws JsonProcessingException, CouchbaseLiteException;

	/**
	 * Upgrade info is looked up by String job id or device id; getAllDeviceUpgradeInfo, unlike
	 * these two, does not declare CollectionNotFoundException.
	 */
	DeviceUpgradeInfo getDeviceUpgradeInfoByJobId(String jobId) throws CollectionNotFoundException, JsonProcessingException, CouchbaseLiteException;

	List<DeviceUpgradeInfo> getDeviceUpgradeInfoByDeviceId(String deviceId) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException;
 
	List<FlightRecorder> getFlightRecorder(UUID surgeryId) throws JsonProcessingException, CouchbaseLiteException;

	void delete(T entity, UUID id) throws CouchbaseLiteException;

	List<Event> getEventsByName(String userName) throws JsonProcessingException, CouchbaseLiteException;
	
	void deleteUserContacts(String userEmail) throws JsonProcessingException, CouchbaseLiteException;

	/**
	 * Third-party configuration and device settings here use a String device id, while
	 * getDeviceSettingsById and getNotificationByDeviceId take a UUID.
	 */
	ThirdpartyConfiguration fetchThirdPartyConfiguration(String deviceId) throws JsonProcessingException, CouchbaseLiteException;

	DeviceSettings fetchDeviceSettingsByDeviceId(String deviceId) throws JsonProcessingException, CouchbaseLiteException;
	
	DeviceSettings getDeviceSettingsById(UUID deviceId) throws JsonProcessingException, CouchbaseLiteException;
	
	List<Contacts> getAllDeviceContacts() throws JsonProcessingException, CouchbaseLiteException;
	
	/**
	 * Contact lookup by id takes a UUID, while deleteUserContacts takes a String user email.
	 */
	Contacts getContactById(UUID contactId) throws JsonProcessingException, CouchbaseLiteException;
	
	/**
	 * Keyed by contact UUID, unlike getUserRoleDetails, which takes the user email id as a String.
	 */
	List<AssignUserResponse> getAssignedUsers(UUID contactId) throws JsonProcessingException, CouchbaseLiteException, ClassNotFoundException;

	/**
	 * Collection type and the from/to ids arrive as raw strings; this signature does not constrain
	 * their accepted values.
	 */
	List<DeviceToDeviceSMSDetails> getAllInternalSMSDetails(String collectionType, String fromId, String toId) throws JsonProcessingException, CouchbaseLiteException;

	/**
	 * Same parameters as getAllInternalSMSDetails, but returns device-to-user rather than
	 * device-to-device details.
	 */
	List<DeviceToUsersSMSDetails> getAllExternalSMSDetails(String collectionType, String fromId, String toId) throws JsonProcessingException, CouchbaseLiteException;

	DeviceToUsersSMSDetails getDataByMsgId(String messageId) throws CouchbaseLiteException, JsonProcessingException;

	/**
	 * Takes only the collection type and fromId, without a toId.
	 */
	List<DeviceToDeviceSMSDetails> getAllListDeviceToDevice(String collectionType, String fromId) throws JsonProcessingException, CouchbaseLiteException;

	List<DeviceToUsersSMSDetails> getAllListDeviceToUser(String collectionType, String fromId) throws JsonProcessingException, CouchbaseLiteException;

	/**
	 * Argument order differs from the methods above: the two ids come first and collectionType
	 * last, so positional String arguments are easy to swap.
	 */
	List<DeviceToDeviceSMSDetails> getDeviceMessage(String fromDeviceId, String toDeviceId, String collectionType)
			throws CouchbaseLiteException, JsonProcessingException;

	List<DeviceToUsersSMSDetails> getUserMessage(String fromDeviceId, String toUserId, String collectionType)
			throws CouchbaseLiteException, JsonProcessingException;

	int getMessageCount(String deviceId, String collectionType) throws CouchbaseLiteException;

	DeviceNotificationDetails getNotificationByDeviceId(UUID deviceId) throws CouchbaseLiteException, JsonProcessingException;

	/**
	 * Every argument is required: the boolean forDevice flag cannot be null, unlike the String
	 * collectionType and deviceId.
	 */
	List<DeviceCallHistory> getCallHistoryForDevice(String collectionType,String deviceId,boolean forDevice) throws JsonProcessingException, CouchbaseLiteException;

	List<DeviceCallHistory> getCallDetailsForRead(String deviceId) throws CouchbaseLiteException, JsonProcessingException;

}
