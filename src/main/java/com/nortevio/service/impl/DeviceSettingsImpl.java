/*
 * Keeps one device-settings document, found by the AWS_IOT_THING_NAME environment variable, and
 * tells other processes on the D-Bus system bus about changes. save looks the document up first
 * and creates it with defaults if none is found. Otherwise it updates the document. On the
 * application-control screen it may also turn off per-user features, and unless the screen name is
 * INTERNAL it sends the edited section to the launcher's cross-app interface. Device setup then
 * also stores the host email secret and toggles voice listening, and date/time also sends the time
 * zone to the flight recorder. D-Bus errors are logged and not thrown, so the stored update stands
 * even when notification fails.
 */
package com.nortevio.service.impl;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nortevio.dto.DeviceSetupResponse;
import com.nortevio.elsalauncher.crossappcommunication;
import com.nortevio.entity.DatabaseManagerTopics;
import com.nortevio.entity.DeviceScreenName;
import com.nortevio.entity.DeviceSettings;
import com.nortevio.entity.DocTypeCollections;
import com.nortevio.entity.User;
import com.nortevio.entity.UserFeature;
import com.nortevio.entity.UserPreference;
import com.nortevio.exception.CollectionNotFoundException;
import com.nortevio.flightrecorder.FlightRecorderDBusInterface;
import com.nortevio.inputvoice.InputVoiceDBusInterface;
import com.nortevio.repository.DatabaseManagerRepository;
import com.nortevio.service.CommonService;
import com.nortevio.service.DatabaseManagerPublisherService;
import com.nortevio.service.DeviceSettingsService;
import com.nortevio.util.DateUtils;
import com.nortevio.util.DeviceSecrets;
import com.nortevio.util.GenUUIDUtils;
import com.nortevio.util.SecretsUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.freedesktop.dbus.connections.impl.DBusConnection;
import org.freedesktop.dbus.exceptions.DBusException;
import org.freedesktop.dbus.exceptions.DBusExecutionException;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;

/**
 * All the logic related to DeviceSettings.
 */
@Service
public class DeviceSettingsImpl implements DeviceSettingsService {

    Logger logger = LogManager.getLogger(DeviceSettingsImpl.class);

    /**
     * Typed for DeviceSettings, but save also calls getAllUser on it, so it serves user listing as
     * well as settings.
     */
    @Autowired
    DatabaseManagerRepository<DeviceSettings, UUID> databaseManagerRepository;

    /**
     * Used here only to write back users whose feature flags save has turned off.
     */
    @Autowired
    DatabaseManagerRepository<User, UUID> databaseManagerUserRepository;

    /**
     * Used only by informPreferenceChangestoQT.
     */
    @Autowired
    DatabaseManagerPublisherService databaseManagerPublisherService;

    /**
     * Fills default values into a settings document that is being created for the first time.
     */
    @Autowired
    CommonService commonService;

