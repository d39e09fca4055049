/*
 * Handles checks for, and the start of, OS and FPGA upgrades. Cloud-sourced requests call a Lambda
 * function with the current version and type, then unwrap its quoted JSON reply. USB-sourced
 * checks ask the update manager over the system D-Bus. startUpdate fills the request with a
 * command ID and, for cloud requests, the Lambda's URL, checksum and latest version. It also
 * records the installed version, saves a DeviceUpgradeInfo under that command ID and publishes the
 * request to the upgrade-request topic. readNotificationForUpdate passes this device's settings id
 * to the notification service's FOTA read.
 */
package com.nortevio.service.impl;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nortevio.dto.UpgradeRequest;
import com.nortevio.dto.UpgradeResponse;
import com.nortevio.entity.DatabaseManagerTopics;
import com.nortevio.entity.DeviceSettings;
import com.nortevio.entity.DeviceUpgradeInfo;
import com.nortevio.entity.DocTypeCollections;
import com.nortevio.entity.UpgradeSource;
import com.nortevio.entity.UpgradeType;
import com.nortevio.entity.User;
import com.nortevio.exception.CollectionNotFoundException;
import com.nortevio.exception.UpgradeException;
import com.nortevio.repository.DatabaseManagerRepository;
import com.nortevio.service.DatabaseManagerPublisherService;
import com.nortevio.service.DeviceSettingsService;
import com.nortevio.service.DeviceUpgradeInfoService;
import com.nortevio.service.NotificationService;
import com.nortevio.service.UpdateService;
import com.nortevio.updatemanager.UpdateManagerDBusInterface;
import com.nortevio.util.DateUtils;
import com.nortevio.util.GenUUIDUtils;
import com.nortevio.util.LambdaUtil;

