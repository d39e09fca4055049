/*
 * Forwards HTTP requests straight to the injected DatabaseDBusInterface for messages,
 * notifications, calls, video-conference links and device configuration. Each POST handler first
 * serializes the bound request object back into a JSON string with a fresh Jackson ObjectMapper,
 * because the interface methods it calls take JSON text. GET handlers call the interface with no
 * arguments. Results are returned as the raw String or int the interface produces. No exception is
 * caught here, so every failure propagates to Spring's error handling.
 */
package com.nortevio.controller;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nortevio.database.DatabaseDBusInterface;
import com.nortevio.dto.DeviceAllSMSRequest;
import com.nortevio.dto.DeviceCallRequest;
import com.nortevio.dto.DeviceToDeviceSMSRequest;
import com.nortevio.dto.NotificationRequest;
import com.nortevio.dto.SendSMSRequest;
import com.nortevio.dto.VideoConferenceRequest;
import com.nortevio.exception.CollectionNotFoundException;
import com.nortevio.service.ContactsService;

import java.io.IOException;
import java.util.Map;

import javax.script.ScriptException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.freedesktop.dbus.exceptions.DBusException;
import org.jose4j.jwt.consumer.InvalidJwtException;
import org.jose4j.lang.JoseException;
import org.json.JSONException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/DBusTest")
public class DBusTestController {

	static Logger logger = LogManager.getLogger(DBusTestController.class);

	@Autowired
	ContactsService contactsService;

	@Autowired
	private DatabaseDBusInterface dBusInterface;

	@PostMapping("/saveInternalDeviceToDeviceSMS")
	public String saveInternalDeviceToDeviceSMS(@RequestBody DeviceToDeviceSMSRequest request)
			throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {

		// A new mapper with Jackson defaults is created per call, so the JSON field names follow
		// the DTO's getters and annotations, not the text of the incoming request.
		ObjectMapper mapper = new ObjectMapper();
		String jsonString = mapper.writeValueAsString(request);

		return dBusInterface.saveInternalDeviceToDeviceSMS(jsonString);
	}

	@PostMapping("/sendExternalSMSToUser")
	public String sendExternalSMSToUser(@RequestBody SendSMSRequest request)
			throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {

		ObjectMapper mapper = new ObjectMapper();
		String jsonString = mapper.writeValueAsString(request);

		return dBusInterface.sendExternalSMSToUser(jsonString);
	}

	/**
	 * Returns a bare int, which Spring writes as a plain number in the response body.
	 */
	@GetMapping("/getTotalUnreadMsgCount")
	public int getTotalUnreadMsgCount()
			throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {
		return dBusInterface.getUnreadMessageTotalCount();
	}

	/**
	 * Takes no input and returns the getAllSMS string unchanged.
	 */
	@GetMapping("/getMsgLandPage")
	public String getMsgLandPage()
			throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {
		return dBusInterface.getAllSMS();
	}

	/**
	 * The DeviceAllSMSRequest is re-serialized to JSON and handed to getAllSMSByOneToOneHistory,
	 * whose string result is returned as-is.
	 */
	@PostMapping("/get1to1history")
	public String get1to1history(@RequestBody DeviceAllSMSRequest request)
			throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {

		ObjectMapper mapper = new ObjectMapper();
		String jsonString = mapper.writeValueAsString(request);

		return dBusInterface.getAllSMSByOneToOneHistory(jsonString);
	}

	@GetMapping("/getUnreadNotificationCount")
	public int getUnreadNotificationCount()
			throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {

		return dBusInterface.getUnreadNotificationCount();
	}

	/**
	 * The NotificationRequest is turned back into JSON before createNotification, which may also
	 * throw ClassNotFoundException.
	 */
	@PostMapping("/createNotification")
	public String createNotification(@RequestBody NotificationRequest request) throws JsonProcessingException, CouchbaseLiteException,
			CollectionNotFoundException, ClassNotFoundException {
		ObjectMapper mapper = new ObjectMapper();
		String jsonString = mapper.writeValueAsString(request);
		return dBusInterface.createNotification(jsonString);
	}

	@GetMapping("/getNotificationList")
	public String getNotificationList()
			throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {

		return dBusInterface.getNotificationList();
	}

	/**
	 * Clearing is exposed as GET, so every GET to this path calls clearNotifications on the
	 * interface.
	 */
	@GetMapping("/clearNotifications")
	public String clearNotifications()
			throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {

		return dBusInterface.clearNotifications();
	}

	@GetMapping("/callCount")
	public int getCallCount() throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {
		return dBusInterface.getUnreadCallCount();
	}

	@GetMapping("/getCallHistory")
	public String getCallHistory() throws JsonProcessingException, CouchbaseLiteException,
			CollectionNotFoundException, ClassNotFoundException {
		return dBusInterface.getCallHistory();
	}

	/**
	 * Builds a call-history entry from the DeviceCallRequest JSON via createCallHistory.
	 */
	@PostMapping("/createCall")
	public String createCall(@RequestBody DeviceCallRequest request) throws JsonProcessingException, CouchbaseLiteException,
			CollectionNotFoundException, ClassNotFoundException {
		ObjectMapper mapper = new ObjectMapper();
		String jsonString = mapper.writeValueAsString(request);
		return dBusInterface.createCallHistory(jsonString);
	}

	/**
	 * The throws clause lets the checked exceptions of the video-conferencing call pass up
	 * unhandled. The JsonProcessingException from writeValueAsString is covered because it is a
	 * subclass of IOException.
	 */
	@PostMapping("/getZoomCallURL")
	public String getZoomCallURL(@RequestBody VideoConferenceRequest request)
			throws CouchbaseLiteException, CollectionNotFoundException, ClassNotFoundException, NumberFormatException, NoSuchMethodException, IOException, JSONException, ScriptException, JoseException, InvalidJwtException {
		
		ObjectMapper mapper = new ObjectMapper();
		String jsonString = mapper.writeValueAsString(request);
		
		return dBusInterface.getVideoConferencingURL(jsonString);
	}

	/**
	 * Accepts any JSON object as a raw Map, re-serializes it and passes it to
	 * updateDeviceConfiguration. A DBusException can also propagate from this handler.
	 */
	@PostMapping("/testForShadow")
	public String updateConfig(@RequestBody Map request) throws JsonProcessingException, CouchbaseLiteException,
			CollectionNotFoundException, ClassNotFoundException, DBusException {
		ObjectMapper mapper = new ObjectMapper();
		String jsonString = mapper.writeValueAsString(request);
		return dBusInterface.updateDeviceConfiguration(jsonString);
	}

}