    /**
     * for adding/updating device configuration.
     *
     * @param deviceSettings
     * @return DeviceSettings
     * @throws CouchbaseLiteException
     * @throws JsonProcessingException
     * @throws CollectionNotFoundException
     */
    @Override
    public DeviceSettings save(DeviceSettings deviceSettings, String deviceScreenName) throws CouchbaseLiteException, JsonProcessingException, CollectionNotFoundException, ClassNotFoundException {

        // fetching device configuration using thingname
        DeviceSettings deviceSetting = this.databaseManagerRepository.fetchDeviceSettingsByDeviceId(
                System.getenv("AWS_IOT_THING_NAME"));
        logger.info("Configuration ::{}", deviceSetting);

        // A document counts as existing only when one was returned and it carries a non-empty
        // device ID. In any other case the else branch builds a new document under a fresh random
        // id.
        if (!ObjectUtils.isEmpty(deviceSetting) && !StringUtils.isEmpty(deviceSetting.getDeviceID())) {

            // update device configuration
            deviceSettings.setUpdatedDate(DateUtils.currentDateAndTime());
            // The user name comes from the Spring Security context. With no authentication an
            // empty string is stored.
            deviceSettings.setUpdatedBy(SecurityContextHolder.getContext().getAuthentication()
                    != null ? SecurityContextHolder.getContext().getAuthentication().getName() : "");
            // The update is keyed by the id on the incoming object, not on the looked-up document,
            // so the caller must send the stored id back.
            this.databaseManagerRepository.update(deviceSettings, deviceSettings.getId());
            // From here the caller's object, not the looked-up one, is what save returns.
            deviceSetting = deviceSettings;
            logger.info("from update method ----------------");

            // This check uses a literal rather than the enum. A null deviceScreenName throws
            // NullPointerException here.
            if (deviceScreenName.equals("DeviceApplicationControl")) {
                // Both getDeviceApplicationControl() and getRoomSensors() are dereferenced, so a
                // save from this screen must include them.
                boolean isTimers = deviceSettings.getDeviceApplicationControl().isTimers();
                boolean isMusicControls = deviceSettings.getDeviceApplicationControl().isMusicControls();
                boolean isRoomTemp = deviceSettings.getDeviceApplicationControl().getRoomSensors().isEnabled();

                // Flags only move from on to off here. For example, with timers false and music
                // and room true, every user with timers on gets timers off and is saved. Users
                // whose timers were already off are skipped, and turning a device feature back on
                // changes no user.
                if (!isTimers || !isMusicControls || !isRoomTemp) {
                    // Every returned user must have a UserPreference with a UserFeature, since
                    // both are dereferenced without checks.
                    List<User> userList = this.databaseManagerRepository.getAllUser(null);
                    for (User user : userList) {
                        UserPreference preference = user.getUserPreference();
                        UserFeature feature = preference.getUserFeature();
                        // Tracks whether any flag changed, so users that already match are not
                        // rewritten.
                        boolean isUpdate = false;
                        if (!isTimers && feature.isTimers()) {
                            feature.setTimers(isTimers);
                            isUpdate = true;
                        }
                        if (!isMusicControls && feature.isMusicControls()) {
                            feature.setMusicControls(isMusicControls);
                            isUpdate = true;
                        }
                        if (!isRoomTemp && feature.isRoomTemperature()) {
                            feature.setRoomTemperature(isRoomTemp);
                            isUpdate = true;
                        }
                        if (isUpdate) {
                            preference.setUserFeature(feature);
                            user.setUserPreference(preference);
                            this.databaseManagerUserRepository.update(user, user.getId());
                        }
                    }
                }
            }

            // INTERNAL saves, such as version writes from the upgrade service, only persist and
            // notify no other process.
            if (!(deviceScreenName.equals(DeviceScreenName.INTERNAL.name()))) {
                ObjectMapper mapper = new ObjectMapper();
                try {

                    //Making call to elsalauncher dbus API
                    DBusConnection conn = DBusConnection.getConnection(DBusConnection.DBusBusType.SYSTEM);
                    crossappcommunication crossappcommunication =
                            conn.getRemoteObject("com.nortevio.elsalauncher",
                                    "/", crossappcommunication.class);

                    //Convert deviceSetting object to the Dto class to share only required properties to
                    // the Qt application
                    if (deviceScreenName.equals(DeviceScreenName.DEVICESETUP.getScreenName())) {
                        logger.info("call for Elsalauncher : screenName>> {}", deviceScreenName);

                        // Only these five fields of the settings are sent to the launcher.
                        DeviceSetupResponse deviceSetupResponse =
                                new DeviceSetupResponse(deviceSettings.getDeviceName(),
                                        deviceSettings.getLanguage(), deviceSettings.isVoiceControl(),
                                        deviceSettings.getDeviceRoomCamera(), deviceSettings.getVirtualTabletTimeout());

                        // A JsonProcessingException here is not caught below, so it leaves save
                        // after the document has already been updated.
                        String payload = mapper.writeValueAsString(deviceSetupResponse);
                        // The order is launcher, then secret, then voice. A D-Bus error from
                        // setDeviceSetup skips the secret and voice steps, because they share this
                        // try block.
                        String response = crossappcommunication.setDeviceSetup(payload);
                        //updating secrets with teleconferenceHostEmailID.
                        updateDeviceSecret(deviceSettings);
                        // Inform Input Voice Adopter for voicecontrol.
                        informInputVoiceManager(deviceSettings);
                        logger.info("response >> {}", response);

                    } else if (deviceScreenName.equals(DeviceScreenName.DATETIME.getScreenName())) {
                        logger.info("call for Elsalauncher : screenName>> {}", deviceScreenName);
                        String payload = mapper.writeValueAsString(deviceSettings.getDateTimeSetting());
                        String response = crossappcommunication.setDeviceDateTimeSettings(payload);
                        // The time zone goes to the flight recorder only after the launcher call
                        // returns.
                        informDateTimeFlightRecorder(deviceSettings);
                        logger.info("response >> {}", response);

                    } else if (deviceScreenName.equals(DeviceScreenName.DISPLAYSETTING.getScreenName())) {
                        logger.info("call for Elsalauncher : screenName>> {}", deviceScreenName);
                        String payload = mapper.writeValueAsString(deviceSettings.getDisplaySetting());
                        String response = crossappcommunication.setDeviceDisplaySetting(payload);
                        logger.info("response >> {}", response);

                    } else if (deviceScreenName.equals(DeviceScreenName.SYSTEMAUDIO.getScreenName())) {
                        logger.info("call for Elsalauncher : screenName>> {}", deviceScreenName);
                        String payload = mapper.writeValueAsString(deviceSettings.getSystemAudio());
                        String response = crossappcommunication.setDeviceSystemAudio(payload);
                        logger.info("response >> {}", response);

                    } else if (deviceScreenName.equals(DeviceScreenName.DEVICEAPPLICATIONCONTROL.getScreenName())) {

                        logger.info("call for Elsalauncher : screenName>> {}", deviceScreenName);
                        String payload = mapper.writeValueAsString(deviceSettings.getDeviceApplicationControl());
                        String response = crossappcommunication.setDeviceApplicationControl(payload);
                        logger.info("response >> {}", response);
                    }
                } catch (DBusException | DBusExecutionException e) {
                    // Logging is the only handling. save still returns the updated settings.
                    logger.error("Error while making call to crossappcommunication dbus api from " +
                            "DeviceSettingsImpl.save %s", e);
                }
            }
        } else {

            //create device configuration
            deviceSetting = deviceSettings;
            // A new document gets its collection type, the thing name as device ID, a random id,
            // and creation audit fields.
            deviceSetting.setCollectionType(DocTypeCollections.DEVICESETTINGS.getCollectionType());
            deviceSetting.setDeviceID(System.getenv("AWS_IOT_THING_NAME"));
            deviceSetting.setId(GenUUIDUtils.getRandomUUID());
            deviceSetting.setCreatedDate(DateUtils.currentDateAndTime());
            deviceSetting.setCreatedBy(SecurityContextHolder.getContext().getAuthentication()
                    != null ? SecurityContextHolder.getContext().getAuthentication().getName() : "");
            // Defaults are applied before the first save, so the stored document already contains
            // them.
            this.commonService.setDefaultDeviceSettings(deviceSetting);
            this.databaseManagerRepository.save(deviceSetting, deviceSetting.getId());
            logger.info("from save method ----------------");
        }
        // Both branches return the caller's object as changed here.
        return deviceSetting;
    }

