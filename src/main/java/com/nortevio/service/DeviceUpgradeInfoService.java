package com.nortevio.service;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nortevio.entity.DeviceUpgradeInfo;
import com.nortevio.entity.Status;
import com.nortevio.exception.CollectionNotFoundException;

import java.util.List;
import java.util.Map;

/**
 * Provides methods to manage device upgrade information, including saving,
 * updating, retrieving, and tracking the status of upgrade jobs for devices.
 */
public interface DeviceUpgradeInfoService {

    /**
     * Saves the provided device upgrade information.
     * This method persists the upgrade details in the system.
     *
     * @param deviceUpgradeInfo The object containing the device upgrade information to save.
     * @return The saved {@link DeviceUpgradeInfo} object.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws JsonProcessingException If there is an issue processing the upgrade information data.
     */
    DeviceUpgradeInfo save(DeviceUpgradeInfo deviceUpgradeInfo) throws CouchbaseLiteException, JsonProcessingException;

    /**
     * Updates the configuration of a device identified by its job ID.
     * This method modifies the existing configuration for the given device.
     *
     * @param deviceUpgradeInfo The object containing the updated device upgrade information.
     * @param currentStatus The current upgrade status, reported to the device shadow.
     * @return The updated {@link DeviceUpgradeInfo} object.
     * @throws JsonProcessingException If there is an issue processing the configuration data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws CollectionNotFoundException If the specified device configuration is not found.
     */
    DeviceUpgradeInfo updateDeviceConfigurationById(DeviceUpgradeInfo deviceUpgradeInfo, String currentStatus) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException;

    /**
     * Retrieves all device upgrade information available in the system.
     * This method returns a list of all upgrade details for devices.
     *
     * @return A list of all {@link DeviceUpgradeInfo} objects.
     * @throws JsonProcessingException If there is an issue processing the upgrade information data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     */
    List<DeviceUpgradeInfo> getAllDeviceUpgradeInfo() throws JsonProcessingException, CouchbaseLiteException;

    /**
     * Retrieves the upgrade information for a device by its job ID.
     * This method returns the upgrade details associated with the specified job ID.
     *
     * @param jobId The job ID of the device's upgrade information to retrieve.
     * @return The {@link DeviceUpgradeInfo} object associated with the specified job ID.
     * @throws JsonProcessingException If there is an issue processing the upgrade information data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws CollectionNotFoundException If the device upgrade information is not found.
     */
    DeviceUpgradeInfo getDeviceUpgradeInfoByJobId(String jobId) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException;

    /**
     * Saves the provided upgrade information in a map format.
     * This method stores the details of the device's upgrade information in the system.
     *
     * @param upgradeInfo A map containing the upgrade information to save.
     * @throws JsonProcessingException If there is an issue processing the upgrade information data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws CollectionNotFoundException If the collection to save the upgrade info is not found.
     * @throws ClassNotFoundException If the device upgrade info class is not found during deserialization.
     */
    void saveDeviceUpgradeInfo(Map<String, Object> upgradeInfo) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException, ClassNotFoundException;

    /**
     * Retrieves all device upgrade information for a specific device ID.
     * This method returns a list of upgrade information for the given device ID.
     *
     * @param deviceId The device ID to retrieve upgrade information for.
     * @return A list of all {@link DeviceUpgradeInfo} objects for the specified device ID.
     * @throws JsonProcessingException If there is an issue processing the upgrade information data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws CollectionNotFoundException If the device's upgrade information is not found.
     */
    List<DeviceUpgradeInfo> getDeviceUpgradeInfoByDeviceId(String deviceId) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException;

    /**
     * Retrieves the update status for a list of device upgrade status objects.
     * This method checks the status of upgrades for a list of devices.
     *
     * @param status A list of {@link Status} objects indicating the upgrade statuses of the devices.
     * @return True if the update is successful for all devices, false otherwise.
     */
    boolean getUpdateStatus(List<Status> status);
}
