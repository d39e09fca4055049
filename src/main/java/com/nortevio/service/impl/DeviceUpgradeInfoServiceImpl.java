/*
 * Stores firmware and FPGA upgrade jobs keyed by job id and mirrors their progress into the
 * device's AWS IoT named shadow "deviceConfig". saveDeviceUpgradeInfo is the entry point for
 * status messages. Any status other than PROGRESS appends a timestamped entry to the job, rewrites
 * the job, and sets the shadow's reported FOTA status. A DONE status also writes the new OS or
 * FPGA version into the device settings through DeviceSettingsService with the INTERNAL screen
 * name, so no launcher notification is sent. Shadow errors are printed to standard error and never
 * reach the caller.
 */
package com.nortevio.service.impl;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nortevio.dto.Desired;
import com.nortevio.dto.DeviceShadow;
import com.nortevio.dto.Reported;
import com.nortevio.dto.State;
import com.nortevio.entity.DeviceScreenName;
import com.nortevio.entity.DeviceSettings;
import com.nortevio.entity.DeviceUpgradeInfo;
import com.nortevio.entity.DocTypeCollections;
import com.nortevio.entity.Status;
import com.nortevio.exception.CollectionNotFoundException;
import com.nortevio.repository.DatabaseManagerRepository;
import com.nortevio.service.DeviceSettingsService;
import com.nortevio.service.DeviceUpgradeInfoService;
import com.nortevio.service.NotificationService;
import com.nortevio.util.DateUtils;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

import software.amazon.awssdk.awscore.exception.AwsServiceException;
import software.amazon.awssdk.core.SdkBytes;
import software.amazon.awssdk.core.exception.SdkClientException;
import software.amazon.awssdk.regions.Region;
import software.amazon.awssdk.services.iotdataplane.IotDataPlaneClient;
import software.amazon.awssdk.services.iotdataplane.model.GetThingShadowRequest;
import software.amazon.awssdk.services.iotdataplane.model.GetThingShadowResponse;
import software.amazon.awssdk.services.iotdataplane.model.InternalFailureException;
import software.amazon.awssdk.services.iotdataplane.model.InvalidRequestException;
import software.amazon.awssdk.services.iotdataplane.model.IotDataPlaneException;
import software.amazon.awssdk.services.iotdataplane.model.MethodNotAllowedException;
import software.amazon.awssdk.services.iotdataplane.model.ResourceNotFoundException;
import software.amazon.awssdk.services.iotdataplane.model.ServiceUnavailableException;
import software.amazon.awssdk.services.iotdataplane.model.ThrottlingException;
import software.amazon.awssdk.services.iotdataplane.model.UnauthorizedException;
import software.amazon.awssdk.services.iotdataplane.model.UnsupportedDocumentEncodingException;
import software.amazon.awssdk.services.iotdataplane.model.UpdateThingShadowRequest;
import software.amazon.awssdk.services.iotdataplane.model.UpdateThingShadowResponse;

/**
 * All the device upgrade related logic.
 */
@Service
public class DeviceUpgradeInfoServiceImpl implements DeviceUpgradeInfoService {

    /**
     * Typed for DeviceUpgradeInfo, but also used to fetch the device's DeviceSettings by thing
     * name.
     */
    @Autowired
    DatabaseManagerRepository<DeviceUpgradeInfo, UUID> databaseManagerRepository;

    @Autowired
    DeviceSettingsService deviceSettingsService;

    @Autowired
    NotificationService notificationService;

    @Override
    public DeviceUpgradeInfo save(DeviceUpgradeInfo deviceUpgradeInfo)
            throws CouchbaseLiteException, JsonProcessingException {

        // set collection type and start time on the device upgrade info model.
        deviceUpgradeInfo.setCollectionType(DocTypeCollections.DEVICEUPGRADECOLLECTION.getCollectionType());
        // The job id is the document key, so saving the same job id again targets the same
        // document.
        deviceUpgradeInfo.setStarttime(DateUtils.currentDateAndTime());

        this.databaseManagerRepository.save(deviceUpgradeInfo, deviceUpgradeInfo.getJobid());

        return deviceUpgradeInfo;
    }

