package com.nortevio.service;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nortevio.dto.DeviceAllSMSList;
import com.nortevio.dto.DeviceAllSMSRequest;
import com.nortevio.dto.DeviceToDeviceSMSResponse;
import com.nortevio.dto.SendSMSRequest;
import com.nortevio.entity.DeviceSettings;
import com.nortevio.exception.CollectionNotFoundException;

import java.util.List;

/**
 * Provides methods to manage SMS functionality, including saving SMS records,
 * retrieving unread message counts, and handling SMS between devices and users.
 */
public interface SMSService {

    /**
     * Saves an internal SMS message between two devices.
     * This method stores the message sent from one device to another within the system.
     *
     * @param sender The device sending the message.
     * @param receiver The device receiving the message.
     * @param message The content of the SMS message.
     * @throws JsonProcessingException If there is an issue processing the message data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws CollectionNotFoundException If the SMS collection is not found.
     */
    void saveInternalDeviceToDeviceSMS(DeviceSettings sender, DeviceSettings receiver, String message) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException;

    /**
     * Saves an external SMS message sent from a device to a user.
     * This method stores the message sent from an external device to a user in the system.
     *
     * @param request The SMS request containing details of the sender and recipient.
     * @param msgId The message ID, stored so that a later reply can be matched to this message.
     * @param tenantId The tenant ID the message is stored under.
     * @throws JsonProcessingException If there is an issue processing the message data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws CollectionNotFoundException If the SMS collection is not found.
     */
    void saveExternalDeviceToUserSMS(SendSMSRequest request, String msgId, String tenantId) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException ;

    /**
     * Saves an external SMS message sent from a user to a device.
     * This method stores the message sent from a user to an external device in the system.
     *
     * @param msgId The message ID of the earlier device-to-user message this one replies to.
     * @param message The content of the SMS message.
     * @throws JsonProcessingException If there is an issue processing the message data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws CollectionNotFoundException If the SMS collection is not found.
     */
    void saveExternalUserToDeviceSMS(String msgId, String message) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException ;

    /**
     * Retrieves the total count of unread SMS messages for a device.
     * This method returns the number of unread SMS messages for the given device.
     *
     * @param deviceSettings The device settings of the device for which the unread message count is needed.
     * @return The total count of unread messages for the device.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws JsonProcessingException If there is an issue processing the message data.
     */
    int getUnreadMessageTotalCount(DeviceSettings deviceSettings) throws CouchbaseLiteException, JsonProcessingException;

    /**
     * Retrieves all SMS messages for a specified device.
     * This method fetches all SMS records associated with the given device.
     *
     * @param deviceSettings The device settings of the device for which all SMS records are retrieved.
     * @return A list of all SMS records for the specified device.
     * @throws JsonProcessingException If there is an issue processing the message data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws CollectionNotFoundException If the SMS collection is not found.
     */
    List<DeviceAllSMSList> getAllSMS(DeviceSettings deviceSettings) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException;

    /**
     * Retrieves SMS messages between two devices or users for a given device.
     * This method fetches the conversation history between two devices or users based on the provided request.
     *
     * @param deviceSettings The device settings of the device for which the SMS history is retrieved.
     * @param request The request containing the sender and receiver information for which the history is needed.
     * @return The response containing the SMS messages between the specified devices or users.
     * @throws JsonProcessingException If there is an issue processing the message data.
     * @throws CollectionNotFoundException If the SMS collection is not found.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     */
    DeviceToDeviceSMSResponse getAllSMSByOneToOneHistory(DeviceSettings deviceSettings, DeviceAllSMSRequest request) throws JsonProcessingException, CollectionNotFoundException, CouchbaseLiteException;
}
