package com.nortevio.service;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nortevio.dto.DeviceCallHistoryResponse;
import com.nortevio.dto.DeviceCallRequest;
import com.nortevio.entity.DeviceSettings;
import com.nortevio.exception.CollectionNotFoundException;

import java.util.UUID;

/**
 * Provides methods to manage and retrieve call history between devices.
 * This interface defines operations for saving call history records,
 * retrieving call history for a specific device, and getting the count
 * of unread calls for a device.
 */
public interface CallHistoryService {

	/**
	 * Saves the call history for a given caller ID under the given tenant, with the call details.
	 * This method persists the details of the call in the database.
	 *
	 * @param fromId The ID of the caller.
	 * @param tenantId The tenant ID the call record is stored under.
	 * @param deviceCallRequest The details of the call request.
	 * @param isZoom Indicates whether the call is a Zoom call to a user rather than a call to a device.
	 * @throws JsonProcessingException If the call details cannot be converted to JSON.
	 * @throws CouchbaseLiteException If there is a database error during the save operation.
	 * @throws CollectionNotFoundException If the specified collection is not found.
	 */
	void saveCallHistory(UUID fromId, String tenantId, DeviceCallRequest deviceCallRequest, boolean isZoom) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException;

	/**
	 * Retrieves the call history for a specific device.
	 * This method returns a response containing the call records of the device.
	 *
	 * @param deviceSettings The settings of the device for which the call history is retrieved.
	 * @return The call history of the specified device.
	 * @throws JsonProcessingException If the data cannot be processed as JSON.
	 * @throws CouchbaseLiteException If there is a database error during retrieval.
	 * @throws ClassNotFoundException If a class needed for data processing is missing.
	 * @throws CollectionNotFoundException If the specified collection is not found.
	 */
	DeviceCallHistoryResponse getCallHistory(DeviceSettings deviceSettings)throws JsonProcessingException, CouchbaseLiteException, ClassNotFoundException, CollectionNotFoundException;

	/**
	 * Retrieves the count of unread calls for a specific device.
	 * This method returns the number of unread calls for the given device.
	 *
	 * @param deviceId The ID of the device for which the unread call count is retrieved.
	 * @return The number of unread calls for the specified device.
	 * @throws CouchbaseLiteException If there is a database error during retrieval.
	 */
	int getUnreadCallCount(String deviceId) throws CouchbaseLiteException;
}
