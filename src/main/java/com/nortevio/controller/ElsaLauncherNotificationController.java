/*
 * Passes signals between this service and the launcher. A message mapped to /sourceMirotalk is
 * stored through MiroTalkState and returned as the handler's result. Two HTTP GET endpoints each
 * build a small JSON command with a fresh random commandID. Each first calls informZoomStopUVC on
 * the device settings service and then publishes its command on the LAUNCHERNOTIFICATION topic.
 * The two GET handlers differ only in the command string they send.
 */
package com.nortevio.controller;

import com.nortevio.entity.DatabaseManagerTopics;
import com.nortevio.service.DatabaseManagerPublisherService;
import com.nortevio.service.DeviceSettingsService;
import com.nortevio.util.MiroTalkState;

import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.handler.annotation.MessageMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ElsaLauncherNotificationController {

	static Logger logger = LogManager.getLogger(ElsaLauncherNotificationController.class);

	@Autowired
	DatabaseManagerPublisherService databaseManagerPublisherService;

	@Autowired
	DeviceSettingsService deviceSettingsService;

	/**
	 * Spring's messaging support sends the return value on as a reply, so the same text that came
	 * in is echoed back.
	 */
	@MessageMapping("/sourceMirotalk")
	public String receiveMessage(String message) {
		logger.info("ElsaLauncherNotificationController.receiveMessage set MiroTalk State >>> " + message);
		// The raw payload is handed on unchanged; this method checks nothing about its content.
		MiroTalkState.setMiroTalkState(message);
		return message;
	}

	@GetMapping("/redirectToContacts")
	public void redirectToContacts() {
		logger.info("ElsaLauncherNotificationController.Inform Launcher redirectToContacts .... ");

		StringBuilder strJsonMsg = new StringBuilder();
		strJsonMsg.append("{");
		// The UUID gives each command its own commandID, producing text such as
		// {"commandID":"<uuid>","command":"zoomEnded"}. Every value is a fixed literal or UUID
		// text of hex digits and hyphens, so no JSON escaping is needed.
		strJsonMsg.append("\"commandID\":").append("\"").append(UUID.randomUUID()).append("\",");
		strJsonMsg.append("\"command\":").append("\"zoomEnded\"");
		strJsonMsg.append("}");

		// This runs before the publish, so the device call is made before the launcher gets the
		// command; if it throws, nothing is published.
		deviceSettingsService.informZoomStopUVC();

		databaseManagerPublisherService.publishToTopic(DatabaseManagerTopics.LAUNCHERNOTIFICATION.getTopic(),
				strJsonMsg.toString());
	}

	@GetMapping("/minimizeSettings")
	public void minimizeSettings() {
		logger.info("ElsaLauncherNotificationController.Inform Launcher minimizeSettings .... ");

		StringBuilder strJsonMsg = new StringBuilder();
		strJsonMsg.append("{");
		strJsonMsg.append("\"commandID\":").append("\"").append(UUID.randomUUID()).append("\",");
		strJsonMsg.append("\"command\":").append("\"minimizeSettings\"");
		strJsonMsg.append("}");

		// Same order as in redirectToContacts: the device call comes first, then the publish.
		deviceSettingsService.informZoomStopUVC();

		databaseManagerPublisherService.publishToTopic(DatabaseManagerTopics.LAUNCHERNOTIFICATION.getTopic(),
				strJsonMsg.toString());
	}

}