    @Override
    public DeviceUpgradeInfo updateDeviceConfigurationById(DeviceUpgradeInfo deviceUpgradeInfo,
                                                           String currentStatus) throws JsonProcessingException,
            CouchbaseLiteException, CollectionNotFoundException,
            InvalidRequestException, ResourceNotFoundException, ThrottlingException, UnauthorizedException,
            ServiceUnavailableException, InternalFailureException, MethodNotAllowedException,
            UnsupportedDocumentEncodingException, IotDataPlaneException, AwsServiceException, SdkClientException {

        deviceUpgradeInfo.setCollectionType(DocTypeCollections.DEVICEUPGRADECOLLECTION.getCollectionType());
        // starttime is overwritten on every update too, so after the first status it holds the
        // time of the latest write.
        deviceUpgradeInfo.setStarttime(DateUtils.currentDateAndTime());
        this.databaseManagerRepository.updateinfo(deviceUpgradeInfo, deviceUpgradeInfo.getJobid());
        //Updating shadow from the device
        updateStatusInShadow(currentStatus);
        return deviceUpgradeInfo;
    }

    private void updateStatusInShadow(String currentStatus) {
        // A client is built and closed on each call, always for the us-west-2 region.
        try (IotDataPlaneClient client = IotDataPlaneClient.builder()
                .region(Region.US_WEST_2)
                .build()) {
            String thingName = System.getenv("AWS_IOT_THING_NAME");
            GetThingShadowRequest getRequest = GetThingShadowRequest.builder()
                    .thingName(thingName)
                    .shadowName("deviceConfig")
                    .build();

            // Get current shadow
            GetThingShadowResponse getResponse = client.getThingShadow(getRequest);
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.readTree(getResponse.payload().asUtf8String());
            // The shadow must carry both state and reported. A missing part ends in the generic
            // catch, and the shadow is left unchanged.
            DeviceShadow deviceShadow = objectMapper.readValue(getResponse.payload().asUtf8String(), DeviceShadow.class);
            Reported reported = deviceShadow.getState().getReported();
            reported.setFotaStatus(currentStatus);
            // Stored as an ISO-8601 UTC instant string.
            reported.setLastUpdated(Instant.now().toString());
            State state = new State();
            Desired desired = deviceShadow.getState().getDesired();
            // Only the exact, case-sensitive string "UPDATE DONE" copies the desired OS version
            // into reported, clears updateAvailable, and clears the FOTA notification for the
            // settings document. Any other status changes only fotaStatus and lastUpdated.
            if (currentStatus.equals("UPDATE DONE")) {
                reported.setOsVersion(desired.getOsVersion());
                desired.setUpdateAvailable(false);
                DeviceSettings deviceSettings = this.databaseManagerRepository
                        .fetchDeviceSettingsByDeviceId(thingName);
                notificationService.clearSpecificNotificationFOTA(deviceSettings.getId());
            }
            // A new State carries only desired and reported back, so no other part of the fetched
            // state is written.
            state.setDesired(desired);
            state.setReported(reported);
            deviceShadow.setState(state);

            String jsonString = objectMapper.writerWithDefaultPrettyPrinter()
                    .writeValueAsString(deviceShadow);

            // The whole shadow document, pretty-printed, is sent as the update payload.
            UpdateThingShadowRequest updateRequest = UpdateThingShadowRequest.builder()
                    .thingName(thingName)
                    .shadowName("deviceConfig")
                    .payload(SdkBytes.fromUtf8String(jsonString))
                    .build();

            // Update current shadow
            UpdateThingShadowResponse updateResponse = client.updateThingShadow(updateRequest);
            System.out.println("Shadow updated successfully: " + updateResponse);

        } catch (ResourceNotFoundException e) {
            System.err.println("Thing shadow not found: " + e.getMessage());
        } catch (IotDataPlaneException e) {
            System.err.println("Failed to update shadow: " + e.awsErrorDetails().errorMessage());
        } catch (JsonProcessingException e) {
            System.err.println("JSON processing error: " + e.getMessage());
        } catch (Exception e) {
            // Every other failure is swallowed as well, so updateDeviceConfigurationById returns
            // normally even when the shadow was not written.
            System.err.println("An unexpected error occurred: " + e.getMessage());
        }
    }


