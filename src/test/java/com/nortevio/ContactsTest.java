/*
 * Drives the contacts endpoints over HTTP and D-Bus. Each test creates its own users and unique
 * emails, so no test depends on another's data. The helpers send the request, assert the expected
 * status on the spot and parse the body, so a failure points at the step that broke. Tokens,
 * registration, login, the request helpers and the D-Bus call come from ProgramTest.
 */
package com.nortevio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

/** Contacts (/contacts): a user's own contacts, the device's contacts assigned to users, and the D-Bus contact list. */
class ContactsTest extends ProgramTest {

	private static Map<String, Object> contact(String email) {
		// The names are fixed so that the expected display name is known ("Grace" + " " +
		// "Hopper"); only the email varies, which keeps the uniqueness checks from tripping.
		return Map.of("firstName", "Grace", "lastName", "Hopper", "title", "Nurse", "emailId", email, "mobile", "+15550101");
	}

	/** A new contact of the token's user. */
	private JsonNode add(String token) throws IOException {
		// A plain POST creates a contact owned by the token's user and must answer 201 Created.
		ResponseEntity<String> response = http(HttpMethod.POST, "/contacts", token, contact(uniqueEmail()));
		assertEquals(201, response.getStatusCodeValue());
		return json(response.getBody());
	}

	private JsonNode get(String path, String token) throws IOException {
		ResponseEntity<String> response = http(HttpMethod.GET, path, token, null);
		// The path is the assertion message, so a failed status names the endpoint that returned
		// it.
		assertEquals(200, response.getStatusCodeValue(), path);
		return json(response.getBody());
	}

	private JsonNode addDeviceContact(String token) throws IOException {
		// The same body posted to addDeviceContacts makes a device contact instead of a user
		// contact.
		ResponseEntity<String> response = http(HttpMethod.POST, "/contacts/addDeviceContacts", token, contact(uniqueEmail()));
		assertEquals(201, response.getStatusCodeValue());
		return json(response.getBody());
	}

	@Test
	void contactIsCreatedForTheCallerAndReadById() throws IOException {
		String token = token();
		JsonNode contact = add(token);
		// The server builds the name from first and last name and marks a contact made through
		// /contacts as "User Contact".
		assertEquals("Grace Hopper", contact.path("name").asText());
		assertEquals("User Contact", contact.path("contactType").asText());
		assertEquals(contact.path("emailId"), get("/contacts/" + contact.path("id").asText(), token).path("emailId"));
	}

	@Test
	void emailInUseIsRefused() throws IOException {
		String token = token();
		String userEmail = register(uniqueEmail());
		JsonNode contact = add(token);
		String contactEmail = contact.path("emailId").asText();
		// One email space is shared by users and contacts: a user's email and an existing
		// contact's email both give 409, through either create endpoint. An update that moves a
		// contact onto a user's email is refused the same way.
		assertEquals(409, http(HttpMethod.POST, "/contacts", token, contact(userEmail)).getStatusCodeValue());
		assertEquals(409, http(HttpMethod.POST, "/contacts", token, contact(contactEmail)).getStatusCodeValue());
		assertEquals(409, http(HttpMethod.POST, "/contacts/addDeviceContacts", token, contact(contactEmail)).getStatusCodeValue());
		Map<String, Object> update = Map.of("id", add(token).path("id").asText(), "emailId", userEmail);
		assertEquals(409, http(HttpMethod.PUT, "/contacts", token, update).getStatusCodeValue());
	}

	@Test
	void updateChangesTheStoredContact() throws IOException {
		String token = token();
		String id = add(token).path("id").asText();
		Map<String, Object> update = Map.of("id", id, "firstName", "Ada", "lastName", "Byron", "title", "Surgeon",
				"emailId", uniqueEmail(), "mobile", "+15550102");
		assertEquals(200, http(HttpMethod.PUT, "/contacts", token, update).getStatusCodeValue());
		JsonNode stored = get("/contacts/" + id, token);
		assertEquals("Ada Byron", stored.path("name").asText());
		assertEquals("Surgeon", stored.path("title").asText());
	}

