/*
 * Groups independent helpers used by other services: filling default device settings, copying a
 * stored UserRole into a UserDetails response, fetching an OAuth access token with client
 * credentials read from system properties, and obtaining the secrets D-Bus remote object with
 * retries. The methods share no mutable state beyond the injected repositories and the logger.
 */
package com.nortevio.service.impl;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nortevio.database.SecretDBusInterface;
import com.nortevio.dto.UserDetails;
import com.nortevio.entity.DeviceApplicationControl;
import com.nortevio.entity.DeviceDateTimeSettings;
import com.nortevio.entity.DeviceDisplaySettings;
import com.nortevio.entity.DeviceSettings;
import com.nortevio.entity.DeviceSystemAudioSettings;
import com.nortevio.entity.NetworkAccess;
import com.nortevio.entity.Role;
import com.nortevio.entity.RoomSensorsSettings;
import com.nortevio.entity.UserRole;
import com.nortevio.entity.VideoFailOver;
import com.nortevio.repository.DatabaseManagerRepository;
import com.nortevio.service.CommonService;
import com.nortevio.service.DatabaseManagerPublisherService;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.ZoneId;
import java.util.Base64;
import java.util.UUID;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.freedesktop.dbus.connections.impl.DBusConnection;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
public class CommonServiceImpl implements CommonService {
    Logger logger = LogManager.getLogger(CommonServiceImpl.class);
    @Autowired
    DatabaseManagerRepository<DeviceSettings, UUID> databaseManagerRepository;

    @Autowired
    DatabaseManagerPublisherService databaseManagerPublisherService;

    @Autowired
    DatabaseManagerRepository<Object, UUID> databaseManagerUserRoleRepository;

    /**
     * Mutates the given object in place and overwrites every setting it touches, so it should run
     * before any caller-specific values are applied.
     */
    @Override
    public void setDefaultDeviceSettings(DeviceSettings deviceSettings) {
        deviceSettings.setVoiceControl(true);
        // When the system zone ID is Asia/Calcutta, the equivalent Asia/Kolkata ID is stored
        // instead. Any other zone ID is stored as reported.
        DeviceDateTimeSettings dateTimeSettings = new DeviceDateTimeSettings(true,
                ZoneId.systemDefault().toString().equalsIgnoreCase("Asia/Calcutta") ? "Asia/Kolkata"
                        : ZoneId.systemDefault().toString() ,
                "12", "MM/DD/YYYY");
        deviceSettings.setDateTimeSetting(dateTimeSettings);

        DeviceSystemAudioSettings audioSettings = new DeviceSystemAudioSettings("3", "3", "10", "0", "0");
        deviceSettings.setSystemAudio(audioSettings);

        deviceSettings.setDeviceRoomCamera("0");

        VideoFailOver videoFailOver = new VideoFailOver("0", "1");

        DeviceDisplaySettings deviceDisplaySettings = new DeviceDisplaySettings(videoFailOver, "80", "50", "50", "5",
                "0", "0", "0");
        deviceSettings.setDisplaySetting(deviceDisplaySettings);

        RoomSensorsSettings sensorSettings = new RoomSensorsSettings(true, true);

        DeviceApplicationControl deviceApplicationControl = new DeviceApplicationControl(true, true, true,
                true, true, sensorSettings);
        deviceSettings.setDeviceApplicationControl(deviceApplicationControl);
        deviceSettings.setVirtualTabletTimeout("0");
        deviceSettings.setNetworkAccess(new NetworkAccess(true,false,false));
    }

    @Override
    public UserDetails getUserRoleDetails(String userEmailId) throws JsonProcessingException, ClassNotFoundException, CouchbaseLiteException {
        // Flattens the repository's UserRole into the UserDetails DTO.
        UserDetails userDetails = new UserDetails();
        Role role = new Role();
        UserRole userRole = databaseManagerUserRoleRepository.getUserRoleDetails(userEmailId);
        userDetails.setEmail(userRole.getEmail());
        // The display name joins the first and last names with one space.
        userDetails.setName(userRole.getFirstName() + " " + userRole.getLastName());
        userDetails.setFirstName(userRole.getFirstName());
        userDetails.setLastName(userRole.getLastName());
        userDetails.setPhoneNumber(userRole.getPhoneNumber());
        userDetails.setCreatedBy(userRole.getCreatedBy());
        userDetails.setCreatedDate(userRole.getCreatedDate());
        userDetails.setUpdatedBy(userRole.getUpdatedBy());
        userDetails.setUpdatedDate(userRole.getUpdatedDate());
        userDetails.setVoiceEnrolled(userRole.isVoiceEnrolled());
        userDetails.setFirstLogin(userRole.isFirstLogin());
        userDetails.setStatus(userRole.getStatus());
        // The role's id and name are stored flat on UserRole and are rebuilt here as a nested Role
        // object.
        role.setId(userRole.getRoleId());
        role.setName(userRole.getRoleName());
        userDetails.setRole(role);
        return userDetails;
    }

    @Override
    public String getToken() throws IOException {
        RestTemplate restTemplate = new RestTemplate();
        // The base URL comes from the zoomURL property, with a default when it is unset. The
        // account id is sent as a query parameter together with the account_credentials grant
        // type.
        String url = System.getProperty("zoomURL", "https://zoom.us") + "/oauth/token?grant_type=account_credentials&account_id=" + System.getProperty("zoomAccountID");
        // Provide client credentials
        StringBuilder authHeader = new StringBuilder();
        authHeader.append(System.getProperty("zoomAuthClientID")).append(":").append(System.getProperty("zoomAuthClientSecret"));
        // The Basic credentials are the client id and secret joined by a colon, encoded as UTF-8,
        // then Base64.
        byte[] authBytes = authHeader.toString().getBytes(StandardCharsets.UTF_8);
        String encoded = Base64.getEncoder().encodeToString(authBytes);
        HttpHeaders headers = new HttpHeaders();
        headers.set("Authorization", "Basic " + encoded);

        // The body is empty because every token parameter travels in the query string.
        HttpEntity<String> entity = new HttpEntity<>("", headers);

        // With RestTemplate's default error handler, a non-2xx reply throws here rather than
        // returning.
        ResponseEntity<String> response = restTemplate.exchange(url, HttpMethod.POST, entity, String.class);
        ObjectMapper mapper = new ObjectMapper();

        // Returns null when the response is empty or its JSON has no access_token field; callers
        // must handle null.
        if (!ObjectUtils.isEmpty(response)) {
            JsonNode res = mapper.readTree(response.getBody());
            if(ObjectUtils.isNotEmpty(res.get("access_token")))
                return res.get("access_token").asText();
        }
        return null;
    }

    @Override
    public SecretDBusInterface getSecretDBusInterface(DBusConnection conn) {
        // The loop runs while count is 0 through 5, so there are up to six attempts with no delay
        // between them. After the sixth failure the method returns null.
        int count = 0;
        // Retry the remote object lookup a limited number of times before giving up
        while (count <= 5) {
            try {
                SecretDBusInterface secretDBus = conn.getRemoteObject("com.nortevio.secrets","/", SecretDBusInterface.class);
                logger.info("Secrets dBus Registration Successful");
                return secretDBus;
            } catch (Exception ex) {
                count++;
                // Each failed attempt is logged with its exception before the next try.
                logger.error(String.format("Error while registring secrets dBus %s", ex));
            }
        }
        return null;
    }
}