    @Override
    public List<DeviceUpgradeInfo> getAllDeviceUpgradeInfo() throws JsonProcessingException, CouchbaseLiteException {
        return this.databaseManagerRepository.getAllDeviceUpgradeInfo();
    }

    @Override
    public DeviceUpgradeInfo getDeviceUpgradeInfoByJobId(String jobId)
            throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {
        return this.databaseManagerRepository.getDeviceUpgradeInfoByJobId(jobId);
    }

    @Override
    public void saveDeviceUpgradeInfo(Map<String, Object> map)
            throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException,
            ClassNotFoundException {

        // The status must be a String, or the cast fails, and it must be present, or this throws
        // NullPointerException. PROGRESS in any letter case is ignored entirely. Example: status
        // "DONE", type "os", commandID "job-1" appends "<curstep> DONE" to job-1, sets the
        // shadow's fotaStatus to "DONE", then copies the job's toVersion into osVersion.
        if (!((String) map.get("status")).equalsIgnoreCase("PROGRESS")) {
            // The message's commandID is the job id. An unknown job makes the whole message a
            // no-op.
            DeviceUpgradeInfo deviceUpgradeInfo = getDeviceUpgradeInfoByJobId((String) map.get("commandID"));
            if (deviceUpgradeInfo != null) {
                deviceUpgradeInfo.setStatus(appendStatus(deviceUpgradeInfo.getStatus(), map));
                // The shadow receives the raw status string as it arrived.
                updateDeviceConfigurationById(deviceUpgradeInfo, map.get("status").toString());
                if (((String) map.get("status")).equalsIgnoreCase("DONE")) {

                    DeviceSettings deviceConfig = this.databaseManagerRepository
                            .fetchDeviceSettingsByDeviceId(System.getenv("AWS_IOT_THING_NAME"));
                    // Both type checks ignore case. Any type other than os or fpga still re-saves
                    // the settings unchanged.
                    if (((String) map.get("type")).equalsIgnoreCase("os")) {
                        deviceConfig.setOsVersion(deviceUpgradeInfo.getToVersion());
                    }
                    if (((String) map.get("type")).equalsIgnoreCase("fpga")) {
                        deviceConfig.setFpgaVersion(deviceUpgradeInfo.getToVersion());
                    }
                    // The INTERNAL name makes DeviceSettingsImpl persist the version without
                    // notifying the launcher.
                    this.deviceSettingsService.save(deviceConfig, DeviceScreenName.INTERNAL.name());
                }
            }
        }
    }

    private List<Status> appendStatus(List<Status> statuses, Map<String, Object> map) {

        // An existing list is added to in place, and a null or empty one is replaced by a new
        // list.
        statuses = !CollectionUtils.isEmpty(statuses) ? statuses : new ArrayList<>();

        // The text is curstep, a space, and status, for example "install FAILED". A missing key
        // shows as "null".
        statuses.add(new Status(DateUtils.currentDateAndTime(),
                map.get("curstep") + " " + map.get("status")));

        return statuses;
    }

    @Override
    public List<DeviceUpgradeInfo> getDeviceUpgradeInfoByDeviceId(String deviceId)
            throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {
        return this.databaseManagerRepository.getDeviceUpgradeInfoByDeviceId(deviceId);
    }

    @Override
    public boolean getUpdateStatus(List<Status> statusList) {
        if (!CollectionUtils.isEmpty(statusList)) {
            // A last entry that contains "UPDATE DONE" ends it, at any list size.
            if (statusList.get(statusList.size() - 1).getStatuses().contains("UPDATE DONE")) {
                return false;
            }
            // This is a case-sensitive substring check on the last entry only. "install FAILED"
            // gives false, while "download DONE" gives true.
            if (statusList.get(statusList.size() - 1).getStatuses().contains("FAILED")) {
                return false;
            }
            return true;
        }
        // A null or empty status list counts as not in progress.
        return false;
    }
}