	@Test
	void updateStatusFlipsTheContactsStatus() throws IOException {
		String token = token();
		JsonNode contact = add(token);
		ResponseEntity<String> response = http(HttpMethod.PUT, "/contacts/updateStatus", token,
				Map.of("emailId", contact.path("emailId").asText(), "status", "Active"));
		// "Active" goes in and "Inactive" comes back, so the endpoint toggles the current status
		// rather than setting the one sent. The stored contact shows the same new status.
		assertEquals("Inactive", json(response.getBody()).path("status").asText());
		assertEquals("Inactive", get("/contacts/" + contact.path("id").asText(), token).path("status").asText());
	}

	@Test
	void callersListHoldsOnlyTheirOwnContacts() throws IOException {
		String token = token();
		String mine = add(token).path("emailId").asText();
		// Relies on each token() call giving a different user, so the second contact belongs to
		// someone else and must not appear in the caller's list.
		String others = add(token()).path("emailId").asText();
		String list = get("/contacts", token).toString();
		assertTrue(list.contains(mine));
		assertFalse(list.contains(others));
	}

	@Test
	void deletedContactIsGone() throws IOException {
		String token = token();
		String id = add(token).path("id").asText();
		ResponseEntity<String> response = http(HttpMethod.DELETE, "/contacts/" + id, token, null);
		assertEquals(202, response.getStatusCodeValue());
		// After a 202 Accepted delete, reading the id answers 404.
		assertEquals(404, http(HttpMethod.GET, "/contacts/" + id, token, null).getStatusCodeValue());
	}

	@Test
	void allContactsListsTheOtherUsersOnly() throws IOException {
		String token = token();
		String contact = add(token).path("emailId").asText();
		String other = register(uniqueEmail());
		String list = get("/contacts/allcontacts", token).toString();
		// allcontacts lists other users, not the caller's own contact entries.
		assertTrue(list.contains(other));
		assertFalse(list.contains(contact));
	}

	@Test
	void deviceContactIsListedAsDeviceContact() throws IOException {
		String token = token();
		JsonNode contact = addDeviceContact(token);
		// The response flags the contact as a device contact, and the device-wide list includes
		// it.
		assertTrue(contact.path("deviceContact").asBoolean());
		assertTrue(get("/contacts/allDevicecontacts", token).toString().contains(contact.path("emailId").asText()));
	}

	@Test
	void deviceContactAssignedToAUserReachesThatUserAndIsUnassignedOnDelete() throws IOException {
		String token = token();
		String contactId = addDeviceContact(token).path("id").asText();
		String email = uniqueEmail();
		String assignedToken = login(register(email), DEFAULT_PASSWORD);
		String userId = get("/user/" + email, token).path("id").asText();
		String otherId = get("/user/" + register(uniqueEmail()), token).path("id").asText();
		// Assignment adds the listed user ids and removes none; this endpoint answers 201.
		assertEquals(201, http(HttpMethod.PUT, "/user/assignDeviceContactToUser", token, Map.of("deviceContactId", contactId,
				"assignUserId", List.of(userId), "removeUserId", List.of())).getStatusCodeValue());
		// getAssignedUsers returns every user with an assign flag, so the assigned user maps to
		// true and the other registered user to false.
		Map<String, Boolean> assigned = new HashMap<>();
		get("/contacts/getAssignedUsers/" + contactId, token)
				.forEach(user -> assigned.put(user.path("id").asText(), user.path("assign").asBoolean()));
		assertEquals(Boolean.TRUE, assigned.get(userId));
		assertEquals(Boolean.FALSE, assigned.get(otherId));
		// The assigned user's own list now holds the device contact. After the device contact is
		// deleted, the user record no longer refers to it.
		assertTrue(get("/contacts", assignedToken).toString().contains(contactId));
		assertEquals(202, http(HttpMethod.DELETE, "/contacts/" + contactId, token, null).getStatusCodeValue());
		assertFalse(get("/user/" + email, token).toString().contains(contactId));
	}

	@Test
	void dbusContactListHoldsTheLoggedInUsersContactsAndTheOtherUsers() throws Exception {
		String other = register(uniqueEmail());
		String email = uniqueEmail();
		String token = login(register(email), DEFAULT_PASSWORD);
		String contact = add(token).path("emailId").asText();
		// The D-Bus call sends no token, so the list depends on who the device considers logged
		// in. The test expects the user who logged in here: their contacts and the other users are
		// included, while the user themself is left out.
		String list = dbus("getContactsList");
		assertTrue(list.contains(contact));
		assertTrue(list.contains(other));
		assertFalse(list.contains(email));
	}
}
