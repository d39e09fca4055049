package com.nortevio.service;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nortevio.entity.DeviceSettings;
import com.nortevio.exception.CollectionNotFoundException;

/**
 * Provides methods to manage device settings, including saving settings,
 * retrieving settings for the device, getting OS and FPGA versions,
 * and controlling Zoom events.
 */
public interface DeviceSettingsService {

    /**
     * Saves the device settings for the specified screen.
     * This method updates the device settings with the given information.
     *
     * @param deviceSettings The device settings to be saved.
     * @param deviceScreenName The name of the screen the settings are saved from; must not be null.
     * @return The saved {@link DeviceSettings} object.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws JsonProcessingException If there is an issue processing the settings data.
     * @throws CollectionNotFoundException If the settings collection is not found.
     * @throws ClassNotFoundException If the settings class is not found during deserialization.
     */
    DeviceSettings save(DeviceSettings deviceSettings, String deviceScreenName) throws CouchbaseLiteException, JsonProcessingException, CollectionNotFoundException, ClassNotFoundException;

    /**
     * Retrieves the device settings of the current device.
     * This method fetches the settings associated with the device's ID.
     *
     * @return The {@link DeviceSettings} object associated with the device.
     * @throws CollectionNotFoundException If the settings collection is not found.
     * @throws JsonProcessingException If there is an issue processing the settings data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     */
    DeviceSettings getDeviceSettingsByDeviceId() throws CollectionNotFoundException, JsonProcessingException, CouchbaseLiteException;

    /**
     * Retrieves the OS version for a specified device ID.
     * This method returns the version of the operating system running on the device.
     *
     * @param deviceId The ID of the device for which to retrieve the OS version.
     * @return The OS version as a string.
     * @throws JsonProcessingException If there is an issue processing the settings data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     */
    String getOsversion(String deviceId) throws JsonProcessingException, CouchbaseLiteException;

    /**
     * Retrieves the FPGA version for a specified device ID.
     * This method returns the version of the FPGA (Field Programmable Gate Array) on the device.
     *
     * @param deviceId The ID of the device for which to retrieve the FPGA version.
     * @return The FPGA version as a string.
     * @throws JsonProcessingException If there is an issue processing the settings data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     */
    String getFPGAVersion(String deviceId) throws JsonProcessingException, CouchbaseLiteException;

    /**
     * Informs the system to stop the Zoom UVC (USB Video Class) functionality.
     * This method sends a notification to stop any ongoing UVC operations related to Zoom.
     */
    void informZoomStopUVC();

    /**
     * Informs the system to start the Zoom UVC (USB Video Class) functionality.
     * This method sends a notification to initiate or resume Zoom-related UVC operations.
     */
    void informZoomStartUVC();
}
