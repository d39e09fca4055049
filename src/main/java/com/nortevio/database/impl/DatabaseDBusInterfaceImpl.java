package com.nortevio.database.impl;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.nortevio.config.JwtTokenUtil;
import com.nortevio.database.DatabaseDBusInterface;
import com.nortevio.database.SecretDBusInterface;
import com.nortevio.dto.ContactListResponse;
import com.nortevio.dto.DBusResponse;
import com.nortevio.dto.DeviceAllSMSRequest;
import com.nortevio.dto.DeviceCallRequest;
import com.nortevio.dto.DeviceSetupResponse;
import com.nortevio.dto.DeviceShadow;
import com.nortevio.dto.DeviceToDeviceSMSRequest;
import com.nortevio.dto.NotificationRequest;
import com.nortevio.dto.PrefCardRequest;
import com.nortevio.dto.PrefCardResponse;
import com.nortevio.dto.Reported;
import com.nortevio.dto.SendSMSRequest;
import com.nortevio.dto.State;
import com.nortevio.dto.UpgradeRequest;
import com.nortevio.dto.UserDetails;
import com.nortevio.dto.UserSetupResponse;
import com.nortevio.dto.VideoConferenceRequest;
import com.nortevio.dto.VideoConferenceResponse;
import com.nortevio.entity.DeviceScreenName;
import com.nortevio.entity.DeviceSensorResponse;
import com.nortevio.entity.DeviceSettings;
import com.nortevio.entity.DocTypeCollections;
import com.nortevio.entity.Event;
import com.nortevio.entity.FlightRecorder;
import com.nortevio.entity.Metadata;
import com.nortevio.entity.Network;
import com.nortevio.entity.Notifications;
import com.nortevio.entity.SpotifyConfiguration;
import com.nortevio.entity.User;
import com.nortevio.exception.CollectionNotFoundException;
import com.nortevio.exception.UpgradeException;
import com.nortevio.repository.DatabaseManagerRepository;
import com.nortevio.service.CallHistoryService;
import com.nortevio.service.CommonService;
import com.nortevio.service.ContactsService;
import com.nortevio.service.DeviceSettingsService;
import com.nortevio.service.FlightRecorderService;
import com.nortevio.service.LoginService;
import com.nortevio.service.NetworkService;
import com.nortevio.service.NotificationService;
import com.nortevio.service.SMSService;
import com.nortevio.service.SettingService;
import com.nortevio.service.SystemEventTrackingService;
import com.nortevio.service.TenantService;
import com.nortevio.service.UIIntegrationService;
import com.nortevio.service.UpdateService;
import com.nortevio.service.UserService;
import com.nortevio.util.DateUtils;
import com.nortevio.util.DeviceSecrets;
import com.nortevio.util.DeviceTokenMap;
import com.nortevio.util.FrontEndMessangerUtility;
import com.nortevio.util.GenUUIDUtils;
import com.nortevio.util.Generated;
import com.nortevio.util.MiroTalkState;
import com.nortevio.util.S3Util;
import com.nortevio.util.SNSUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.script.ScriptException;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.freedesktop.dbus.connections.impl.DBusConnection;
import org.freedesktop.dbus.exceptions.DBusException;
import org.jose4j.jws.JsonWebSignature;
import org.jose4j.jwt.JwtClaims;
import org.jose4j.keys.HmacKey;
import org.jose4j.lang.JoseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

import software.amazon.awssdk.core.SdkBytes;
import software.amazon.awssdk.regions.Region;
import software.amazon.awssdk.services.iotdataplane.IotDataPlaneClient;
import software.amazon.awssdk.services.iotdataplane.model.UpdateThingShadowRequest;
import software.amazon.awssdk.services.iotdataplane.model.UpdateThingShadowResponse;

@Service
public class DatabaseDBusInterfaceImpl implements DatabaseDBusInterface {

	static Logger logger = LogManager.getLogger(DatabaseDBusInterfaceImpl.class);

	@Autowired
	DatabaseManagerRepository<Object, UUID> databaseManagerRepository;

	@Autowired
	FlightRecorderService flightRecorderService;
	
	@Autowired 
	ContactsService contactsService;
	
	@Autowired
	private JwtTokenUtil jwtTokenUtil;
	
	@Autowired
	UserService userService;
	
	@Autowired
	DeviceSettingsService deviceSettingsService;
	
	@Autowired
	TenantService tenantService;
	
	@Autowired
	LoginService loginService;
	
	@Autowired
	NetworkService networkService;
	
	@Autowired
	UpdateService updateService;
	
	@Autowired
	UIIntegrationService uiIntegrationService;
	
	@Autowired
	SystemEventTrackingService systemEventTrackingService;
	
	@Autowired
	CommonService commonService;
	
	@Autowired
	SMSService smsService;
	
	@Autowired
	CallHistoryService callHistoryService;
	
	@Autowired
	SNSUtil snsUtil;
	
	@Autowired
	NotificationService notificationService;
	
	@Autowired
	SettingService settingService;

	@Override
	public String getDeviceCurrentOsVersion() throws JsonProcessingException, CouchbaseLiteException {
		if (logger.isInfoEnabled()) {
			logger.info("DatabaseDBusInterfaceImpl.getDeviceCurrentOsVersion Called {} ",
					System.getenv("AWS_IOT_THING_NAME"));
		}
		String currentOsVersion = null;
		DeviceSettings deviceSettings = databaseManagerRepository
				.fetchDeviceSettingsByDeviceId(System.getenv("AWS_IOT_THING_NAME"));
		logger.info("DatabaseDBusInterfaceImpl.getDeviceCurrentOsVersion configuration {}", deviceSettings);
		currentOsVersion = deviceSettings.getOsVersion();
		logger.info("DatabaseDBusInterfaceImpl.getDeviceCurrentOsVersion RETURN [ {} ]", currentOsVersion);
		return currentOsVersion;
	}

	@Override
	public String updateDeviceCurrentOsVersion(String inputJson)
			throws JsonProcessingException, CouchbaseLiteException {
		if (logger.isInfoEnabled()) {
			logger.info("DatabaseDBusInterfaceImpl.updateDeviceCurrentOsVersion Called with payload [{}] or Device [{}]",
					inputJson, System.getenv("AWS_IOT_THING_NAME"));
		}
		try {
			ObjectMapper mapper = new ObjectMapper();
			DBusResponse dBusResponse = new DBusResponse();
			Map<String, String> map = mapper.readValue(inputJson, Map.class);
			logger.info("DatabaseDBusInterfaceImpl.updateDeviceCurrentOsVersion map [{}]", map);
			String currentOsVersion = null;
			DeviceSettings deviceSettings = databaseManagerRepository
					.fetchDeviceSettingsByDeviceId(System.getenv("AWS_IOT_THING_NAME"));
			logger.info("DatabaseDBusInterfaceImpl.updateDeviceCurrentOsVersion configuration {} ", deviceSettings);
			if(!ObjectUtils.isEmpty(deviceSettings) && !StringUtils.isEmpty(deviceSettings.getDeviceID())){
				if(map.containsKey("osVersion"))
					deviceSettings.setOsVersion(map.get("osVersion"));
				if(map.containsKey("language"))
					deviceSettings.setLanguage(map.get("language"));
				if(map.containsKey("deviceName"))
					deviceSettings.setDeviceName(map.get("deviceName"));
				
				databaseManagerRepository.update(deviceSettings,deviceSettings.getId());
				dBusResponse.setStatus("Success");
			}
			currentOsVersion = deviceSettings.getOsVersion();
			logger.info("DatabaseDBusInterfaceImpl.updateDeviceCurrentOsVersion RETURN [{}]", currentOsVersion);
			return mapper.writeValueAsString(dBusResponse);
		} catch (JsonProcessingException | CouchbaseLiteException | CollectionNotFoundException e) {
			logger.debug("Error while DatabaseDBusInterfaceImpl.updateDeviceCurrentOsVersion {}", e.getMessage());
			logger.error(String.format("DatabaseDBusInterfaceImpl.updateDeviceCurrentOsVersion %s", e));
		}
		return "null";
	}


	@Override
	public String getDeviceName() throws JsonProcessingException, CouchbaseLiteException {
		DeviceSettings deviceSettings = databaseManagerRepository
				.fetchDeviceSettingsByDeviceId(System.getenv("AWS_IOT_THING_NAME"));
		return deviceSettings.getDeviceName();
	}
	
