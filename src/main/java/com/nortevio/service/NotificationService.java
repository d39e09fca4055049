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
     * Creates a new notification for the provided user name.
     * This method persists the given notification in the system.
     *
     * @param notifications The notification object to be created.
     * @param userName The username of the user to associate the notification with.
     * @throws JsonProcessingException If there is an issue processing the notification data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws CollectionNotFoundException If the notification collection is not found.
     */
    void createNotification(Notifications notifications,String userName) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException;

    /**
     * Retrieves all notifications for the specified user.
     * This method fetches a list of notifications associated with the given user ID.
     *
     * @param userId The ID of the user whose notifications are to be retrieved.
     * @return A list of notifications for the specified user.
     * @throws JsonProcessingException If there is an issue processing the notifications.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws CollectionNotFoundException If the notifications collection is not found.
     */
    List<NotificationResponse> getNotifications(UUID userId) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException;

    /**
     * Retrieves the count of unread notifications for a specified user.
     * This method calculates how many unread notifications exist for the given user ID.
     *
     * @param userId The ID of the user whose unread notification count is to be calculated.
     * @return The count of unread notifications.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws JsonProcessingException If there is an issue processing the notifications.
     */
    int getUnreadNotificationCount(UUID userId) throws CouchbaseLiteException, JsonProcessingException;

    /**
     * Marks a notification as read for the specified user.
     * This method updates the notification status to read for the given user ID and notification type.
     *
     * @param type The identifier of the notification type to mark as read.
     * @param userId The ID of the user whose notification is to be marked as read.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws JsonProcessingException If there is an issue processing the notification data.
     * @throws CollectionNotFoundException If the notification collection is not found.
     */
    void readNotificationFromUnread(UUID type,UUID userId) throws CouchbaseLiteException, JsonProcessingException, CollectionNotFoundException;

    /**
     * Clears all notifications for the specified user.
     * This method removes or marks all notifications of the user with the given user ID as cleared.
     *
     * @param userId The ID of the user whose notifications are to be cleared.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws JsonProcessingException If there is an issue processing the notification data.
     * @throws CollectionNotFoundException If the notification collection is not found.
     */
    void clearNotification(UUID userId) throws CouchbaseLiteException, JsonProcessingException, CollectionNotFoundException;

    /**
     * Clears a specific SMS notification for the specified user.
     * This method removes or marks a specific SMS notification as cleared.
     *
     * @param userId The ID of the user.
     * @param notificationId The ID of the SMS notification to be cleared.
     * @throws JsonProcessingException If there is an issue processing the notification data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws CollectionNotFoundException If the notification collection is not found.
     */
    void clearSpecificNotificationSMS(UUID userId, UUID notificationId) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException;

    /**
     * Clears a specific Call notification.
     * This method removes or marks a specific Call notification as cleared.
     *
     * @param notificationId The ID of the Call notification to be cleared.
     * @throws JsonProcessingException If there is an issue processing the notification data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws CollectionNotFoundException If the notification collection is not found.
     */
    void clearSpecificNotificationCall(UUID notificationId) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException;

    /**
     * Clears a specific FOTA notification.
     * This method removes or marks a specific FOTA (Firmware Over-the-Air) notification as cleared.
     *
     * @param notificationId The ID of the FOTA notification to be cleared.
     * @throws JsonProcessingException If there is an issue processing the notification data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws CollectionNotFoundException If the notification collection is not found.
     */
    void clearSpecificNotificationFOTA(UUID notificationId) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException;

    /**
     * Marks a specific FOTA notification as read.
     * This method updates the status of a FOTA notification to read for the given notification ID.
     *
     * @param notificationId The ID of the FOTA notification to be marked as read.
     * @throws JsonProcessingException If there is an issue processing the notification data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws CollectionNotFoundException If the notification collection is not found.
     */
    void readNotificationFOTA(UUID notificationId) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException;
}