    /**
     * for fetching device configuration using thingname.
     *
     * @return DeviceSettings
     * @throws CollectionNotFoundException
     * @throws JsonProcessingException
     * @throws CouchbaseLiteException
     */
    @Override
    public DeviceSettings getDeviceSettingsByDeviceId() throws CollectionNotFoundException,
            JsonProcessingException, CouchbaseLiteException {
        // Reads by the thing name with no null check, so the caller gets whatever the repository
        // returns.
        DeviceSettings deviceSetting = this.databaseManagerRepository.
                fetchDeviceSettingsByDeviceId(System.getenv("AWS_IOT_THING_NAME"));
        logger.info("Configuration ::{}", deviceSetting);
        return deviceSetting;
    }

    @Override
    public String getOsversion(String deviceId) throws JsonProcessingException,
            CouchbaseLiteException {
        // The device id comes from the caller here. The result is dereferenced directly, so a
        // document must exist for that id.
        DeviceSettings settings = this.databaseManagerRepository.fetchDeviceSettingsByDeviceId(deviceId);
        return settings.getOsVersion();

    }

    @Override
    public String getFPGAVersion(String deviceId) throws JsonProcessingException,
            CouchbaseLiteException {
        DeviceSettings settings = this.databaseManagerRepository.fetchDeviceSettingsByDeviceId(deviceId);
        return settings.getFpgaVersion();

    }

    @Override
    public void informZoomStopUVC() {
        try {
            // Asks the flight recorder to stop UVC. A bus failure is only logged.
            DBusConnection conn = DBusConnection.getConnection(DBusConnection.DBusBusType.SYSTEM);
            FlightRecorderDBusInterface flightRecorderDBusInterface =
                    conn.getRemoteObject("com.nortevio.flightrecorder",
                            "/",
                            FlightRecorderDBusInterface.class);
            flightRecorderDBusInterface.stopUVC();
        } catch (DBusException | DBusExecutionException e) {
            logger.error("Error while making call to informZoomStopUVC %s", e);
        }
    }

    @Override
    public void informZoomStartUVC() {
        try {
            // The same as the stop call above, but calls startUVC.
            DBusConnection conn = DBusConnection.getConnection(DBusConnection.DBusBusType.SYSTEM);
            FlightRecorderDBusInterface flightRecorderDBusInterface =
                    conn.getRemoteObject("com.nortevio.flightrecorder",
                            "/",
                            FlightRecorderDBusInterface.class);
            flightRecorderDBusInterface.startUVC();
        } catch (DBusException | DBusExecutionException e) {
            logger.error("Error while making call to informZoomStartUVC %s", e);
        }
    }

