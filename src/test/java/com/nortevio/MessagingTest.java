/*
 * Drives the messaging D-Bus methods with this device's own id as the recipient and checks counts,
 * lists and history before and after each step. Counts are read first and compared as deltas,
 * since earlier tests leave messages and notifications behind. The find helper picks entries out
 * of the JSON lists the getters return by one field's value, and its null stands for absent. The
 * last test reaches the same methods through the /DBusTest REST bridge.
 */
package com.nortevio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

/**
 * The device's messages, notifications and call history (D-Bus), and the /DBusTest bridge to them.
 * No entry of the program creates another device's settings (those come only from the sync
 * gateway at startup), so the device-to-device jobs address this device itself.
 */
class MessagingTest extends ProgramTest {

	@Test
	void sendSmsGoesThroughSns() throws Exception {
		String text = "hello " + UUID.randomUUID();
		// sendSMS answers the message id, which the SMS log pairs with number and text as "<id>
		// <number> <text>".
		String id = dbus("sendSMS", "{\"to\":\"+15550111\",\"message\":\"" + text + "\"}");
		assertTrue(smsLog().contains(id + " +15550111 " + text), id);
	}

	@Test
	void deviceToDeviceSmsIsStoredNotifiedAndReadInItsHistory() throws Exception {
		JsonNode device = deviceSettings();
		String me = device.get("id").asText();
		// Baseline for the unread-count deltas below.
		int unread = Integer.parseInt(dbus("getUnreadMessageTotalCount"));
		String body = "sms " + UUID.randomUUID();

		assertEquals("Success", dbus("saveInternalDeviceToDeviceSMS", "{\"toDeviceId\":\"" + me + "\",\"smsBody\":\"" + body + "\"}"));
		assertEquals(unread + 1, Integer.parseInt(dbus("getUnreadMessageTotalCount")));
		// The conversation entry for a device is keyed by the device id and named after the
		// device.
		JsonNode entry = find(json(dbus("getAllSMS")), "id", me);
		assertEquals(body, entry.get("content").asText());
		assertEquals(device.get("deviceName").asText(), entry.get("name").asText());
		assertFalse(entry.get("read").asBoolean());
		// The new message also makes an "sms" notification whose description is the body.
		assertEquals("sms", find(json(dbus("getNotificationList")), "description", body).get("type").asText());

		// Reading the one-to-one history with device true marks the messages read and removes
		// their notification, so the count returns to the baseline.
		JsonNode history = json(dbus("getAllSMSByOneToOneHistory", "{\"toId\":\"" + me + "\",\"device\":true}"));
		assertNotNull(find(history.get("deviceSMSList"), "content", body));
		assertEquals(unread, Integer.parseInt(dbus("getUnreadMessageTotalCount")));
		assertTrue(find(json(dbus("getAllSMS")), "id", me).get("read").asBoolean());
		assertNull(find(json(dbus("getNotificationList")), "description", body));

		// A recipient id with no stored settings is refused with "Error".
		assertEquals("Error", dbus("saveInternalDeviceToDeviceSMS", "{\"toDeviceId\":\"" + UUID.randomUUID() + "\",\"smsBody\":\"lost\"}"));
	}

	@Test
	void smsToUserGoesThroughSnsAndIsStored() throws Exception {
		String name = deviceSettings().get("deviceName").asText();
		// The user's own phone number differs from the contact number sent below, and the log
		// check shows the contact number is the one used.
		JsonNode user = json(http(HttpMethod.POST, "/register", null, Map.of("email", uniqueEmail(), "firstName", "Grace",
				"lastName", "Hopper", "userType", STAFF_ROLE, "phoneNumber", "+15550100")).getBody());
		String userId = user.get("id").asText();
		String body = "to user " + UUID.randomUUID();

		String messageId = dbus("sendExternalSMSToUser", "{\"toUserId\":\"" + userId
				+ "\",\"userContactNumber\":\"+15550122\",\"msgBody\":\"" + body + "\"}");
		assertTrue(smsLog().contains(messageId + " +15550122 " + body), messageId);
		JsonNode entry = find(json(dbus("getAllSMS")), "id", userId);
		assertEquals("Grace Hopper", entry.get("name").asText());
		assertEquals(body, entry.get("content").asText());
		// A message this device sends to a user is stored as already read.
		assertTrue(entry.get("read").asBoolean());
		JsonNode sms = find(json(dbus("getAllSMSByOneToOneHistory", "{\"toId\":\"" + userId + "\",\"device\":false}"))
				.get("deviceSMSList"), "content", body);
		// In the history the sender is the device name and the recipient the user's first and last
		// name.
		assertEquals(name, sms.get("from").asText());
		assertEquals("Grace Hopper", sms.get("to").asText());
	}

