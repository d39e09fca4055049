/*
 * Lets code anywhere in the program push a map to the front end with a static call. The one
 * Spring-built instance hands its messaging template to a static field. Each public method then
 * names its fixed topic and goes through the shared send, which logs the message at debug level
 * before the template converts and publishes it.
 */
package com.nortevio.util;

import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.messaging.simp.SimpMessageSendingOperations;
import org.springframework.stereotype.Component;

/**
 * Pushes messages to the front end through the STOMP broker (config/WebSocketConfig); each kind
 * goes to its own "/topic/..." destination as JSON.
 */
@Component
public class FrontEndMessangerUtility {

	static Logger logger = LogManager.getLogger(FrontEndMessangerUtility.class);

	private static SimpMessageSendingOperations messagingTemplate;

	/**
	 * Storing the injected template in the static field is what makes the static senders work.
	 * Until Spring has run this constructor, messagingTemplate is null and any send throws
	 * NullPointerException.
	 */
	public FrontEndMessangerUtility(SimpMessageSendingOperations template) {
		setMessagingTemplate(template);
	}

	private static void setMessagingTemplate(SimpMessageSendingOperations template) {
		messagingTemplate = template;
	}

	private static void send(String destination, Map<String, Object> message) {
		logger.debug("FrontEndMessangerUtility.send {} {}", destination, message);
		messagingTemplate.convertAndSend(destination, message);
	}

	public static void sendRefreshPreference(Map<String, Object> message) {
		send("/topic/refreshPreference", message);
	}

	public static void sendLogoutToFrontEnd(Map<String, Object> message) {
		send("/topic/logout", message);
	}

	public static void sendVideoCommand(Map<String, Object> message) {
		send("/topic/videoCommand", message);
	}

	public static void sendCommandsToMiroTalk(Map<String, Object> message) {
		send("/topic/miroTalkCommand", message);
	}

	public static void sendUpgradeStatusToFrontEnd(Map<String, Object> message) {
		send("/topic/upgradeStatus", message);
	}

	public static void sendEnrollmentStatusToFrontEnd(Map<String, Object> message) {
		send("/topic/enrollmentStatus", message);
	}
}