    /**
     * Builds the JSON by hand, for example {"commandID":"<uuid>","command":"X"} for commandName X,
     * and publishes it on the preference-notification topic. commandName is inserted unescaped, so
     * it must not contain quotes or backslashes.
     */
    private void informPreferenceChangestoQT(String commandName) {
        StringBuilder strJsonMsg = new StringBuilder();
        strJsonMsg.append("{");
        strJsonMsg.append("\"commandID\":").append("\"").append(UUID.randomUUID()).append("\",");
        strJsonMsg.append("\"command\":").append("\"" + commandName + "\"");
        strJsonMsg.append("}");
        databaseManagerPublisherService.publishToTopic(DatabaseManagerTopics
                .PREFERENCENOTIFICATION.getTopic(), strJsonMsg.toString());
    }

    /**
     * Sends the room-sensor settings as their toString() text. Nothing is sent when they are null,
     * and getDeviceApplicationControl() must be non-null.
     */
    private void informFlightRecorder(DeviceSettings deviceSettings) {
        try {
            DBusConnection conn = DBusConnection.getConnection(DBusConnection.DBusBusType.SYSTEM);
            FlightRecorderDBusInterface flightRecorderDBusInterface =
                    conn.getRemoteObject("com.nortevio.flightrecorder",
                            "/",
                            FlightRecorderDBusInterface.class);
            if (deviceSettings.getDeviceApplicationControl().getRoomSensors() != null) {
                flightRecorderDBusInterface.updateSensorSettings(
                        deviceSettings.getDeviceApplicationControl().getRoomSensors().toString());
            }
        } catch (DBusException | DBusExecutionException e) {
            logger.error("Error while making call to informFlightRecorder for sensor settings %s", e);
        }
    }

    /**
     * Starts the voice listener when voice control is on and stops it otherwise, so every
     * device-setup save sends one of the two calls.
     */
    private void informInputVoiceManager(DeviceSettings deviceSettings) {
        try {
            DBusConnection conn = DBusConnection.getConnection(DBusConnection.DBusBusType.SYSTEM);
            InputVoiceDBusInterface inputVoiceDBusInterface =
                    conn.getRemoteObject("com.nortevio.inputvoice", "/",
                            InputVoiceDBusInterface.class);

            if (deviceSettings.isVoiceControl()) {
                logger.info("inputVoiceDBusInterface.startListening");
                inputVoiceDBusInterface.startListening();
            } else {
                logger.info("inputVoiceDBusInterface.stopListening");
                inputVoiceDBusInterface.stopListening();
            }
        } catch (DBusException | DBusExecutionException e) {
            logger.error("Error while making call to inputVoiceDBusInterface for " +
                    "startListening or stopListening %s", e);
        }
    }

    private void informDateTimeFlightRecorder(DeviceSettings deviceSettings) {
        try {
            DBusConnection conn = DBusConnection.getConnection(DBusConnection.DBusBusType.SYSTEM);
            FlightRecorderDBusInterface flightRecorderDBusInterface =
                    conn.getRemoteObject("com.nortevio.flightrecorder",
                            "/",
                            FlightRecorderDBusInterface.class);
            // Sends nothing when there is no date/time setting. Otherwise it sends {"commandID":
            // random id, "timezone": the time zone}.
            if (deviceSettings.getDateTimeSetting() != null) {
                JSONObject dateTime = new JSONObject();
                dateTime.put("commandID", GenUUIDUtils.getRandomUUID());
                dateTime.put("timezone", deviceSettings.getDateTimeSetting().getTimeZone());
                flightRecorderDBusInterface.setSystemTimeZone(dateTime.toString());
            }
        } catch (DBusException | JSONException | DBusExecutionException e) {
            logger.error("Error while making call to informDateTimeFlightRecorder for time zone %s", e);
        }
    }

    @Async
    private void updateDeviceSecret(DeviceSettings deviceSettings) {

        // The secret named by the thing name gets the key zoomHostEmailID, and DeviceSecrets
        // stores the same value locally. A null email goes into the map as null, which HashMap
        // allows.
        Map<String, String> secretValues = new HashMap<>();
        secretValues.put("zoomHostEmailID", deviceSettings.getTeleconferenceHostEmailID());
        SecretsUtil.createOrUpdateSecret(System.getenv("AWS_IOT_THING_NAME"), secretValues);
        DeviceSecrets.storeSecretValues("zoomHostEmailID", deviceSettings.getTeleconferenceHostEmailID());
    }
}