	@Test
	void notificationIsListedCountedReadAndCleared() throws Exception {
		String me = deviceSettings().get("id").asText();
		int unread = Integer.parseInt(dbus("getUnreadNotificationCount"));
		String text = "note " + UUID.randomUUID();

		assertEquals("Success", dbus("createNotification", "{\"toId\":\"" + me + "\",\"type\":\"call\",\"description\":\"" + text + "\"}"));
		// A notification for another id, which must not show in this device's list.
		dbus("createNotification", "{\"toId\":\"" + UUID.randomUUID() + "\",\"type\":\"sms\",\"description\":\"elsewhere\"}");
		JsonNode note = find(json(dbus("getNotificationList")), "description", text);
		assertEquals("call", note.get("type").asText());
		assertFalse(note.get("read").asBoolean());
		// find gives null because the list shows only notifications addressed to this device.
		assertNull(find(json(dbus("getNotificationList")), "description", "elsewhere"));
		assertEquals(unread + 1, Integer.parseInt(dbus("getUnreadNotificationCount")));

		// Marks one notification read by its id, which drops the unread count by one.
		assertEquals("Success", dbus("readNotificationFromUnread", note.get("id").asText()));
		assertTrue(find(json(dbus("getNotificationList")), "description", text).get("read").asBoolean());
		assertEquals(unread, Integer.parseInt(dbus("getUnreadNotificationCount")));

		// Clearing removes all notifications, including those from earlier tests, so the list is
		// "[]" and the count "0".
		assertEquals("Success", dbus("clearNotifications"));
		assertEquals("[]", dbus("getNotificationList"));
		assertEquals("0", dbus("getUnreadNotificationCount"));
	}

	@Test
	void missedCallIsNotifiedAndReadingTheHistoryMarksCallsRead() throws Exception {
		String me = deviceSettings().get("id").asText();
		int calls = Integer.parseInt(dbus("getUnreadCallCount"));
		long notes = callNotifications();

		// callStatus 0 and 1 are found below as MISSEDCALL and OUTGOING; both raise the unread
		// call count, but only one adds a call notification.
		assertEquals("Success", dbus("createCallHistory", "{\"toId\":\"" + me + "\",\"callType\":\"deviceToDevice\",\"callStatus\":0}"));
		assertEquals("Success", dbus("createCallHistory", "{\"toId\":\"" + me + "\",\"callType\":\"deviceToDevice\",\"callStatus\":1}"));
		assertEquals(calls + 2, Integer.parseInt(dbus("getUnreadCallCount")));
		assertEquals(notes + 1, callNotifications());

		JsonNode history = json(dbus("getCallHistory")).get("deviceCallLists");
		assertNotNull(find(history, "status", "MISSEDCALL"));
		assertNotNull(find(history, "status", "OUTGOING"));
		// Reading the history resets the unread call count to zero and removes every call
		// notification, not only the two made here.
		assertEquals("0", dbus("getUnreadCallCount"));
		assertEquals(0, callNotifications());
	}

	/** The bridge's POSTs read their JSON bodies. */
	@Test
	void bridgeReadsTheRequestBodies() throws Exception {
		String token = token();
		String me = deviceSettings().get("id").asText();
		String text = "bridged " + UUID.randomUUID();

		assertEquals("Success", http(HttpMethod.POST, "/DBusTest/createNotification", token,
				Map.of("toId", me, "type", "sms", "description", text)).getBody());
		assertNotNull(find(json(http(HttpMethod.GET, "/DBusTest/getNotificationList", token, null).getBody()), "description", text));

		// The body is the count as plain text.
		int calls = Integer.parseInt(http(HttpMethod.GET, "/DBusTest/callCount", token, null).getBody());
		assertEquals("Success", http(HttpMethod.POST, "/DBusTest/createCall", token,
				Map.of("toId", me, "callType", "deviceToDevice", "callStatus", 1)).getBody());
		assertEquals(String.valueOf(calls + 1), http(HttpMethod.GET, "/DBusTest/callCount", token, null).getBody());
	}

	private JsonNode deviceSettings() throws Exception {
		// Sent with the token from token() on each read.
		return json(http(HttpMethod.GET, "/devicesettings", token(), null).getBody());
	}

	private long callNotifications() throws Exception {
		long n = 0;
		for (JsonNode note : json(dbus("getNotificationList"))) {
			// Counts only notifications whose type is "call".
			n += note.get("type").asText().equals("call") ? 1 : 0;
		}
		return n;
	}

	/** The first element whose field has the value, or null. */
	private static JsonNode find(JsonNode list, String field, String value) {
		for (JsonNode node : list) {
			// Compares as text, so a numeric field matches by its printed form.
			if (value.equals(node.path(field).asText())) {
				return node;
			}
		}
		return null;
	}
}
