/*
 * Checks the rules of two repository queries through the program's entries: which users the
 * contact list includes, and which login event counts as the last one. A private overload of
 * register sets the first name and role, which each check relies on.
 */
package com.nortevio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

/** Rules of the repository's queries that the jobs rest on, seen through the program's entries. */
class RepositoryTest extends ProgramTest {

	/**
	 * Role id given to a super admin, whose user must not appear in the contact list.
	 */
	private static final String SUPER_ADMIN_ROLE = "270e468d-748b-4e5e-a62f-f230dd5d7dcc";

	/**
	 * Unlike the inherited register, this lets the test choose the first name and role, and it
	 * checks only the status.
	 */
	private String register(String email, String firstName, String role) {
		Map<String, Object> user = Map.of("email", email, "firstName", firstName, "lastName", "Lovelace",
				"userType", role, "phoneNumber", "+15550100");
		assertEquals(200, http(HttpMethod.POST, "/register", null, user).getStatusCodeValue());
		return email;
	}

	@Test
	void withNobodyLoggedInTheContactListHoldsEveryUserWithItsRoleButSuperAdmins() throws Exception {
		String email = uniqueEmail();
		// Logging in and then clearing the cached token leaves nobody logged in, which is the case
		// this test covers.
		login(register(email), DEFAULT_PASSWORD);
		String admin = register(uniqueEmail(), "Root", SUPER_ADMIN_ROLE);
		dbus("clearTheCachedToken");
		Map<String, String> roles = new HashMap<>();
		json(dbus("getContactsList")).forEach(user -> roles.put(user.path("emailId").asText(), user.path("title").asText()));
		assertEquals("Staff", roles.get(email));
		assertFalse(roles.containsKey(admin));
	}

	@Test
	void lastLoginIsTheNewestLoginEvent() throws Exception {
		// A random first name makes "firstName Lovelace" unique, so the event lookup finds only
		// this user's logins.
		String firstName = "Event" + UUID.randomUUID().toString().substring(0, 8);
		String request = "{\"userEmailId\":\"" + register(uniqueEmail(), firstName, STAFF_ROLE) + "\"}";
		DateTimeFormatter format = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");
		dbus("generateVoiceBasedAuthenticatedUserToken", request);
		String first = json(dbus("getInformationAboutUserEvent", firstName + " Lovelace")).path("lastLoggedInTime").asText();
		// Event times have whole-second resolution (dd-MM-yyyy HH:mm:ss), so the second login must
		// fall at least one second later, e.g. 10:00:00 and then 10:00:01, for isAfter to hold.
		Thread.sleep(1100);
		dbus("generateVoiceBasedAuthenticatedUserToken", request);
		String last = json(dbus("getInformationAboutUserEvent", firstName + " Lovelace")).path("lastLoggedInTime").asText();
		assertTrue(LocalDateTime.parse(last, format).isAfter(LocalDateTime.parse(first, format)), first + " / " + last);
	}
}