	@Override
	public String getDisplayDetailsForR2R() throws JsonProcessingException, CouchbaseLiteException {
		if (logger.isInfoEnabled()) {
			logger.info("DatabaseDBusInterfaceImpl.getDisplayDetailsForR2R Called {} ",
					System.getenv("AWS_IOT_THING_NAME"));
		}
		String deviceR2RName = null;
		DeviceSettings deviceSettings = databaseManagerRepository
				.fetchDeviceSettingsByDeviceId(System.getenv("AWS_IOT_THING_NAME"));
		deviceR2RName = deviceSettings.getDeviceName()+"#$#"+deviceSettings.getId().toString();
		logger.info("DatabaseDBusInterfaceImpl.getDisplayDetailsForR2R RETURN [ {} ]", deviceR2RName);
		return deviceR2RName;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	@Generated
	public String updateDeviceConfiguration(String inputJson) throws ClassNotFoundException, DBusException {
		logger.info("DatabaseDBusInterfaceImpl.updateDeviceConfiguration Called with payload [{}]", inputJson);
		try {
			ObjectMapper mapper = new ObjectMapper();
			DBusResponse dBusResponse = new DBusResponse();
			Map<String, String> map = mapper.readValue(inputJson, Map.class);
			logger.info("DatabaseDBusInterfaceImpl.updateDeviceConfiguration map [{}]", map);
			// Define a set of keys to check against
	        Set<String> relevantKeys = new HashSet<>(Arrays.asList("volumn_Percentage", "music_volume_limit", "system_alert_volume"));

			if (DeviceTokenMap.getToken("deviceLoggedInUserToken") != null) {
				String username = jwtTokenUtil.getUsernameFromToken(DeviceTokenMap.getToken("deviceLoggedInUserToken"));
				logger.debug("LoggedIn User [{}] has changed the preference", username);
				User user = userService.getUser(username);
		           // Check if the map contains any of the relevant keys
		        boolean containsRelevantKey = map.keySet().stream().anyMatch(relevantKeys::contains);
		            if (containsRelevantKey) {
		                // Ask the front end to reload the preferences
		               String refreshJson ="{\"command\":\"refreshPreference\"}";
					   FrontEndMessangerUtility.sendRefreshPreference(mapper.readValue(refreshJson, Map.class));
		            }
				 userService.updateUserPreference(user,DeviceScreenName.INTERNAL.getScreenName());
				dBusResponse.setStatus("Success");
			} else {
				DeviceSettings deviceSettings = databaseManagerRepository
						.fetchDeviceSettingsByDeviceId(System.getenv("AWS_IOT_THING_NAME"));
				logger.info("DatabaseDBusInterfaceImpl.updateDeviceConfiguration -------------- {}", deviceSettings.getDeviceID());
				if(!ObjectUtils.isEmpty(deviceSettings) && !StringUtils.isEmpty(deviceSettings.getDeviceID())){
					logger.info("Device Config Changed Since there is not logged in user -------------- {}", deviceSettings.getDeviceID());
					setDeviceBasicSettings(map,deviceSettings);
					databaseManagerRepository.update(deviceSettings,deviceSettings.getId());
					dBusResponse.setStatus("Success");
				}else {
					deviceSettings = new DeviceSettings();
					deviceSettings.setDeviceID(System.getenv("AWS_IOT_THING_NAME"));
					deviceSettings.setId(GenUUIDUtils.getRandomUUID());
					deviceSettings.setCollectionType(DocTypeCollections.DEVICESETTINGS.getCollectionType());
					deviceSettings.setCreatedDate(DateUtils.currentDateAndTime());
					setDeviceBasicSettings(map,deviceSettings);
					commonService.setDefaultDeviceSettings(deviceSettings);
					databaseManagerRepository.save(deviceSettings, deviceSettings.getId());
					dBusResponse.setStatus("Success");
				}
			}

			return mapper.writeValueAsString(dBusResponse);
		} catch (JsonProcessingException | CouchbaseLiteException | CollectionNotFoundException e) {
			logger.debug("Error while DatabaseDBusInterfaceImpl.updateDeviceConfiguration {}", e.getMessage());
			logger.error(String.format("DatabaseDBusInterfaceImpl.updateDeviceCurrentOsVersion %s", e));
		}
		return "null";

	}

	private void setDeviceBasicSettings(Map<String, String> map,DeviceSettings deviceSettings) throws JsonProcessingException {
		if(map.containsKey("osVersion")) {
			deviceSettings.setOsVersion(map.get("osVersion"));
			try (IotDataPlaneClient client = IotDataPlaneClient.builder()
	                .region(Region.US_WEST_2)
	                .build()) {
			ObjectMapper mapper = new ObjectMapper();
			DeviceShadow deviceShadow = new DeviceShadow();
			State state = new State();
			Reported reported = new Reported();
			reported.setFotaStatus("-");
			reported.setOsVersion(map.get("osVersion"));
			reported.setLastUpdated(Instant.now().toString());
			state.setReported(reported);
			deviceShadow.setState(state);
			String jsonString = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(deviceShadow);
	        UpdateThingShadowRequest createRequest = UpdateThingShadowRequest.builder()
	                .thingName(deviceSettings.getDeviceID())
	                .shadowName("deviceConfig")
					.payload(SdkBytes.fromUtf8String(jsonString))
	                .build();		
			UpdateThingShadowResponse response = client.updateThingShadow(createRequest);
	        logger.info("Shadow Created: " + response.payload().asUtf8String());
			}
		}
		if(map.containsKey("fpgaVersion"))
			deviceSettings.setFpgaVersion(map.get("fpgaVersion"));
		if(map.containsKey("language"))
			deviceSettings.setLanguage(map.get("language"));
		if(map.containsKey("deviceName"))
			deviceSettings.setDeviceName(map.get("deviceName"));
	}

	@Override
	public String getPreference() throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException, ClassNotFoundException {
		logger.debug("DatabaseDBusInterfaceImpl.getPreference Called ... ");
		String json = null;
		ObjectMapper mapper = new ObjectMapper();
		mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
		if (DeviceTokenMap.getToken("deviceLoggedInUserToken") != null) {
			String username = jwtTokenUtil.getUsernameFromToken(DeviceTokenMap.getToken("deviceLoggedInUserToken"));
			logger.debug("Return preference for username [{}]", username);
			User user = userService.getUser(username);
			json = mapper.writeValueAsString(user.getUserPreference());
		} else {
			DeviceSettings deviceSettings = databaseManagerRepository
					.fetchDeviceSettingsByDeviceId(System.getenv("AWS_IOT_THING_NAME"));
			logger.info("DatabaseDBusInterfaceImpl.updateDeviceConfiguration -------------- {}", deviceSettings.getDeviceID());
			json = mapper.writeValueAsString(deviceSettings);
		}
		return json;
	}
	
	@Override
	public String getContactsList() throws JsonProcessingException, ClassNotFoundException {
		logger.debug("DatabaseDBusInterfaceImpl.getContactsList Started ... ");
		String json = null;
		try {
			String loggedInEmailID = isAnyUserLoggedIn();
			List<ContactListResponse> contactsList = contactsService.getAllContactList(loggedInEmailID);
			ObjectMapper mapper = new ObjectMapper();
			mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
			json = mapper.writeValueAsString(contactsList);
		} catch (CouchbaseLiteException | JsonProcessingException e1) {
			logger.error(String.format("DatabaseDBusInterfaceImpl.getContactsList %s", e1));
		} 
		logger.debug("DatabaseDBusInterfaceImpl.getContactsList JSON [{}]", json);
		return json;
	}

	@Override
	@Generated
	public void insertFlightRecorderEvents(String inputPayload) {
		ObjectMapper mapper = new ObjectMapper();
		try {
			FlightRecorder flightRecorder = mapper.readValue(inputPayload, FlightRecorder.class);
			if (StringUtils.isNotBlank(flightRecorder.getKey()) && (flightRecorder.getKey().equalsIgnoreCase("surgical_video") || flightRecorder.getKey().equalsIgnoreCase("room_video"))) {
				logger.debug(
						"DatabaseDBusInterfaceImpl.insertFlightRecorderEvents for event to upload the file on S3 InputJSON : [{}]",
						inputPayload);
				
				DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
				String todayDate = dateFormat.format(new Date());

				String strS3Key = System.getProperty("tenantID") + System.getProperty("surgeryFilePathS3") + "/"
						+ todayDate + "/" + flightRecorder.getSurgeryId().toString() + "/" + flightRecorder.getKey();
				logger.debug("DatabaseDBusInterfaceImpl.insertFlightRecorderEvents SurgeryID :: {} ",flightRecorder.getSurgeryId() );
				String strlocalFilePath = null;
				if ((null != flightRecorder.getMetadata() && !flightRecorder.getMetadata().isEmpty())) {
					for (Metadata metadata : flightRecorder.getMetadata()) {
						if (metadata.getKey().equalsIgnoreCase("fileName:")) {
							if (!staysInsideFolder(metadata.getValue())) {
								logger.error("DatabaseDBusInterfaceImpl.insertFlightRecorderEvents invalid file name [{}]", metadata.getValue());
								continue;
							}
							strlocalFilePath = System.getProperty("surgeryFilePathLocal") + metadata.getValue();
							S3Util.upload(System.getProperty("s3BucketName"),
									strS3Key + "/" + metadata.getValue(), strlocalFilePath);
						}
					}
				}
			}
		} catch (JsonProcessingException e) {
			logger.error(String.format("DatabaseDBusInterfaceImpl.insertFlightRecorderEvents.JsonProcessingException %s", e));
		}
	}
	
	
    private boolean staysInsideFolder(String fileName) {
		if (fileName == null) {
			return false;
		}
		try {
			for (Path part : Paths.get(fileName.replace('\\', '/'))) {
				if ("..".equals(part.toString())) {
					return false;
				}
			}
		} catch (InvalidPathException e) {
			return false;
		}
		return true;
	}

    public boolean isRemote() {
        return false;
    }
	
    public String getObjectPath() {
        return null;
    }

    public  UserDetails getUserRoleDetails(String userEmailId) throws JsonProcessingException, CouchbaseLiteException, ClassNotFoundException {
		logger.debug("DatabaseDBusInterfaceImpl ------------------------ getUserRoleDetails");
    	return commonService.getUserRoleDetails(userEmailId);
    }
	
	@Override
	public String sendSMS(String json) {
    	logger.info("DatabaseDBusInterfaceImpl.sendSMS Called with Input JSON : {}",json);
    	@SuppressWarnings("rawtypes")
		Map map = new Gson().fromJson(json, Map.class);
		if(map.containsKey("to") && map.containsKey("message") && !StringUtils.isEmpty(map.get("to").toString()) && !StringUtils.isEmpty(map.get("message").toString())) {
			return snsUtil.sendSMS(map.get("to").toString(), map.get("message").toString());
		}
		return null;
    }

	@Override
	public String getLicenseInformation() {
		logger.info("DatabaseDBusInterfaceImpl.getLicenseInformation Called ");
		String json = null;
		ObjectMapper mapper = new ObjectMapper();
		mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
		try {
			json = mapper.writeValueAsString(tenantService.getTenant().getEntitlement());
		} catch (JsonProcessingException | CollectionNotFoundException e) {
			logger.error(String.format("DatabaseDBusInterfaceImpl.getLicenseInformation.Exception %s", e));
		}
		logger.info("DatabaseDBusInterfaceImpl.getLicenseInformation RETURN [{}]", json);
		return json;
	}


	@Override
	public String clearTheCachedToken() throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException, ClassNotFoundException {
		logger.info("DatabaseDBusInterfaceImpl.clearTheCachedToken Called ");
		ObjectMapper mapper = new ObjectMapper();
		DBusResponse dBusResponse = new DBusResponse();
		String username = jwtTokenUtil.getUsernameFromToken(DeviceTokenMap.getToken("deviceLoggedInUserToken"));
        DeviceTokenMap.getMapInstance().remove("deviceLoggedInUserToken");
		String json = null;
		User user = userService.getUser(username);
		try {
			dBusResponse.setStatus("Success");
			System.clearProperty("isSettingsAccessed_" + System.getenv("AWS_IOT_THING_NAME"));
			System.clearProperty("isSettingsInactive_" + System.getenv("AWS_IOT_THING_NAME"));
			json = mapper.writeValueAsString(dBusResponse);
		} catch (JsonProcessingException e) {
			logger.error(String.format("DatabaseDBusInterfaceImpl.clearTheCachedToken.Exception %s", e));
		}
		logger.info("DatabaseDBusInterfaceImpl.clearTheCachedToken RETURN [{}]", json);
		
		/** Record the logout as a system event for this user **/
		captureUserEvent(user.getName(), "Logout", user.getEmail());
		/** Notify the front end about the logout **/
		String logoutJson ="{\"command\":\"logout\"}";
		FrontEndMessangerUtility.sendLogoutToFrontEnd(mapper.readValue(logoutJson, Map.class));
		return json;
	}

	@Override
	public String getCachedToken() {
		logger.info("DatabaseDBusInterfaceImpl.getCachedToken Called ");
		ObjectMapper mapper = new ObjectMapper();
		DBusResponse dBusResponse = new DBusResponse();
		String json = null;
		if (DeviceTokenMap.getToken("deviceLoggedInUserToken") != null) {
			try {
				dBusResponse.setStatus("Success");
				dBusResponse.setToken(DeviceTokenMap.getToken("deviceLoggedInUserToken"));
				json = mapper.writeValueAsString(dBusResponse);
			} catch (JsonProcessingException e) {
				logger.error(String.format("DatabaseDBusInterfaceImpl.getCachedToken.Exception %s", e));
			}
		}else {
			logger.info("DatabaseDBusInterfaceImpl.getCachedToken is NULL ");
			try {
				dBusResponse.setStatus("Error");
				json = mapper.writeValueAsString(dBusResponse);
			} catch (JsonProcessingException e) {
				logger.error(String.format("DatabaseDBusInterfaceImpl.getCachedToken.Exception %s", e));
			}
		}
		logger.info("DatabaseDBusInterfaceImpl.getCachedToken RETURN [{}]", json != null);
		return json;
	}

	@Override
	public String getLoggedInUserInformation() throws ClassNotFoundException {
		logger.info("DatabaseDBusInterfaceImpl.getLoggedInUserInformation Called ");
		ObjectMapper mapper = new ObjectMapper();
		String json = null;
		if (DeviceTokenMap.getToken("deviceLoggedInUserToken") != null) {
			DBusResponse dBusResponse = new DBusResponse();
			try {
				String username = jwtTokenUtil.getUsernameFromToken(DeviceTokenMap.getToken("deviceLoggedInUserToken"));
				logger.info(" User : {} found logged in !!! ", username);
				User user = userService.getUser(username);
				dBusResponse.setLoggedInUserInformation(user);
				dBusResponse.setStatus("Success");
				json = mapper.writeValueAsString(dBusResponse);
			} catch (JsonProcessingException | CouchbaseLiteException | CollectionNotFoundException e) {
				logger.error(String.format("DatabaseDBusInterfaceImpl.getLoggedInUserInformation.Exception %s", e));
			}
		}else {
			logger.info("DatabaseDBusInterfaceImpl.getLoggedInUserInformation Not Found ");
			DBusResponse dBusResponse = new DBusResponse();
			dBusResponse.setStatus("Error");
			try {
				json = mapper.writeValueAsString(dBusResponse);
			} catch (JsonProcessingException e) {
				logger.error(String.format("DatabaseDBusInterfaceImpl.getLoggedInUserInformation.Exception %s", e));
			}
		}
		logger.info("DatabaseDBusInterfaceImpl.getLoggedInUserInformation RETURN [{}]", json);
		return json;
	}

	@Override
	public String verifyAnyUserAlreadyLoggedIn(){
		logger.info("DatabaseDBusInterfaceImpl.verifyAnyUserAlreadyLoggedIn Called ");
		ObjectMapper mapper = new ObjectMapper();
		DBusResponse dBusResponse = new DBusResponse();
		String json = null;
		if (DeviceTokenMap.getToken("deviceLoggedInUserToken") != null) {
			dBusResponse.setAnyUserloggedIn("true");
		}else {
			dBusResponse.setAnyUserloggedIn("false");
		}
		try {
			json = mapper.writeValueAsString(dBusResponse);
		} catch (JsonProcessingException e) {
			logger.error(String.format("DatabaseDBusInterfaceImpl.verifyAnyUserAlreadyLoggedIn.Exception %s", e));
		}
		logger.info("DatabaseDBusInterfaceImpl.verifyAnyUserAlreadyLoggedIn RETURN [{}]", json);
		return json;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public String generateVoiceBasedAuthenticatedUserToken(String inputJson) throws ClassNotFoundException {
		logger.info("DatabaseDBusInterfaceImpl.generateVoiceBasedAuthenticatedUserToken Called with Input JSON : {} ", inputJson);
		ObjectMapper mapper = new ObjectMapper();
		DBusResponse dBusResponse = new DBusResponse();
		String json = null;
		try {
			Map<String, String> map = mapper.readValue(inputJson, Map.class); 
			String token = loginService.getToken(map.get("userEmailId"), true, true);
			if(null != token && token.equalsIgnoreCase("Inactive")){
				dBusResponse.setStatus("Error");
				dBusResponse.setToken(token);
			}else{
				dBusResponse.setStatus("Success");
				dBusResponse.setToken(token);
				String username = jwtTokenUtil.getUsernameFromToken(DeviceTokenMap.getToken("deviceLoggedInUserToken"));
				User user = userService.getUser(username);
				captureUserEvent(user.getName(), "Login",map.get("userEmailId"));
			}
			json = mapper.writeValueAsString(dBusResponse);
		} catch (JsonProcessingException | CouchbaseLiteException | CollectionNotFoundException e) {
			logger.error(String.format("DatabaseDBusInterfaceImpl.generateVoiceBasedAuthenticatedUserToken.Exception %s", e));
		}
		logger.info("DatabaseDBusInterfaceImpl.generateVoiceBasedAuthenticatedUserToken RETURN [{}]", json != null);
		return json;
	}
	
	@Override
	public String getNetworkConfigurations(){
		String json = null;
		ObjectMapper mapper = new ObjectMapper();
		mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
		try {
			json = mapper.writeValueAsString(networkService.getNetworkConfigurations());
		} catch (JsonProcessingException | CouchbaseLiteException e) {
			logger.error(String.format("DatabaseDBusInterfaceImpl.getNetworkConfigurations.Exception %s", e));
		}
		return json;
	}

	

	@Override
	public String checkForUpdates(String json) throws JsonProcessingException {
		logger.info("DatabaseDBusInterfaceImpl.checkForUpdates Started");
		ObjectMapper mapper = new ObjectMapper();
		try {
			logger.info("DatabaseDBusInterfaceImpl.checkForUpdates Json:::{}",json);
			UpgradeRequest upgradeRequest = mapper.readValue(json, UpgradeRequest.class);
			if(upgradeRequest == null)
			return "";
			else
			return mapper.writeValueAsString(this.updateService.getLatestOSVersion(upgradeRequest));
		} catch (JsonProcessingException | JSONException | CollectionNotFoundException | CouchbaseLiteException | DBusException | UpgradeException e) {
			logger.error(String.format("DatabaseDBusInterfaceImpl.checkForUpdates.Exception %s", e));
			return mapper.writeValueAsString(e);
		}
	}

	@Override
	public String startUpdates(String json) {
		logger.info("DatabaseDBusInterfaceImpl.startUpdates Started");
		ObjectMapper mapper = new ObjectMapper();
		try {
			logger.info("DatabaseDBusInterfaceImpl.startUpdates Json::: {}",json);
			UpgradeRequest upgradeRequest = mapper.readValue(json, UpgradeRequest.class);
			if(upgradeRequest != null)
			this.updateService.startUpdate(upgradeRequest);
			return "Success";
		} catch (JsonProcessingException | JSONException | CollectionNotFoundException | CouchbaseLiteException e) {
			logger.error(String.format("DatabaseDBusInterfaceImpl.startUpdates.Exception %s", e));
			return "Fail";
		}
	}

	@Generated
	private String getToken() throws IOException {
		logger.info("DatabaseDBusInterfaceImpl.getToken Started");
		return commonService.getToken();
	}
	
	@Override
	@Generated
	public String getVideoConferencingURL(String json) throws IOException, JSONException, ScriptException,
			NoSuchMethodException, CouchbaseLiteException, CollectionNotFoundException, ClassNotFoundException {
		logger.debug("DatabaseDBusInterfaceImpl.getVideoConferencingURL Request [{}]", json);
		String strResponse = null;
		ObjectMapper mapper = new ObjectMapper();
		VideoConferenceRequest videoConferenceRequest = null;
		if(StringUtils.isNotBlank(json)) {
			videoConferenceRequest = mapper.readValue(json, VideoConferenceRequest.class);
		}
		DeviceCallRequest callRequest = new DeviceCallRequest(videoConferenceRequest != null ? videoConferenceRequest.getToId() : null, "deviceToUser", 1);
		DeviceSettings fromDeviceDetails = databaseManagerRepository
				.fetchDeviceSettingsByDeviceId(System.getenv("AWS_IOT_THING_NAME"));
		UUID fromId = fromDeviceDetails.getId();
		String tenantId = fromDeviceDetails.getTenantID();
		if(DeviceTokenMap.getToken("deviceLoggedInUserToken") != null) {
			String username = jwtTokenUtil.getUsernameFromToken(DeviceTokenMap.getToken("deviceLoggedInUserToken"));
			User user = userService.getUser(username);
			callRequest = new DeviceCallRequest(videoConferenceRequest != null ? videoConferenceRequest.getToId() : null, "userToUser", 1);
			fromId = user.getId();
		}
		

		String token = getToken();

		String onGoingMeetingId = uiIntegrationService.getOngoingMeetingId();
		if (onGoingMeetingId != null && !onGoingMeetingId.equals("")) {
			logger.debug("DatabaseDBusInterfaceImpl.getVideoConferencingURL - adding participant in the ongoing call ::::::::");
			
			if (videoConferenceRequest != null) {
				// Adding participant
				addParticipant(videoConferenceRequest.getEmail(), token,
						onGoingMeetingId, videoConferenceRequest.getName());

				// generating links and send invite
				String strLink = generateInvitelinks(token, onGoingMeetingId, videoConferenceRequest.getName());
				sendInviteLink(videoConferenceRequest.getContact(), strLink);

				callHistoryService.saveCallHistory(fromId, tenantId, callRequest, true);
				return "601";
			}
		} else {
			ResponseEntity<?> response = null;
			if (videoConferenceRequest != null) {
				response = createMeeting(token, videoConferenceRequest);
			}
			if (response != null) {
				Object responseBody = response.getBody();
				logger.debug("Response::: {}", responseBody);

				@SuppressWarnings("unchecked")
				Map<String, Object> meeting = mapper.readValue(responseBody != null ? responseBody.toString() : "",
						Map.class);
				String signature = generateSignature(meeting.get("id").toString());

				Map<String, String> paramList = new HashMap<String, String>();
				paramList.put("name", getHostName());
				paramList.put("mn", meeting.get("id").toString());
				paramList.put("pwd", meeting.get("password").toString());
				paramList.put("role", "1");
				paramList.put("lang", "en-US");
				paramList.put("signature", signature);
				paramList.put("china", "0");
				paramList.put("email", "");
				paramList.put("sdkKey", System.getProperty("zoomWebSDKClientID"));
				paramList.put("videoEnabled", Boolean.toString(videoConferenceRequest.isVideoEnabled()));

				if (!ObjectUtils.isEmpty(videoConferenceRequest)) {
					if (StringUtils.isNoneEmpty(videoConferenceRequest.getContact())) {
						sendInviteLink(videoConferenceRequest.getContact(), meeting.get("join_url").toString());
					}
					if (StringUtils.isNoneEmpty(videoConferenceRequest.getEmail())) {
						addParticipant(videoConferenceRequest.getEmail(), token, meeting.get("id").toString(),videoConferenceRequest.getName());
					}
				}
				strResponse = mapper.writeValueAsString(new VideoConferenceResponse("https://localhost:3000/?" + getJoinUrl(paramList)));
				deviceSettingsService.informZoomStartUVC();
				logger.debug("DatabaseDBusInterfaceImpl.getVideoConferencingURL Response [{}]", strResponse);
				callHistoryService.saveCallHistory(fromId, tenantId, callRequest, true);
				return strResponse;
			}
		}
		return null;
	}

	@Generated
	private String getHostName() throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException, ClassNotFoundException {
		String strHostName = "";
		if(DeviceTokenMap.getToken("deviceLoggedInUserToken") != null) {
			String username = jwtTokenUtil.getUsernameFromToken(DeviceTokenMap.getToken("deviceLoggedInUserToken"));
			User user = userService.getUser(username);
			strHostName = user.getFirstName() + " " + user.getLastName();
			logger.debug("HostName would be Logged In UserName [{}]", strHostName);
		}else {
			DeviceSettings deviceSettings = databaseManagerRepository.fetchDeviceSettingsByDeviceId(System.getenv("AWS_IOT_THING_NAME"));
			strHostName = deviceSettings.getDeviceName();
			logger.debug("HostName would be device Name [{}]", strHostName);
		}
		return strHostName;
	}

	private void sendInviteLink(String contact, String inviteLink) {
		snsUtil.sendSMS(contact, inviteLink);
	}

	@Generated
	private ResponseEntity<?> addParticipant(String email, String token, String meetingId, String name) throws JSONException {
		RestTemplate restTemplate = new RestTemplate();

		HttpHeaders headers = new HttpHeaders();
		headers.set("Authorization", "Bearer " + token);
		headers.setContentType(MediaType.APPLICATION_JSON);

		String[] fullname = name.split(" ");
		

		JSONObject requestBody = new JSONObject();
		try {
			requestBody.put("first_name", fullname[0]);
			requestBody.put("last_name", fullname[1]);
		} catch (ArrayIndexOutOfBoundsException exception) {
			requestBody.put("last_name", "");
		}
		requestBody.put("email", email);
		requestBody.put("auto_approve", true);

		HttpEntity<String> entity = new HttpEntity<>(requestBody.toString(), headers);
		String url = System.getProperty("zoomApiURL", "https://api.zoom.us") + "/v2/meetings/" + meetingId + "/registrants";
		return restTemplate.exchange(url, HttpMethod.POST, entity, String.class);

	}

	@Generated
	private String generateInvitelinks(String token, String meetingId, String fullName) throws JSONException {
		RestTemplate restTemplate = new RestTemplate();
		// Set headers
		HttpHeaders headers = new HttpHeaders();
		headers.set("Authorization", "Bearer " + token);
		headers.setContentType(MediaType.APPLICATION_JSON);

		// Construct the request body
		JSONObject requestBody = new JSONObject();
		JSONArray attendees = new JSONArray();
		JSONObject name = new JSONObject();
		name.put("name", fullName);
		attendees.put(name);
		requestBody.put("attendees", attendees);
		requestBody.put("ttl", 1000);

		// Create HttpEntity object
		HttpEntity<String> entity = new HttpEntity<>(requestBody.toString(), headers);

		logger.debug("DatabaseDBusInterfaceImpl.generateInvitelinks request  [{}]",requestBody);
		String url = System.getProperty("zoomApiURL", "https://api.zoom.us") + "/v2/meetings/" + meetingId + "/invite_links";

		  ResponseEntity<String> response = restTemplate.exchange(url, HttpMethod.POST, entity, String.class);
		  logger.debug("DatabaseDBusInterfaceImpl.generateInvitelinks response [{}]",response.getBody());

		// Using ObjectMapper to parse the JSON response
		ObjectMapper objectMapper = new ObjectMapper();
		try {
			// Parse the JSON response
			JsonNode rootNode = objectMapper.readTree(response.getBody());

			JsonNode attendeesNode = rootNode.get("attendees");
			if (attendeesNode.isArray() && attendeesNode.size() > 0) {
				JsonNode firstAttendee = attendeesNode.get(0);
				// Navigate to the join_url
				return firstAttendee.get("join_url").asText();
			} else {
				// Handle the case where the attendees array is empty
				return null;
			}
		} catch (JsonProcessingException e) {
			logger.error(String.format("DatabaseDBusInterfaceImpl.generateInvitelinks.Exception %s", e));
		}
		return null;
	}

	private String getJoinUrl(Map<String, String> paramList) {
		return joinParams(paramList);
	}

	private String joinParams(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append("&");
			}
			sb.append(encode(entry.getKey()));
			sb.append("=");
			sb.append(encode(entry.getValue()));
		}
		return sb.toString();
	}