import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.freedesktop.dbus.connections.impl.DBusConnection;
import org.freedesktop.dbus.exceptions.DBusException;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UpdateServiceImpl implements UpdateService {

	@Autowired
	DatabaseManagerRepository<User, UUID> databaseManagerRepository;

	@Autowired
	DatabaseManagerPublisherService databaseManagerPublisherService;

	@Autowired
	DeviceSettingsService deviceSettingsService;

	@Autowired
	DeviceUpgradeInfoService deviceUpgradeInfoService;

	@Autowired
	NotificationService notificationService;

	Logger logger = LogManager.getLogger(UpdateServiceImpl.class);

	@Override
	public UpgradeResponse getLatestOSVersion(UpgradeRequest upgradeRequest) throws JSONException, JsonProcessingException, CollectionNotFoundException, CouchbaseLiteException, DBusException, UpgradeException {
		if (upgradeRequest.getSource().equals(UpgradeSource.CLOUD)) {
			JSONObject json = getLambdaResponse(false, upgradeRequest.getVersion(), upgradeRequest.getType().name());
			if (json.has("latestVersion") && ObjectUtils.isNotEmpty(json.get("latestVersion")))
				return new UpgradeResponse(json.get("latestVersion").toString(), json.get("size").toString(), "", "");
			else
				throw new UpgradeException((json.has("message") && ObjectUtils.isNotEmpty(json.get("message"))) ? json.getString("message") : "Internal server error");
		} else if (upgradeRequest.getSource().equals(UpgradeSource.USB)) {
			return processedForUSB(upgradeRequest);
		}
		return null;
	}

	private UpgradeResponse processedForUSB(UpgradeRequest upgradeRequest)
			throws DBusException, JsonProcessingException, UpgradeException {
		Gson gson = new Gson();
		upgradeRequest.setCommandID(GenUUIDUtils.getRandomUUID().toString());
		DBusConnection conn = DBusConnection.getConnection(DBusConnection.DBusBusType.SYSTEM);
		UpdateManagerDBusInterface updateManager = conn.getRemoteObject(
				"com.nortevio.updatemanager", "/", UpdateManagerDBusInterface.class);
		String request = new ObjectMapper().writeValueAsString(upgradeRequest);
		logger.info("request::: {}", request);
		String response = updateManager.checkUSBUpdate(request);
		logger.info("response::: {}", response);
		@SuppressWarnings("unchecked")
		Map<String, Object> json = gson.fromJson(response, Map.class);
		logger.info("json::: {}", json);
		if (!ObjectUtils.isEmpty(json)) {
			// A non-blank availableVersion takes precedence; failing that, a non-blank info string
			// becomes the UpgradeException message, and otherwise null is returned.
			if (json.containsKey("availableVersion") && !StringUtils.isBlank(json.get("availableVersion").toString())) {
				String size = json.containsKey("size") && ObjectUtils.isNotEmpty(json.get("size")) ? json.get("size").toString() : "";
				return new UpgradeResponse(json.get("availableVersion").toString(), size, "", json.get("commandID").toString());
			} else if (json.containsKey("info") && !StringUtils.isBlank(json.get("info").toString())) {
				throw new UpgradeException(json.get("info").toString());
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	private JSONObject getLambdaResponse(boolean fetchUrl, String version, String type)
			throws JSONException, JsonProcessingException, CouchbaseLiteException {
		if (StringUtils.isEmpty(version)) {
			if (type.equalsIgnoreCase(UpgradeType.OS.name())) {
				version = deviceSettingsService.getOsversion(System.getenv("AWS_IOT_THING_NAME"));
				version = !StringUtils.isEmpty(version) ? version : "00.00.00";
			} else {
				version = deviceSettingsService.getFPGAVersion(System.getenv("AWS_IOT_THING_NAME"));
				version = !StringUtils.isEmpty(version) ? version : "0.0.0";
			}
		}
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("currentVersion", version);
		jsonObject.addProperty("fetchUrl", fetchUrl);
		jsonObject.addProperty("type", type);
		// For example, an OS check with no stored version sends
		// {"currentVersion":"00.00.00","fetchUrl":false,"type":"OS"}.
		LambdaUtil lambdaUtil = new LambdaUtil();
		String response = lambdaUtil.invokeLambda("arn:aws:lambda:us-west-2:<ACCOUNT_ID>:function:S3PresignedURLLambda",
				jsonObject);
		logger.info("Response from Lambda:::{}", response);
		// The lambda returns a quoted JSON string with escaped quotes
		response = response.replace("\\\"", "\"");
		// A reply such as "{\"latestVersion\":\"1.2.0\"}" becomes "{"latestVersion":"1.2.0"}"
		// after the replace, and the substring drops the outer quotes to leave
		// {"latestVersion":"1.2.0"}.
		return new JSONObject(response.substring(1, response.length() - 1));
	}

	@Override
	public void startUpdate(UpgradeRequest upgradeRequest) throws JSONException, JsonProcessingException, CollectionNotFoundException, CouchbaseLiteException {
		if (upgradeRequest.getSource().equals(UpgradeSource.CLOUD)) {
			JSONObject json = getLambdaResponse(true, upgradeRequest.getVersion(), upgradeRequest.getType().name());
			upgradeRequest.setCommandID(GenUUIDUtils.getRandomUUID().toString());
			upgradeRequest.setUrl(json.has("preSignedURL") ? json.get("preSignedURL").toString() : "");
			upgradeRequest.setMd5checksum(json.has("checksum") ? json.get("checksum").toString() : "");
			upgradeRequest.setAvailableVersion(json.has("latestVersion") ? json.get("latestVersion").toString() : "");
		}
		// For OS and FPGA, version is overwritten with the installed version, so the saved record
		// holds the installed version followed by the target availableVersion.
		if (upgradeRequest.getType().equals(UpgradeType.OS)) {
			upgradeRequest.setVersion(deviceSettingsService.getOsversion(System.getenv("AWS_IOT_THING_NAME")));
		}
		if (upgradeRequest.getType().equals(UpgradeType.FPGA)) {
			upgradeRequest.setVersion(deviceSettingsService.getFPGAVersion(System.getenv("AWS_IOT_THING_NAME")));
		}
		databaseManagerRepository.fetchDeviceSettingsByDeviceId("AWS_IOT_THING_NAME");
		// The record is saved before publishing, so a failed publish still leaves it stored under
		// this command ID; the tenant id comes from the tenantID system property.
		deviceUpgradeInfoService.save(new DeviceUpgradeInfo(upgradeRequest.getCommandID(), DateUtils.currentDateAndTime(),
				System.getProperty("tenantID"), System.getenv("AWS_IOT_THING_NAME"),
				DocTypeCollections.DEVICEUPGRADECOLLECTION.name(), upgradeRequest.getVersion(), upgradeRequest.getAvailableVersion()));
		publishMessage(upgradeRequest, DatabaseManagerTopics.UPGRADEREQUEST.getTopic());
	}

	private void publishMessage(UpgradeRequest upgradeRequest, String topic) throws JsonProcessingException {
		// The whole request is serialized with Jackson, including the URL and checksum set for
		// cloud upgrades.
		ObjectMapper mapper = new ObjectMapper();
		String message = mapper.writeValueAsString(upgradeRequest);
		logger.info("Publishing message to topic::: {} :: with message {}", topic, message);
		databaseManagerPublisherService.publishToTopic(topic, message);
	}

	@Override
	public void readNotificationForUpdate() throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {
		logger.info("call method readNotificationForUpdate");
		DeviceSettings fromDeviceDetails = databaseManagerRepository
				.fetchDeviceSettingsByDeviceId(System.getenv("AWS_IOT_THING_NAME"));
		notificationService.readNotificationFOTA(fromDeviceDetails.getId());
	}
}
