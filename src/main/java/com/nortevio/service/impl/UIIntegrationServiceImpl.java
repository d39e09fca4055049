/*
 * Bridges UI requests to device-side services. Enrollment is turned into JSON and published to a
 * database-manager topic. Device details, time zones, reset, recording status and log collection
 * go over the system D-Bus to update-manager and flight-recorder services, which reply with JSON
 * strings that Jackson parses. Each D-Bus method opens a system bus connection and looks up the
 * remote object at path "/" on every call. Reset, recording status, meeting and log-collection
 * failures are caught and turned into log entries, false or null, while the about and time-zone
 * lookups pass their checked exceptions on to the caller.
 */
package com.nortevio.service.impl;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nortevio.config.ZoomMeetingVerificationConfig;
import com.nortevio.dto.AboutResponse;
import com.nortevio.dto.Timezone;
import com.nortevio.dto.UserDetails;
import com.nortevio.entity.DatabaseManagerTopics;
import com.nortevio.entity.DeviceSettings;
import com.nortevio.entity.Enrollment;
import com.nortevio.entity.Network;
import com.nortevio.entity.WiFi;
import com.nortevio.exception.CollectionNotFoundException;
import com.nortevio.flightrecorder.FlightRecorderDBusInterface;
import com.nortevio.repository.DatabaseManagerRepository;
import com.nortevio.service.CommonService;
import com.nortevio.service.DatabaseManagerPublisherService;
import com.nortevio.service.DeviceSettingsService;
import com.nortevio.service.NetworkService;
import com.nortevio.service.TenantService;
import com.nortevio.service.UIIntegrationService;
import com.nortevio.updatemanager.UpdateManagerDBusInterface;
import com.nortevio.util.GenUUIDUtils;
import com.nortevio.util.S3Util;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.freedesktop.dbus.connections.impl.DBusConnection;
import org.freedesktop.dbus.exceptions.DBusException;
import org.freedesktop.dbus.exceptions.DBusExecutionException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UIIntegrationServiceImpl implements UIIntegrationService {
	static Logger logger = LogManager.getLogger(UIIntegrationServiceImpl.class);

	@Autowired
	DatabaseManagerPublisherService databaseManagerPublisherService;

	@Autowired
	DatabaseManagerRepository<Object, UUID> databaseManagerRepository;

	@Autowired
	DeviceSettingsService deviceSettingsService;
	
	@Autowired
	TenantService tenantService;
	
	@Autowired
	ZoomMeetingVerificationConfig zoomMeetingVerificationConfig;

	@Autowired
	NetworkService networkService;
	
	@Autowired
	CommonService commonService;

	@Override
	public void initiateEnrollemt(String userEmailId, String command, boolean authEnable) throws IOException {
		logger.debug("UIIntegrationServiceImpl ------------------------ initiateEnrollemt");
		ObjectMapper mapper = new ObjectMapper();
		Enrollment enrollment = new Enrollment(GenUUIDUtils.getRandomUUID(), userEmailId, command, authEnable);
		String message = mapper.writeValueAsString(enrollment);
		databaseManagerPublisherService.publishToTopic(DatabaseManagerTopics.STARTENROLLMENT.getTopic(), message);
	}

	@Override
	public UserDetails getUserRoleDetails(String userEmailId)
			throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException, ClassNotFoundException {
		logger.debug("UIIntegrationServiceImpl ------------------------ getUserRoleDetails");
		return commonService.getUserRoleDetails(userEmailId);
	}

	@Override
	public void startAuthentication() throws JsonProcessingException {
		logger.debug("UIIntegrationServiceImpl ------------------------ startAuthentication");
	}

	@Override
	public AboutResponse getAboutDetails() throws DBusException, JsonProcessingException, CollectionNotFoundException, CouchbaseLiteException {
		DBusConnection conn = DBusConnection.getConnection(DBusConnection.DBusBusType.SYSTEM);
		UpdateManagerDBusInterface updateManager = conn.getRemoteObject(
				"com.nortevio.updatemanager", "/", UpdateManagerDBusInterface.class);
		String response = updateManager.getDeviceVersionDetails();
		ObjectMapper mapper = new ObjectMapper();
		AboutResponse result = mapper.readValue(response, AboutResponse.class);
		DeviceSettings device = deviceSettingsService.getDeviceSettingsByDeviceId();
		Network network = networkService.getEthernetConfigFromNtwrkMgr();
		result.setEthernetMacAddress(network.getEthernetConfig().getMacAddress());
		WiFi wiFi = networkService.getWifiConnectionsFromNtwrkMgr();
		result.setWifiMacAddress(wiFi.getMacAddress());
		// The release version comes from the JVM system property releaseVersion and is null when
		// that property is unset; the thing name comes from the AWS_IOT_THING_NAME environment
		// variable.
		result.setReleaseVersion(System.getProperty("releaseVersion"));
		result.setName(device.getDeviceName());
		result.setIotThingName(System.getenv("AWS_IOT_THING_NAME"));
		return result;
	}

	@Override
	public Timezone[] getTimeZones() throws JsonProcessingException, DBusException {
		DBusConnection conn = DBusConnection.getConnection(DBusConnection.DBusBusType.SYSTEM);
		FlightRecorderDBusInterface flightRecorderDBusInterface = conn
				.getRemoteObject("com.nortevio.flightrecorder", "/", FlightRecorderDBusInterface.class);
		String response = flightRecorderDBusInterface.getTimeZones();
		ObjectMapper mapper = new ObjectMapper();
		return mapper.readValue(response, Timezone[].class);
	}

	@Override
	public void systemReset() {
		try {
			DBusConnection conn = DBusConnection.getConnection(DBusConnection.DBusBusType.SYSTEM);
			FlightRecorderDBusInterface flightRecorderDBusInterface = conn
					.getRemoteObject("com.nortevio.flightrecorder", "/", FlightRecorderDBusInterface.class);
			flightRecorderDBusInterface.systemReset();
		} catch (DBusException | DBusExecutionException e) {
			logger.error("Error while making call to systemReset %s", e);
		}
	}

	@Override
	public boolean isRecordingOn() {
		try {
			DBusConnection conn = DBusConnection.getConnection(DBusConnection.DBusBusType.SYSTEM);
			FlightRecorderDBusInterface flightRecorderDBusInterface = conn
					.getRemoteObject("com.nortevio.flightrecorder", "/", FlightRecorderDBusInterface.class);
			boolean recordingOn = flightRecorderDBusInterface.statusOfSurgerySession();
			logger.debug("UIIntegrationServiceImpl ------------------------ isRecordingOn-isRecordingOnisRecordingOnisRecordingOn");
			logger.debug(recordingOn);
			
			return recordingOn;
		} catch (DBusException | DBusExecutionException e) {
			logger.error(String.format("Error while making call to isRecordingOn %s", e));
			return false;
		}
	}

	@Override
	public boolean isZoomStatus() {
		logger.debug("UIIntegrationServiceImpl ------------------------ isZoomStatus");
		try {
			String token = zoomMeetingVerificationConfig.getToken();
			String result = zoomMeetingVerificationConfig.getAnyOngoingMeeting(token);
			return result != null;
		} catch(Exception e ) {
			logger.debug("UIIntegrationServiceImpl - Exception ------------------------ isZoomStatus");
		}

		return false;
	}

	@Override
	public String getOngoingMeetingId() {
		logger.debug("UIIntegrationServiceImpl ------------------------ getZoomMeetingId");
		try {
			String token = zoomMeetingVerificationConfig.getToken();
			return zoomMeetingVerificationConfig.getAnyOngoingMeeting(token);
		} catch(Exception e) {
			logger.debug("UIIntegrationServiceImpl - Exception ------------------------ getOngoingMeetingId");
		}
		return null;
	}

	@Override
	public void logCollector() {
		logger.debug("UIIntegrationServiceImpl ------------------------ logCollector");
		try {
			//dbus call to flight recorder
			DBusConnection conn = DBusConnection.getConnection(DBusConnection.DBusBusType.SYSTEM);
			FlightRecorderDBusInterface flightRecorderDBusInterface = conn.getRemoteObject("com.nortevio.flightrecorder", "/", FlightRecorderDBusInterface.class);
			String payload = "{\"payload\" : \"collectlogs/command\",\"command\": \"Collect_logs\",\"capture_to_usb\" :0}";
			String response = flightRecorderDBusInterface.logCollector(payload);
			logger.debug("Response logCollector [{}]", response);
			
			// The reply must be a JSON object; if it has no filePath key, nothing is uploaded and
			// no error is raised.
			Map<String, Object> responseMap = new ObjectMapper().readValue(response, HashMap.class);
			String filePath = "";
			String fileName = "";
			if (responseMap.containsKey("filePath")) {
				filePath = responseMap.get("filePath").toString();
				// For example, filePath "/var/log/diag/logs.tar.gz" gives fileName "logs.tar.gz"
				// and the key "dignosticlogs/<thing name>/logs.tar.gz" in the bucket named by the
				// s3BucketName system property.
				fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
				S3Util.upload(System.getProperty("s3BucketName"), "dignosticlogs/" + System.getenv("AWS_IOT_THING_NAME") + "/" + fileName, filePath);
			}
		} catch (Exception e) {
			// Connection, parsing and upload failures all end here and are only logged.
			logger.error("Error while making call to logCollector %s", e);
		}
	}
	
}
