package com.nortevio.service;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nortevio.entity.DeviceSettings;

/**
 * Provides methods to manage and retrieve update information for device settings.
 * This service supports retrieving the total count of unread updates for a given device.
 */
public interface SettingService {

    /**
     * Retrieves the total count of unread updates for a specified device.
     * This method returns the number of updates that have not yet been marked as read for the given device.
     *
     * @param deviceSettings The device settings of the device for which the unread updates count is calculated.
     * @return The total count of unread updates for the device.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws JsonProcessingException If there is an issue processing the update data.
     */
    int getUnreadUpdateTotalCount(DeviceSettings deviceSettings) throws CouchbaseLiteException, JsonProcessingException;
}
