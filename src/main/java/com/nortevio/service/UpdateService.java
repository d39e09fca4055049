package com.nortevio.service;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nortevio.dto.UpgradeRequest;
import com.nortevio.dto.UpgradeResponse;
import com.nortevio.exception.CollectionNotFoundException;
import com.nortevio.exception.UpgradeException;

import org.freedesktop.dbus.exceptions.DBusException;
import org.json.JSONException;

/**
 * Provides methods to manage the system update process, including checking for the latest OS version,
 * starting an update, and handling update-related notifications.
 */
public interface UpdateService {

    /**
     * Retrieves the latest OS version available for the system.
     * This method checks for the most recent OS version that is available for the device.
     *
     * @param upgradeRequest The request object containing the details needed to check for updates.
     * @return The latest available OS version information.
     * @throws JSONException If there is an issue parsing the JSON data.
     * @throws JsonProcessingException If there is an issue processing the update data.
     * @throws CollectionNotFoundException If the OS version collection is not found.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws DBusException If there is an issue with the D-Bus communication.
     * @throws UpgradeException If there is an issue with the upgrade process.
     */
    UpgradeResponse getLatestOSVersion(UpgradeRequest upgradeRequest) throws JSONException, JsonProcessingException, CollectionNotFoundException, CouchbaseLiteException, DBusException, UpgradeException;

    /**
     * Starts the system update process.
     * This method initiates the system update based on the provided update request.
     *
     * @param upgradeRequest The request object containing the details of the update to start.
     * @throws JSONException If there is an issue parsing the JSON data.
     * @throws JsonProcessingException If there is an issue processing the update data.
     * @throws CollectionNotFoundException If the update collection is not found.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     */
    void startUpdate(UpgradeRequest upgradeRequest) throws JSONException, JsonProcessingException, CollectionNotFoundException, CouchbaseLiteException;

    /**
     * Reads the notification related to the update process.
     * This method marks the update-related notification as read.
     *
     * @throws JsonProcessingException If there is an issue processing the notification data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws CollectionNotFoundException If the notification collection is not found.
     */
    void readNotificationForUpdate() throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException;
}
