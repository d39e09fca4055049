/*
 * Covers registration and login through REST and the device's logged-in flag through D-Bus, with
 * status codes as the outcomes. A wrong password and an unknown email both get 404, a second
 * registration of an email gets 500, and the password reset takes only the user's own token and
 * works once. A user registered with ldapUser logs in with the directory password and not the
 * default one.
 */
package com.nortevio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

class LoginTest extends ProgramTest {

	@Test
	void registeredUserLogsInAndTheTokenOpensTheApi() {
		String token = token();
		// Without a token /role is refused with 401; the same call with the token succeeds.
		assertEquals(401, http(HttpMethod.GET, "/role", null, null).getStatusCodeValue());
		assertEquals(200, http(HttpMethod.GET, "/role", token, null).getStatusCodeValue());
	}

	@Test
	void wrongPasswordOrUnknownEmailGetsNoToken() {
		String email = register(uniqueEmail());
		assertEquals(404, loginStatus(email, "Wrong@1234"));
		assertEquals(404, loginStatus(uniqueEmail(), DEFAULT_PASSWORD));
	}

	@Test
	void registerRefusesAnEmailInUse() {
		String email = register(uniqueEmail());
		assertEquals(500, http(HttpMethod.POST, "/register", null,
				Map.of("email", email, "firstName", "Alan", "lastName", "Turing", "userType", STAFF_ROLE))
				.getStatusCodeValue());
	}

	@Test
	void logoutOnTheDeviceLogsItsUserOut() throws Exception {
		String token = token();
		assertEquals("{\"anyUserloggedIn\":\"true\"}", dbus("verifyAnyUserAlreadyLoggedIn"));
		assertEquals(200, http(HttpMethod.GET, "/logout", token, null).getStatusCodeValue());
		assertEquals("{\"anyUserloggedIn\":\"false\"}", dbus("verifyAnyUserAlreadyLoggedIn"));
	}

	@Test
	void firstLoginResetSetsTheNewPassword() {
		String email = register(uniqueEmail());
		String token = login(email, DEFAULT_PASSWORD);
		// only the user's own token resets the password
		assertEquals(401, reset(null, email, "New@12345", "New@12345"));
		// A valid token of another user, from token(), is still refused for this email.
		assertEquals(401, reset(token(), email, "New@12345", "New@12345"));
		// A retype that differs from the password gives 409.
		assertEquals(409, reset(token, email, "New@12345", "Other@12345"));
		assertEquals(200, reset(token, email, "New@12345", "New@12345"));
		login(email, "New@12345");
		// After one reset the same token no longer resets, so the first-login reset cannot repeat.
		assertEquals(401, reset(token, email, "Next@12345", "Next@12345"));
	}

	@Test
	void ldapUserLogsInWithTheDirectoryPassword() {
		String email = "alan.turing@mail.example";
		assertEquals(200, http(HttpMethod.POST, "/register", null, Map.of("email", email, "firstName", "Alan",
				"lastName", "Turing", "userType", STAFF_ROLE, "ldapUser", true)).getStatusCodeValue());
		login(email, "Ldap@1234");
		// For this user the default password is refused with 404.
		assertEquals(404, loginStatus(email, DEFAULT_PASSWORD));
	}

	/**
	 * Returns only the status code, so callers compare against 404 instead of parsing a body.
	 */
	private int loginStatus(String email, String password) {
		return http(HttpMethod.POST, "/login", null, Map.of("userName", email, "password", password))
				.getStatusCodeValue();
	}

	private int reset(String token, String email, String password, String retype) {
		return http(HttpMethod.PUT, "/reset", token,
				Map.of("userName", email, "password", password, "retypePassword", retype)).getStatusCodeValue();
	}
}
