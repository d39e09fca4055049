package com.nortevio.service;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nortevio.dto.NotificationResponse;
import com.nortevio.entity.Notifications;
import com.nortevio.exception.CollectionNotFoundException;

import java.util.List;
import java.util.UUID;

/**
 * Provides methods to manage notifications, including creating, retrieving, clearing, and reading notifications.
 * This service supports handling notifications for different types such as SMS, Call, and FOTA.
 */
public interface NotificationService {

    /**
     * Creates a new notification for its recipient device, under the provided tenant.
     * This method persists the given notification in the system.
     *
     * @param notifications The notification object to be created.
     * @param tenantId The tenant ID to associate the notification with.
     * @throws JsonProcessingException If there is an issue processing the notification data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws CollectionNotFoundException If the notification collection is not found.
     */
    void createNotification(Notifications notifications,String tenantId) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException;

    /**
     * Retrieves all notifications for the specified device.
     * This method fetches a list of notifications associated with the given device ID.
     *
     * @param deviceId The ID of the device whose notifications are to be retrieved.
     * @return A list of notifications for the specified device.
     * @throws JsonProcessingException If there is an issue processing the notifications.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws CollectionNotFoundException If the notifications collection is not found.
     */
    List<NotificationResponse> getNotifications(UUID deviceId) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException;

    /**
     * Retrieves the count of unread notifications for a specified device.
     * This method calculates how many unread notifications exist for the given device ID.
     *
     * @param deviceId The ID of the device whose unread notification count is to be calculated.
     * @return The count of unread notifications.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws JsonProcessingException If there is an issue processing the notifications.
     */
    int getUnreadNotificationCount(UUID deviceId) throws CouchbaseLiteException, JsonProcessingException;

    /**
     * Marks a notification as read for the specified device.
     * This method updates the notification status to read for the given device ID and notification ID.
     *
     * @param deviceId The ID of the device whose notification is to be marked as read.
     * @param notificationId The ID of the notification to mark as read.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws JsonProcessingException If there is an issue processing the notification data.
     * @throws CollectionNotFoundException If the notification collection is not found.
     */
    void readNotificationFromUnread(UUID deviceId,UUID notificationId) throws CouchbaseLiteException, JsonProcessingException, CollectionNotFoundException;

    /**
     * Clears all notifications for the specified device.
     * This method removes or marks all notifications of the device with the given device ID as cleared.
     *
     * @param deviceId The ID of the device whose notifications are to be cleared.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws JsonProcessingException If there is an issue processing the notification data.
     * @throws CollectionNotFoundException If the notification collection is not found.
     */
    void clearNotification(UUID deviceId) throws CouchbaseLiteException, JsonProcessingException, CollectionNotFoundException;

    /**
     * Clears the SMS notifications from a specific sender for the specified device.
     * This method removes the device's SMS notifications from the given sender.
     *
     * @param deviceId The ID of the device.
     * @param senderId The ID of the sender (a device or a user) whose SMS notifications are to be cleared.
     * @throws JsonProcessingException If there is an issue processing the notification data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws CollectionNotFoundException If the notification collection is not found.
     */
    void clearSpecificNotificationSMS(UUID deviceId, UUID senderId) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException;

    /**
     * Clears the Call notifications of the specified device.
     * This method removes the device's Call notifications.
     *
     * @param deviceId The ID of the device whose Call notifications are to be cleared.
     * @throws JsonProcessingException If there is an issue processing the notification data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws CollectionNotFoundException If the notification collection is not found.
     */
    void clearSpecificNotificationCall(UUID deviceId) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException;

    /**
     * Clears the FOTA notifications of the specified device.
     * This method removes the device's FOTA (Firmware Over-the-Air) notifications.
     *
     * @param deviceId The ID of the device whose FOTA notifications are to be cleared.
     * @throws JsonProcessingException If there is an issue processing the notification data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws CollectionNotFoundException If the notification collection is not found.
     */
    void clearSpecificNotificationFOTA(UUID deviceId) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException;

    /**
     * Marks the FOTA notifications of the specified device as read.
     * This method updates the status of the FOTA notifications to read for the given device ID.
     *
     * @param deviceId The ID of the device whose FOTA notifications are to be marked as read.
     * @throws JsonProcessingException If there is an issue processing the notification data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws CollectionNotFoundException If the notification collection is not found.
     */
    void readNotificationFOTA(UUID deviceId) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException;
}