	private String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException("UTF-8 encoding not supported", e);
		}
	}
	
	@Generated
	private String generateSignature(String mn) {

		byte[] key = System.getProperty("zoomWebSDKClientSecret").getBytes();
		HmacKey hmacKey = new HmacKey(key);

		JwtClaims jwtClaims = new JwtClaims();
		jwtClaims.setIssuedAtToNow();
		jwtClaims.setExpirationTimeMinutesInTheFuture(60 /* minutes */);
		jwtClaims.setStringClaim("sdkKey", System.getProperty("zoomWebSDKClientID"));
		jwtClaims.setStringClaim("mn", "" + mn);
		jwtClaims.setStringClaim("role", "1");

		JsonWebSignature jws = new JsonWebSignature();
		jws.setAlgorithmHeaderValue("HS256");
		jws.setKey(hmacKey);
		jws.setPayload(jwtClaims.toJson());
		jws.setHeader("typ", "JWT");

		String jwt = null;
		try {
			jwt = jws.getCompactSerialization();
			logger.debug("DatabaseDBusInterfaceImpl.generateSign() ... signature generated");
		} catch (JoseException e) {
			logger.error(String.format("DatabaseDBusInterfaceImpl.generateSignature.Exception %s", e));
		}
		return jwt;
	}

	@Generated
	private ResponseEntity<?> createMeeting(String token, VideoConferenceRequest videoConferenceRequest) throws JSONException {
		RestTemplate restTemplate = new RestTemplate();

		HttpHeaders headers = new HttpHeaders();
		headers.set("Authorization", "Bearer " + token);
		headers.setContentType(MediaType.APPLICATION_JSON);

		JSONObject requestBody = new JSONObject();
		requestBody.put("topic", "Register Participants Auto");
		requestBody.put("type", 2);
		requestBody.put("start_time", DateUtils.currentDateAndTime());
		requestBody.put("duration", 60);
		requestBody.put("timezone", "America/New_York");
		requestBody.put("agenda", "Register Participants Auto");
		requestBody.put("password", String.format("%06d", new SecureRandom().nextInt(1000000)));

		JSONObject settings = new JSONObject();
		settings.put("approval_type", 0);
		settings.put("registrants_email_notification", true);
		settings.put("meeting_authentication", false);
		settings.put("use_pmi", false);
		settings.put("host_video", videoConferenceRequest.isVideoEnabled());
		settings.put("participant_video", videoConferenceRequest.isVideoEnabled());

		JSONArray authenticationException = new JSONArray();
		JSONObject authenticationException1 = new JSONObject();
		authenticationException1.put("email", videoConferenceRequest.getEmail());
		authenticationException1.put("name", videoConferenceRequest.getName());
		authenticationException.put(authenticationException1);
		settings.put("authentication_exception", authenticationException);
		requestBody.put("settings", settings);

		HttpEntity<String> entity = new HttpEntity<>(requestBody.toString(), headers);
		String url = System.getProperty("zoomApiURL", "https://api.zoom.us") + "/v2/users/" + DeviceSecrets.getSecretValue("zoomHostEmailID") + "/meetings";
		
		return restTemplate.exchange(url, HttpMethod.POST, entity, String.class);
	}
	
	 @SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	 public String createOrUpdateNetworkSettings(String networkSettings) {
		 logger.info("DatabaseDBusInterfaceImpl.createOrUpdateNetworkSettings Called :: "+ networkSettings);
		 String jsonResponse = null;
		 DBusResponse dBusResponse = new DBusResponse();
		 ObjectMapper mapper = new ObjectMapper();
		try {
			Map<String, String> map = mapper.readValue(networkSettings, Map.class); 
			logger.info("DatabaseDBusInterfaceImpl.createOrUpdateNetworkSettings map [{}]", map);
			 
			Network networkConfig = networkService.getNetworkConfigurations();
			if(!ObjectUtils.isEmpty(networkConfig) && !StringUtils.isEmpty(networkConfig.getDeviceID())) {
				networkConfig.setPrefferedNetwork(map.get("prefferedNetwork"));
				networkConfig.setFallbackNetwork(map.get("fallbackNetwork"));
				logger.info("DatabaseDBusInterfaceImpl.createOrUpdateNetworkSettings UPDATE %s",networkConfig);
				databaseManagerRepository.update(networkConfig, networkConfig.getCommandID());
			}else {
				networkConfig = new Network();
				networkConfig.setCommandID(GenUUIDUtils.getRandomUUID());
				networkConfig.setDeviceID(System.getenv("AWS_IOT_THING_NAME"));
				networkConfig.setCollectionType(DocTypeCollections.NETWORKCOLLECTION.getCollectionType());
				networkConfig.setPrefferedNetwork(map.get("prefferedNetwork"));
				networkConfig.setFallbackNetwork(map.get("fallbackNetwork"));
				logger.info("DatabaseDBusInterfaceImpl.createOrUpdateNetworkSettings CREATE %s",networkConfig);
				databaseManagerRepository.save(networkConfig, networkConfig.getCommandID());
			}
			dBusResponse.setStatus("Success");
			logger.info("DatabaseDBusInterfaceImpl.createOrUpdateNetworkSettings RETURN [{}]", networkConfig);
			jsonResponse = mapper.writeValueAsString(dBusResponse);
		} catch (JsonProcessingException e) {
			logger.error(String.format("DatabaseDBusInterfaceImpl.createOrUpdateNetworkSettings.JsonProcessingException %s", e));
		} catch (CouchbaseLiteException e) {
			logger.error(String.format("DatabaseDBusInterfaceImpl.createOrUpdateNetworkSettings.CouchbaseLiteException %s", e));
		}catch (CollectionNotFoundException e) {
			logger.error(String.format("DatabaseDBusInterfaceImpl.createOrUpdateNetworkSettings.CollectionNotFoundException %s", e));
		}
		logger.info("DatabaseDBusInterfaceImpl.createOrUpdateNetworkSettings response :: " + jsonResponse);
		return jsonResponse;
	 }
	 
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public String sendVideoCoammand(String json) throws JsonProcessingException {
		logger.info("DatabaseDBusInterfaceImpl.sendVideoCoammand Called");
		ObjectMapper mapper = new ObjectMapper();
		FrontEndMessangerUtility.sendVideoCommand(mapper.readValue(json, Map.class));
		if(json.contains("leave_call"))
		deviceSettingsService.informZoomStopUVC();
		return "Success";
	}
	
	@Override
	public String isLocalVoiceEnabled() throws JsonProcessingException, CouchbaseLiteException {
		logger.info("DatabaseDBusInterfaceImpl.isLocalVoiceEnabled Called --------------");
		DeviceSettings deviceSettings = databaseManagerRepository
				.fetchDeviceSettingsByDeviceId(System.getenv("AWS_IOT_THING_NAME"));
		DBusResponse dBusResponse = new DBusResponse();
		ObjectMapper mapper = new ObjectMapper();
		logger.info("DatabaseDBusInterfaceImpl.isLocalVoiceEnabled -------------- {}", deviceSettings.getDeviceID());
		if(!ObjectUtils.isEmpty(deviceSettings) && !StringUtils.isEmpty(deviceSettings.getDeviceID())){
			if(deviceSettings.isVoiceControl()){
				dBusResponse.setLocalVoiceEnabled("true");
			}else{
				dBusResponse.setLocalVoiceEnabled("false");
			}
		}else {
			dBusResponse.setLocalVoiceEnabled("true");
		} 

		return mapper.writeValueAsString(dBusResponse);
	}
	
	@Override
	public String getSensorSettings() {
		logger.info("DatabaseDBusInterfaceImpl.getSensorSettings Called --------------");
		String json = null;
		ObjectMapper mapper = new ObjectMapper();
		try {
			DeviceSettings deviceSettings = databaseManagerRepository
					.fetchDeviceSettingsByDeviceId(System.getenv("AWS_IOT_THING_NAME"));
			DeviceSensorResponse deviceSensorResponse = new DeviceSensorResponse();			
			deviceSensorResponse.setSensorEnabled(deviceSettings.getDeviceApplicationControl().getRoomSensors().isEnabled());
			if(deviceSettings.getDeviceApplicationControl().getRoomSensors().isEnabled()) {
				deviceSensorResponse.setRoomSensorsSettings(deviceSettings.getDeviceApplicationControl().getRoomSensors());
			}
			json = mapper.writeValueAsString(deviceSensorResponse);
		} catch (JsonProcessingException | CouchbaseLiteException e) {
			logger.error(String.format("DatabaseDBusInterfaceImpl.getSensorSettings.Exception %s", e));
		}
		logger.info("DatabaseDBusInterfaceImpl.getSensorSettings RETURN [{}]", json);
		return json;
	}

	@Override
	public String getDeviceDateTimeSettings() {
		logger.info("DatabaseDBusInterfaceImpl.getDeviceDateTimeSettings Called --------------");
		return getDeviceSettingsByName(DeviceScreenName.DATETIME.name());
	}

	@Override
	public String isSettingsOrZoomOrFlightRecorderActive() {
		logger.info("DatabaseDBusInterfaceImpl.isSettingsOrZoomOrFlightRecorderActive Called --------------");
		String json = "false";
		try {
			String isSettingsAccessed = System.getProperty("isSettingsAccessed_" + System.getenv("AWS_IOT_THING_NAME"));
			String isSettingsInactive = System.getProperty("isSettingsInactive_" + System.getenv("AWS_IOT_THING_NAME"));
			if(logger.isInfoEnabled()) {
				logger.info(String.format("DatabaseDBusInterfaceImpl.isSettingsOrZoomOrFlightRecorderActive isGettingAccessed %s", isSettingsAccessed));
				logger.info(String.format("DatabaseDBusInterfaceImpl.isSettingsOrZoomOrFlightRecorderActive isSettingsInactive %s", isSettingsInactive));
				logger.info(String.format("DatabaseDBusInterfaceImpl.isSettingsOrZoomOrFlightRecorderActive isRecordingOn %s", uiIntegrationService.isRecordingOn()));
				logger.info(String.format("DatabaseDBusInterfaceImpl.isSettingsOrZoomOrFlightRecorderActive getZoomStatus %s", uiIntegrationService.isZoomStatus()));
			}
			if(uiIntegrationService.isRecordingOn() || uiIntegrationService.isZoomStatus() || (isSettingsAccessed != null && Boolean.parseBoolean(isSettingsAccessed) && isSettingsInactive != null && Boolean.parseBoolean(isSettingsInactive))){
				json = "true";
			}
		}catch (Exception e) {
			logger.error(String.format("DatabaseDBusInterfaceImpl.isSettingsOrZoomOrFlightRecorderActive.Exception %s", e));
			json = "false";
		}
		logger.info("DatabaseDBusInterfaceImpl.isSettingsOrZoomOrFlightRecorderActive RETURN [{}]",json);
		return json;
	}
	
	@Override
	public String getAutoLogoutIdleTime() {
		if(logger.isInfoEnabled()) {
			logger.info("DatabaseDBusInterfaceImpl.getAutoLogoutIdleTime.getAutoLogoutIdleTime.getAutoLogoutIdleTime %s", System.getProperty("autoLogoutIdleTime"));
		}
		return System.getProperty("autoLogoutIdleTime");
	}
	
	@Override
	@Generated
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public String setOrUpdateZoomCommand(String command) {
		if(logger.isInfoEnabled()) {
			logger.info(String.format("DatabaseDBusInterfaceImpl.setZoomCommand.setZoomCommand.setZoomCommand %s", command));
		}
		ObjectMapper mapper = new ObjectMapper();
		String jsonResponse = null;
		DBusResponse dBusResponse = new DBusResponse();
		try {
			Map<String, Object> commandData = mapper.readValue(command, Map.class);
			FrontEndMessangerUtility.sendVideoCommand(commandData);
			dBusResponse.setStatus("Success");
			jsonResponse = mapper.writeValueAsString(dBusResponse);
		} catch (JsonProcessingException e) {
			dBusResponse.setStatus("Error");
			logger.info(String.format("DatabaseDBusInterfaceImpl.setZoomCommand.Exception %s", e));
		}
		return jsonResponse;
	}
	
	public String isAnyUserLoggedIn() throws ClassNotFoundException{
		String loggedInEmailID = null;
		if (DeviceTokenMap.getToken("deviceLoggedInUserToken") != null) {
			logger.debug("DatabaseDBusInterfaceImpl.isAnyUserLoggedIn Any User Logged In Found");
			try {
				String username = jwtTokenUtil.getUsernameFromToken(DeviceTokenMap.getToken("deviceLoggedInUserToken"));
				logger.info(" User : {} found logged in !!! ", username);
				User user = userService.getUser(username);
				loggedInEmailID = user.getEmail();
			} catch (JsonProcessingException | CouchbaseLiteException | CollectionNotFoundException e) {
				logger.error(String.format("DatabaseDBusInterfaceImpl.isAnyUserLoggedIn %s", e));
			}
		} else {
			logger.debug("DatabaseDBusInterfaceImpl.isAnyUserLoggedIn No User Logged In Found");
		}
		return loggedInEmailID;
	}
	
	public void captureUserEvent(String eventDesc, String eventType, String userInformation) {
		try {
			Event event = new Event();
			event.setDescription(eventDesc);
			event.setEventType(eventType);
			event.setUserName(userInformation);
			systemEventTrackingService.saveEevent(event);
		}catch (Exception e) {
			logger.error(String.format("DatabaseDBusInterfaceImpl.captureUserEvent.Exception %s", e));
		}
	}
	

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Generated
	public String getInformationAboutUserEvent(String userName){
		if(logger.isInfoEnabled()) {
			logger.info(String.format("DatabaseDBusInterfaceImpl.getInformationAboutUserEvent %s", userName));
		}
		ObjectMapper mapper = new ObjectMapper();
		String jsonResponse = null;
		DBusResponse dBusResponse = new DBusResponse();
		try {
			Event event = systemEventTrackingService.getEventByName(userName);
			logger.info(" Event Object : {}", event);
        	if(null == event) {
        		dBusResponse.setStatus("Error");
        	}else {
        		dBusResponse.setLastLoggedInDeviceName(event.getDeviceName());
        		dBusResponse.setLastLoggedInTime(event.getCreatedDate());
        		dBusResponse.setStatus("Success");
        	}
        	jsonResponse = mapper.writeValueAsString(dBusResponse);
		} catch (CouchbaseLiteException | JsonProcessingException e) {
			dBusResponse.setStatus("Error");
			logger.info(String.format("DatabaseDBusInterfaceImpl.getInformationAboutUserEvent.Exception %s", e));
		}
		return jsonResponse;
		}

	@Override
	@SuppressWarnings("unchecked")
	@Generated
	public String generatePrefCardAuthToken() {
		String dbusResponse = "";
		PrefCardResponse prefCardResponse = new PrefCardResponse();
		try {
			ObjectMapper mapper = new ObjectMapper();

			RestTemplate restTemplate = new RestTemplate();
			String url = System.getProperty("prefCardsApiURL", "https://api.prefcards.com") + "/auth/login";
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(MediaType.APPLICATION_JSON);
			JSONObject requestBody = new JSONObject();
			SecretDBusInterface secrets = commonService.getSecretDBusInterface(DBusConnection.getConnection(DBusConnection.DBusBusType.SYSTEM));
			requestBody.put("email", secrets.getSecretValue("prefCardsEmailID"));
			requestBody.put("password", secrets.getSecretValue("prefCardsPassword"));
			logger.debug("REQUEST [{}]", url);
			HttpEntity<String> entity = new HttpEntity<>(requestBody.toString(), headers);
			ResponseEntity<String> response = restTemplate.exchange(url, HttpMethod.PUT, entity, String.class);
			logger.debug("RESPONSE [{}]", response.getStatusCode());
			String strAuthToken = response.getHeaders().get("Auth").get(0);
			prefCardResponse.setAuth(strAuthToken);
			dbusResponse = mapper.writeValueAsString(prefCardResponse);
		} catch (Exception e) {
			prefCardResponse.setStatus(false);
			prefCardResponse.setErrorMessage("System error while prefCard.");
			logger.debug("Error while DatabaseDBusInterfaceImpl.getPrefCardUrl : {}", e.getMessage());
			logger.error(String.format("DatabaseDBusInterfaceImpl.getPrefCardUrl %s", e));
			dbusResponse = new ObjectMapper().valueToTree(prefCardResponse).toString();
		}
		return dbusResponse;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })	
	@Override
	@Generated
	public String getPrefCardUrl(String request) {
		String dbusResponse = "";
		PrefCardResponse prefCardResponse = new PrefCardResponse();
		try {
			ObjectMapper mapper = new ObjectMapper();
			PrefCardRequest prefCardRequest = mapper.readValue(request, PrefCardRequest.class);
			String loggedInEmailID= isAnyUserLoggedIn();
			String surgeonName = prefCardRequest.getSurgeon();
			if (StringUtils.isBlank(loggedInEmailID) && prefCardRequest.getSurgeon().equalsIgnoreCase("USER")) {
				prefCardResponse.setStatus(false);
				prefCardResponse.setErrorMessage("Kindly login to perform this action.");
				dbusResponse = mapper.writeValueAsString(prefCardResponse);
				return dbusResponse;
			}
			if (StringUtils.isNotBlank(loggedInEmailID) && prefCardRequest.getSurgeon().equalsIgnoreCase("USER")) {
				String username = jwtTokenUtil.getUsernameFromToken(DeviceTokenMap.getToken("deviceLoggedInUserToken"));
				User user = userService.getUser(username);
				surgeonName = user.getFirstName() + " " + user.getLastName();
				prefCardRequest.setSurgeon(surgeonName);
			}

			if(prefCardResponse.isStatus()) {
				prefCardResponse = processForSucessPrefCard(prefCardResponse, mapper, prefCardRequest, surgeonName);
			}
			dbusResponse = mapper.writeValueAsString(prefCardResponse);
		} catch (Exception e) {
			prefCardResponse.setStatus(false);
			prefCardResponse.setErrorMessage("System error while prefCard.");
			logger.debug("Error while DatabaseDBusInterfaceImpl.getPrefCardUrl: {}", e.getMessage());
			logger.error(String.format("DatabaseDBusInterfaceImpl.getPrefCardUrl %s", e));
			dbusResponse = new ObjectMapper().valueToTree(prefCardResponse).toString();
		}
		return dbusResponse;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })	
	private PrefCardResponse processForSucessPrefCard(PrefCardResponse prefCardResponse, ObjectMapper mapper, PrefCardRequest prefCardRequest, String surgeonName) throws Exception {
		logger.debug("Fetch PrefCard {} for Surgeon Name [{}]  ", prefCardRequest.getCardname(), surgeonName );

		RestTemplate restTemplate = new RestTemplate();
		String url = System.getProperty("prefCardsApiURL", "https://api.prefcards.com") + "/auth/login";
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		JSONObject requestBody = new JSONObject();
		SecretDBusInterface secrets = commonService.getSecretDBusInterface(DBusConnection.getConnection(DBusConnection.DBusBusType.SYSTEM));
		requestBody.put("email", secrets.getSecretValue("prefCardsEmailID"));
		requestBody.put("password", secrets.getSecretValue("prefCardsPassword"));
		logger.debug("REQUEST [{}]", url);
		HttpEntity<String> entity = new HttpEntity<>(requestBody.toString(), headers);
		ResponseEntity<String> response = restTemplate.exchange(url, HttpMethod.PUT, entity, String.class);
		logger.debug("RESPONSE [{}]", response.getStatusCode());
		String strAuthToken = response.getHeaders().get("Auth").get(0);
		String strFacilityId = "";
		if (!ObjectUtils.isEmpty(response)) {
			JsonNode root = mapper.readTree(response.getBody());
			JsonNode entityAccess = root.get("entityAccess");
			if (entityAccess.isArray()) {
				for (JsonNode objNode : entityAccess) {
					strFacilityId = objNode.get("facility").get("id").asText();
				}
			}
		}
		prefCardResponse.setAuth(strAuthToken);
		prefCardResponse.setFacilityId(strFacilityId);
		prefCardResponse = getSurgeonIds(prefCardRequest, prefCardResponse);

		if (StringUtils.isNotBlank(prefCardRequest.getCardname())) {
			prefCardResponse = getPrefCardIds(prefCardRequest, prefCardResponse);
		} 
		validatePrefCardResponse(prefCardResponse, prefCardRequest);
		return prefCardResponse;
	}

	private void validatePrefCardResponse(PrefCardResponse prefCardResponse, PrefCardRequest prefCardRequest) {
		String webURL = "";
		if (StringUtils.isBlank(prefCardResponse.getAuth()) || StringUtils.isBlank(prefCardResponse.getFacilityId())) {
			prefCardResponse.setStatus(false);
			prefCardResponse.setErrorMessage("Unable to access prefCards API.");
		}

		if (StringUtils.isBlank(prefCardResponse.getSurgeonIds())) {
			prefCardResponse.setStatus(false);
			prefCardResponse.setErrorMessage("Unable to find the Surgeon with name "+ prefCardRequest.getSurgeon() +" in prefCard App.");
		}

		if (StringUtils.isNotBlank(prefCardRequest.getCardname()) && StringUtils.isBlank(prefCardResponse.getCardId())) {
			prefCardResponse.setStatus(false);
			prefCardResponse.setErrorMessage("Unable to find the prefCard with name "+ prefCardRequest.getCardname() +" in prefCard App.");
		}

		if (StringUtils.isNotBlank(prefCardResponse.getAuth()) && StringUtils.isNotBlank(prefCardResponse.getFacilityId())
				&& StringUtils.isNotBlank(prefCardResponse.getSurgeonIds()) && StringUtils.isNotBlank(prefCardResponse.getCardId())) {
			logger.debug("Return Child page URL ....");
			webURL = "https://app.prefcards.com/card/" + prefCardResponse.getCardId() + "?ae="+ prefCardResponse.getFacilityId();
			prefCardResponse.setUrl(webURL);
		}else if (StringUtils.isNotBlank(prefCardResponse.getAuth()) && StringUtils.isNotBlank(prefCardResponse.getFacilityId())
				&& StringUtils.isNotBlank(prefCardResponse.getSurgeonIds())) {
			logger.debug("Return Main Page URL ....");
			webURL = "https://app.prefcards.com/cards?surgeon=" + prefCardResponse.getSurgeonIds() +"&ae="+ prefCardResponse.getFacilityId();
			prefCardResponse.setUrl(webURL);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public PrefCardResponse getSurgeonIds(PrefCardRequest prefCardRequest, PrefCardResponse prefCardResponse) throws Exception{
		RestTemplate restTemplate = new RestTemplate();
		String url = System.getProperty("prefCardsApiURL", "https://api.prefcards.com") + "/facilities/" + prefCardResponse.getFacilityId() + "/surgeons?page.start=0&page.limit=25&page.filter=" + prefCardRequest.getSurgeon() + "&page.sort=surgeon.last:asc";				
		logger.debug("getSurgeonIds URL [{}]", url);
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		headers.set("Auth", prefCardResponse.getAuth());
		HttpEntity<String> entity = new HttpEntity<>(headers);
		ResponseEntity<String> response = restTemplate.exchange(url, HttpMethod.GET, entity, String.class);
		logger.debug("getSurgeonIds RESPONSE [{}]", response);
		String surgeonId = "";
		Map<String,String> surgeonData= new HashMap<>();
		return proccedForPrefCard(prefCardRequest, prefCardResponse, response, surgeonId, surgeonData);
	}

	private PrefCardResponse proccedForPrefCard(PrefCardRequest prefCardRequest, PrefCardResponse prefCardResponse,
			ResponseEntity<String> response, String surgeonId, Map<String, String> surgeonData) {
		if (!ObjectUtils.isEmpty(response)) {
			try {
				ObjectMapper mapper = new ObjectMapper();
				JsonNode root = mapper.readTree(response.getBody());
				if (root.isArray()) {	
					surgeonId = validateForSurgon(surgeonId, surgeonData, root);
				}
				logger.debug("SurgonData Map [{}]", surgeonData);
				if(surgeonData.containsKey(StringUtils.replace(prefCardRequest.getSurgeon(), " ", "_"))) {
					surgeonId = surgeonData.get(StringUtils.replace(prefCardRequest.getSurgeon(), " ", "_"));
				}

				logger.debug("surgeonId [{}]", surgeonId);
				prefCardResponse.setSurgeonIds(surgeonId);
			} catch (JsonProcessingException e) {
				e.printStackTrace();
			}
		}
		return prefCardResponse;
	}

	private String validateForSurgon(String surgeonId, Map<String, String> surgeonData, JsonNode root) {
		String sugeonKey = "";
		for (JsonNode objNode : root) {
			if (objNode.get("surgeon") != null) {
				surgeonId = objNode.get("surgeon").get("id").asText(); 
				sugeonKey = objNode.get("surgeon").get("first").asText() + "_" + objNode.get("surgeon").get("last").asText();
				surgeonData.put(sugeonKey, surgeonId);
			}
		}
		return surgeonId;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })	
	public PrefCardResponse getPrefCardIds(PrefCardRequest prefCardRequest, PrefCardResponse prefCardResponse)
			throws Exception {
		RestTemplate restTemplate = new RestTemplate();
		String url = System.getProperty("prefCardsApiURL", "https://api.prefcards.com") + "/facilities/" + prefCardResponse.getFacilityId() +"/cards?surgeonIds=" + prefCardResponse.getSurgeonIds() + "&page.start=0&page.limit=25&page.filter=" + prefCardRequest.getCardname();				
		logger.debug("getPrefCardIds URL [{}]", url);
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		headers.set("Auth", prefCardResponse.getAuth());
		HttpEntity<String> entity = new HttpEntity<>(headers);
		ResponseEntity<String> response = restTemplate.exchange(url, HttpMethod.GET, entity, String.class);
		logger.debug("getPrefCardIds RESPONSE [{}]", response);
		String prefCardId = "";
		if (!ObjectUtils.isEmpty(response)) {
			ObjectMapper mapper = new ObjectMapper();
			JsonNode root = mapper.readTree(response.getBody());
			if (root.isArray()) {		
				for(JsonNode objNode : root) {
					if(objNode.get("id") != null) {
						prefCardId = objNode.get("id").asText();
						break;
					}
				}
			}
			prefCardResponse.setCardId(prefCardId);
		}
		return prefCardResponse;
	}
	
	@Override
	public 	String deviceSecret() {
		logger.debug("DatabaseDBusInterfaceImpl.deviceSecret.............");
		return DeviceSecrets.hashMap.toString();
	}

	@Override
	public String getDeviceSetup() {
		logger.info("DatabaseDBusInterfaceImpl.getDeviceSetup Called --------------");
		return getDeviceSettingsByName(DeviceScreenName.DEVICESETUP.name());
	}
	
	@Override
	public String getDeviceSystemAudio() {
		logger.info("DatabaseDBusInterfaceImpl.getDeviceSystemAudio Called --------------");
		return getDeviceSettingsByName(DeviceScreenName.SYSTEMAUDIO.name());
	}

	@Override
	public String getDeviceDisplaySetting() {
		logger.info("DatabaseDBusInterfaceImpl.getDisplaySetting Called --------------");
		return getDeviceSettingsByName(DeviceScreenName.DISPLAYSETTING.name());
	}
	
	@Override
	public String getDeviceApplicationControl() {
		logger.info("DatabaseDBusInterfaceImpl.getDeviceApplicationControl Called --------------");
		return getDeviceSettingsByName(DeviceScreenName.DEVICEAPPLICATIONCONTROL.name());
	}
	
	private String getDeviceSettingsByName(String methodFor) {
		ObjectMapper mapper = new ObjectMapper();
		mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
		String json = null;
		try {
			 DeviceSettings deviceSettings = databaseManagerRepository
					.fetchDeviceSettingsByDeviceId(System.getenv("AWS_IOT_THING_NAME"));
			if(methodFor.equals(DeviceScreenName.DEVICEAPPLICATIONCONTROL.name())) {
				json = mapper.writeValueAsString(deviceSettings.getDeviceApplicationControl());
			}else if(methodFor.equals(DeviceScreenName.DISPLAYSETTING.name())) {
				json = mapper.writeValueAsString(deviceSettings.getDisplaySetting());
			}else if(methodFor.equals(DeviceScreenName.SYSTEMAUDIO.name())) {
				json = mapper.writeValueAsString(deviceSettings.getSystemAudio());
			}else if(methodFor.equals(DeviceScreenName.DEVICESETUP.name())) {
				DeviceSetupResponse deviceSetupResponse = new DeviceSetupResponse(
						deviceSettings.getDeviceName(),
						deviceSettings.getLanguage(),
						deviceSettings.isVoiceControl(), 
						deviceSettings.getDeviceRoomCamera(),
						deviceSettings.getVirtualTabletTimeout());
				json = mapper.writeValueAsString(deviceSetupResponse);
			}else if(methodFor.equals(DeviceScreenName.DATETIME.name())) {
				json = mapper.writeValueAsString(deviceSettings.getDateTimeSetting());
			}
			logger.info("DatabaseDBusInterfaceImpl.getDeviceSettingsByName RETURN [{}]", json);
		} catch (JsonProcessingException | CouchbaseLiteException e) {
			logger.error(String.format("DatabaseDBusInterfaceImpl.getDeviceSettingsByName.Exception %s", e));
		}
		return json;
	}

	  @Override
	    public String updateSpotifyToken(String accessToken, String refreshToken) throws JsonProcessingException, ClassNotFoundException, CouchbaseLiteException, CollectionNotFoundException, DBusException {
	        ObjectMapper mapper = new ObjectMapper();
	        String json = null;
	        DBusResponse dBusResponse = new DBusResponse();
			try {
				if (DeviceTokenMap.getToken("deviceLoggedInUserToken") != null) {
					String username = jwtTokenUtil.getUsernameFromToken(DeviceTokenMap.getToken("deviceLoggedInUserToken"));
					logger.info(" User : {} found logged in !!! ", username);
					User user = userService.getUserForSpotify(username);

					SpotifyConfiguration userSpotifyConfiguration = user.getUserPreference().getSpotifyConfiguration();

					if(userSpotifyConfiguration != null && userSpotifyConfiguration.getUserName() != null && userSpotifyConfiguration.getPassword() !=null){
						SpotifyConfiguration spotifyConfiguration = new SpotifyConfiguration(userSpotifyConfiguration.getUserName(), userSpotifyConfiguration.getPassword(), accessToken, refreshToken);
						user.getUserPreference().setSpotifyConfiguration(spotifyConfiguration);
						userService.updateUserPreference(user,DeviceScreenName.SPOTIFYSETUP.getScreenName());
						dBusResponse.setStatus("Success");
					}else {
						logger.info("DatabaseDBusInterfaceImpl.getSpotifyInfo: Credentials Not Found");
						dBusResponse.setStatus("Crendetials Not Found");
					}
				}else {
					logger.debug("DatabaseDBusInterfaceImpl.isAnyUserLoggedIn No User Logged In Found");
				}

				
			} catch (JsonProcessingException | CouchbaseLiteException | CollectionNotFoundException e) {
				dBusResponse.setStatus("Error");
				logger.error(String.format("DatabaseDBusInterfaceImpl.updateSpotifyToken.Exception %s", e));
			}

	      json = mapper.writeValueAsString(dBusResponse);
	      logger.info("DatabaseDBusInterfaceImpl.getLoggedInUserInformation RETURN [{}]", json);
	      return json;
	    }

		@Override
		public String getSpotifyInfo() throws JsonProcessingException, ClassNotFoundException, CouchbaseLiteException, CollectionNotFoundException {
			ObjectMapper mapper = new ObjectMapper();
			String json = null;
			DBusResponse dBusResponse = new DBusResponse();
			try {
				if (DeviceTokenMap.getToken("deviceLoggedInUserToken") != null) {
					String username = jwtTokenUtil.getUsernameFromToken(DeviceTokenMap.getToken("deviceLoggedInUserToken"));
					logger.info(" User : {} found logged in !!! ", username);
					User user = userService.getUserForSpotify(username);

					SpotifyConfiguration userConfig = user.getUserPreference().getSpotifyConfiguration();

					if(userConfig != null && userConfig.getUserName() != null && userConfig.getPassword() !=null){
						logger.info("Going to share spotifyInfo !!!");
						dBusResponse.setStatus("Success");
						dBusResponse.setSpotifyConfiguration(userConfig);
					}else {
						logger.info("DatabaseDBusInterfaceImpl.getSpotifyInfo: Credentials Not Found");
						dBusResponse.setStatus("Crendetials Not Found");
					}
				}else {
					logger.debug("DatabaseDBusInterfaceImpl.isAnyUserLoggedIn No User Logged In Found");
				}

				json = mapper.writeValueAsString(dBusResponse);
			} catch (JsonProcessingException e) {
				logger.error(String.format("DatabaseDBusInterfaceImpl.getSpotifyInfo.Exception %s", e));
			}
			logger.info("DatabaseDBusInterfaceImpl.getSpotifyInfo RETURN [{}]", json != null);
			return json;
		}

		@Override
		public String getMiroTalkState() {
			return MiroTalkState.getMiroTalkState();
		}
		
	
		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		@Generated
		public String applyMiroTalkCommand(String command) {
			logger.info(String.format("DatabaseDBusInterfaceImpl.applyMiroTalkCommand %s", command));
			ObjectMapper mapper = new ObjectMapper();
			String jsonResponse = null;
			DBusResponse dBusResponse = new DBusResponse();
			try {
				Map<String, Object> commandData = mapper.readValue(command, Map.class);
				FrontEndMessangerUtility.sendCommandsToMiroTalk(commandData);
				dBusResponse.setStatus("Success");
				jsonResponse = mapper.writeValueAsString(dBusResponse);
			} catch (JsonProcessingException e) {
				dBusResponse.setStatus("Error");
				logger.info(String.format("DatabaseDBusInterfaceImpl.setZoomCommand.Exception %s", e));
			}
			return jsonResponse;
		}
		
	@Override
	public String getUserSetup() throws ClassNotFoundException, CollectionNotFoundException {
		logger.info("DatabaseDBusInterfaceImpl.getUserSetup Called --------------");
		return getUserByName(DeviceScreenName.USERSETUP.name());
	}

	@Override
	public String getUserSystemAudio() throws ClassNotFoundException, CollectionNotFoundException {
		logger.info("DatabaseDBusInterfaceImpl.getUserSystemAudio Called --------------");
		return getUserByName(DeviceScreenName.USERSYSTEMAUDIO.name());
	}

	@Override
	public String getUserFeatures() throws ClassNotFoundException, CollectionNotFoundException {
		logger.info("DatabaseDBusInterfaceImpl.getUserFeatures Called --------------");
		return getUserByName(DeviceScreenName.USERFEATURES.name());
	}

	@Override
	public String getUserCommunicationNotification() throws ClassNotFoundException, CollectionNotFoundException {
		logger.info("DatabaseDBusInterfaceImpl.getUserCommunicationNotification Called --------------");
		return getUserByName(DeviceScreenName.USERNOTIFICATION.name());
	}

	@Override
	public String getUserMusicSetting() throws ClassNotFoundException, CollectionNotFoundException {
		logger.info("DatabaseDBusInterfaceImpl.getUserMusicSetting Called --------------");
		return getUserByName(DeviceScreenName.MUSICSETTING.name());
	}

	private String getUserByName(String methodFor) throws ClassNotFoundException, CollectionNotFoundException {
		ObjectMapper mapper = new ObjectMapper();
		mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
		String json = null;
		try {
			if (DeviceTokenMap.getToken("deviceLoggedInUserToken") != null) {
				String username = jwtTokenUtil.getUsernameFromToken(DeviceTokenMap.getToken("deviceLoggedInUserToken"));
				logger.info(" User : {} found logged in !!! ", username);
				User user = userService.getUser(username);
				if(methodFor.equals(DeviceScreenName.USERFEATURES.name())) {
					json = mapper.writeValueAsString(user.getUserPreference().getUserFeature());
				}else if(methodFor.equals(DeviceScreenName.MUSICSETTING.name())) {
					json = mapper.writeValueAsString(user.getUserPreference().getMusicSetting());
				}else if(methodFor.equals(DeviceScreenName.USERSYSTEMAUDIO.name())) {
					json = mapper.writeValueAsString(user.getUserPreference().getSystemAudio());
				}else if(methodFor.equals(DeviceScreenName.USERSETUP.name())) {
					UserSetupResponse userSetupResponse = new UserSetupResponse(
							user.getUserPreference().isDeviceVoiceControl(),
							user.getUserPreference().getDeviceRoomCamera());
					json = mapper.writeValueAsString(userSetupResponse);
				}else if(methodFor.equals(DeviceScreenName.USERNOTIFICATION.name())) {
					json = mapper.writeValueAsString(user.getUserPreference().getCommunicationNotiAlert());
				}
				logger.info("DatabaseDBusInterfaceImpl.getDeviceSettingsByName RETURN [{}]", json);
			}else {
				logger.debug("DatabaseDBusInterfaceImpl.getUserByName No User Logged In Found");
			}
		} catch (JsonProcessingException | CouchbaseLiteException e) {
			logger.error(String.format("DatabaseDBusInterfaceImpl.getUserByName.Exception %s", e));
		}
		return json;
	}
	
	@Override
	public String saveInternalDeviceToDeviceSMS(String deviceSmsString) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {
		logger.info("DatabaseDBusInterfaceImpl.saveInternalDeviceToDeviceSMS Called --------------");
    	ObjectMapper mapper = new ObjectMapper();
		DeviceToDeviceSMSRequest deviceToDeviceSMSRequest = mapper.readValue(deviceSmsString, DeviceToDeviceSMSRequest.class);
		DeviceSettings fromDeviceDetails = databaseManagerRepository
				.fetchDeviceSettingsByDeviceId(System.getenv("AWS_IOT_THING_NAME"));
		
		DeviceSettings toDeviceDetails = databaseManagerRepository
				.getDeviceSettingsById(UUID.fromString(deviceToDeviceSMSRequest.getToDeviceId()));
		
		if(fromDeviceDetails != null && toDeviceDetails != null && fromDeviceDetails.getId() != null && toDeviceDetails.getId() != null) {
			smsService.saveInternalDeviceToDeviceSMS(fromDeviceDetails, toDeviceDetails, deviceToDeviceSMSRequest.getSmsBody());
			return "Success";
		}
		logger.info("device details not exists");
		return "Error";
	}

	@Override
	public String sendExternalSMSToUser(String sendSmsRequestString)
			throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {
		logger.info("DatabaseDBusInterfaceImpl.getAllSMSByDeviceId Called --------------");
		ObjectMapper mapper = new ObjectMapper();
		SendSMSRequest sendSmsRequest = mapper.readValue(sendSmsRequestString, SendSMSRequest.class);
		DeviceSettings fromDeviceDetails = databaseManagerRepository
				.fetchDeviceSettingsByDeviceId(System.getenv("AWS_IOT_THING_NAME"));
		sendSmsRequest.setFromDeviceId(fromDeviceDetails.getId());
		return snsUtil.sendSMSToUser(sendSmsRequest, fromDeviceDetails.getTenantID());
	}

	@Override
	public int getUnreadMessageTotalCount() throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {
		logger.info("DatabaseDBusInterfaceImpl.getUnreadMessageTotalCount Called --------------");
		DeviceSettings fromDeviceDetails = databaseManagerRepository
				.fetchDeviceSettingsByDeviceId(System.getenv("AWS_IOT_THING_NAME"));
		return smsService.getUnreadMessageTotalCount(fromDeviceDetails);
	}
	
    @Override
    public String getAllSMS() throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {
    	logger.info("DatabaseDBusInterfaceImpl.getInternalDeviceToDeviceSMS Called --------------");
    	DeviceSettings fromDeviceDetails = databaseManagerRepository
				.fetchDeviceSettingsByDeviceId(System.getenv("AWS_IOT_THING_NAME"));
    	ObjectMapper mapper  = new ObjectMapper();
    	return mapper.writeValueAsString(smsService.getAllSMS(fromDeviceDetails));
    }

	@Override
	public String getAllSMSByOneToOneHistory(String smsRequestString)
			throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {
		logger.info("DatabaseDBusInterfaceImpl.getAllSMSByDeviceId Called --------------");
		ObjectMapper mapper = new ObjectMapper();
		DeviceAllSMSRequest deviceAllSMSRequest = mapper.readValue(smsRequestString, DeviceAllSMSRequest.class);
		DeviceSettings fromDeviceDetails = databaseManagerRepository
				.fetchDeviceSettingsByDeviceId(System.getenv("AWS_IOT_THING_NAME"));
		return mapper.writeValueAsString(smsService.getAllSMSByOneToOneHistory(fromDeviceDetails, deviceAllSMSRequest));
	}

	@Override
	public String getNotificationList() throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {
		logger.info("DatabaseDBusInterfaceImpl.getNotificationList Called --------------");
		DeviceSettings fromDeviceDetails = databaseManagerRepository
				.fetchDeviceSettingsByDeviceId(System.getenv("AWS_IOT_THING_NAME"));
    	ObjectMapper mapper  = new ObjectMapper();
    	return mapper.writeValueAsString(notificationService.getNotifications(fromDeviceDetails.getId()));
	}

	@Override
	public int getUnreadNotificationCount() throws JsonProcessingException, CouchbaseLiteException,
			CollectionNotFoundException {
		logger.info("DatabaseDBusInterfaceImpl.getUnreadNotificationCount Called --------------");
		DeviceSettings fromDeviceDetails = databaseManagerRepository
				.fetchDeviceSettingsByDeviceId(System.getenv("AWS_IOT_THING_NAME"));
    	return notificationService.getUnreadNotificationCount(fromDeviceDetails.getId());
	}

	@Override
	public String clearNotifications() throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {
		logger.info("DatabaseDBusInterfaceImpl.clearNotifications Called --------------");
		DeviceSettings fromDeviceDetails = databaseManagerRepository
				.fetchDeviceSettingsByDeviceId(System.getenv("AWS_IOT_THING_NAME"));
    	notificationService.clearNotification(fromDeviceDetails.getId());
		return "Success";
	}

	@Override
	public String readNotificationFromUnread(String notificationId) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {
		logger.info("DatabaseDBusInterfaceImpl.readNotificationFromUnread Called --------------");
		DeviceSettings fromDeviceDetails = databaseManagerRepository
				.fetchDeviceSettingsByDeviceId(System.getenv("AWS_IOT_THING_NAME"));
		notificationService.readNotificationFromUnread(fromDeviceDetails.getId(), UUID.fromString(notificationId));
		return "Success";
	}

	@Override
	public String createCallHistory(String deviceCallRequestString) throws JsonMappingException, JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {
		logger.info("DatabaseDBusInterfaceImpl.createCallHistory Called --------------");
        ObjectMapper mapper = new ObjectMapper();
        DeviceCallRequest deviceCallRequest = mapper.readValue(deviceCallRequestString, DeviceCallRequest.class);
		DeviceSettings fromDeviceDetails = databaseManagerRepository
				.fetchDeviceSettingsByDeviceId(System.getenv("AWS_IOT_THING_NAME"));
        callHistoryService.saveCallHistory(fromDeviceDetails.getId(),fromDeviceDetails.getTenantID(), deviceCallRequest, false);
		return "Success";
	}

	@Override
	public String getCallHistory() throws JsonProcessingException, ClassNotFoundException, CouchbaseLiteException, CollectionNotFoundException {
		logger.info("DatabaseDBusInterfaceImpl.getCallHistory Called --------------");
		DeviceSettings fromDeviceDetails = databaseManagerRepository
				.fetchDeviceSettingsByDeviceId(System.getenv("AWS_IOT_THING_NAME"));
		ObjectMapper mapper  = new ObjectMapper();
    	return mapper.writeValueAsString(callHistoryService.getCallHistory(fromDeviceDetails));
	}

	@Override
	public String createNotification(String notificationRequestString)
			throws JsonProcessingException, ClassNotFoundException, CouchbaseLiteException, CollectionNotFoundException {
		logger.info("DatabaseDBusInterfaceImpl.createNotification Called --------------");
		ObjectMapper mapper = new ObjectMapper();
		NotificationRequest notificationRequest = mapper.readValue(notificationRequestString, NotificationRequest.class);
		DeviceSettings fromDeviceDetails = databaseManagerRepository
				.fetchDeviceSettingsByDeviceId(System.getenv("AWS_IOT_THING_NAME"));
		Notifications notification = new Notifications(GenUUIDUtils.getRandomUUID(), fromDeviceDetails.getId(), notificationRequest.getToId(), 
				notificationRequest.getType(), DateUtils.currentDateAndTime(), "{deviceName}", notificationRequest.getDescription(), 
				false, true);
		notificationService.createNotification(notification, fromDeviceDetails.getTenantID());
		return "Success";
	}

	@Override
	public int getUnreadCallCount() throws JsonProcessingException, CouchbaseLiteException {
		logger.info("DatabaseDBusInterfaceImpl.getUnreadCallCount Called --------------");
		DeviceSettings fromDeviceDetails = databaseManagerRepository
				.fetchDeviceSettingsByDeviceId(System.getenv("AWS_IOT_THING_NAME"));
    	return callHistoryService.getUnreadCallCount(fromDeviceDetails.getId().toString());
	}

	@Override
	public int getUnreadUpdateTotalCount() throws JsonProcessingException, CouchbaseLiteException {
		logger.info("DatabaseDBusInterfaceImpl.getUnreadSettingCount Called --------------");
		DeviceSettings fromDeviceDetails = databaseManagerRepository
				.fetchDeviceSettingsByDeviceId(System.getenv("AWS_IOT_THING_NAME"));
		return settingService.getUnreadUpdateTotalCount(fromDeviceDetails);
	}
}
