/*
 * Checks the device's session, meaning which user the program treats as logged in on the device,
 * as the launcher reads it over D-Bus. A session begins with an HTTP /login or a voice login over
 * D-Bus. It ends with clearTheCachedToken, /logout, or the JWT scheduler dropping an expired
 * token. Tests also read and write the shared DeviceTokenMap entry "deviceLoggedInUserToken"
 * directly. Each test makes its own user first, because a test that ends logged out leaves the
 * device logged out.
 */
package com.nortevio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nortevio.config.JWTTokenVerificationScheduler;
import com.nortevio.config.JwtTokenUtil;
import com.nortevio.util.DeviceTokenMap;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.util.Date;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.opentest4j.AssertionFailedError;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;

/** The device's session (the user logged in on the device) as the launcher reads it over D-Bus. */
class SessionTest extends ProgramTest {

	/**
	 * Injected so the test can run cronJobSch itself and need not wait for it.
	 */
	@Autowired
	JWTTokenVerificationScheduler scheduler;

	@Autowired
	JwtTokenUtil jwtTokenUtil;

	@Test
	void voiceLoginMakesTheUserTheDevicesUser() throws Exception {
		String email = register(uniqueEmail());
		// The voice login takes only the email and no password.
		JsonNode login = json(dbus("generateVoiceBasedAuthenticatedUserToken", "{\"userEmailId\":\"" + email + "\"}"));
		assertEquals("Success", login.get("status").asText());
		JsonNode cached = json(dbus("getCachedToken"));
		assertEquals("Success", cached.get("status").asText());
		// Comparing the token nodes shows that the cached token is exactly the one the voice login
		// returned.
		assertEquals(login.get("token"), cached.get("token"));
		assertEquals(email, json(dbus("getLoggedInUserInformation")).get("loggedInUserInformation").get("email").asText());
	}

	@Test
	void inactiveUserGetsNoVoiceLogin() throws Exception {
		String token = token();
		String email = register(uniqueEmail());
		http(HttpMethod.PUT, "/user/updateStatus", token, Map.of("emailId", email, "status", "Active"));
		// The reply is compared as a whole string, so field order and spacing must match.
		assertEquals("{\"status\":\"Error\",\"token\":\"Inactive\"}",
				dbus("generateVoiceBasedAuthenticatedUserToken", "{\"userEmailId\":\"" + email + "\"}"));
	}

	@Test
	void lastLoginOfAUserIsReported() throws Exception {
		String name = "Ada" + UUID.randomUUID();
		String email = uniqueEmail();
		// Registers without a phone number, and with a random first name so that "name Lovelace"
		// matches only this user.
		assertEquals(200, http(HttpMethod.POST, "/register", null, Map.of("email", email, "firstName", name,
				"lastName", "Lovelace", "userType", STAFF_ROLE)).getStatusCodeValue());
		dbus("generateVoiceBasedAuthenticatedUserToken", "{\"userEmailId\":\"" + email + "\"}");
		JsonNode event = json(dbus("getInformationAboutUserEvent", name + " Lovelace"));
		assertEquals("Success", event.get("status").asText());
		assertEquals("device-0001", event.get("lastLoggedInDeviceName").asText());
		// A name with no events gives a bare Error status and no other fields.
		assertEquals("{\"status\":\"Error\"}", dbus("getInformationAboutUserEvent", "Nobody " + name));
	}

	@Test
	void clearingTheCachedTokenLogsTheDeviceUserOut() throws Exception {
		token();
		assertEquals("{\"status\":\"Success\"}", dbus("clearTheCachedToken"));
		assertEquals("{\"status\":\"Error\"}", dbus("getCachedToken"));
		assertEquals("{\"status\":\"Error\"}", dbus("getLoggedInUserInformation"));
	}

	@Test
	void userPreferencePartsAreTheLoggedInUsers() throws Exception {
		JsonNode preference = loggedInUsersPreference();
		// The setup reply is compared as a string, so key order matters.
		assertEquals("{\"deviceVoiceControl\":true,\"deviceRoomCamera\":\"0\"}", dbus("getUserSetup"));
		assertEquals(preference.get("systemAudio"), json(dbus("getUserSystemAudio")));
		assertEquals(preference.get("userFeature"), json(dbus("getUserFeatures")));
		assertEquals(preference.get("communicationNotiAlert"), json(dbus("getUserCommunicationNotification")));
		assertEquals(preference.get("musicSetting"), json(dbus("getUserMusicSetting")));
		logoutDevice();
		// nobody logged in: the method returns null, which the D-Bus binding answers with an error
		assertTrue(assertThrows(AssertionFailedError.class, () -> dbus("getUserSetup")).getMessage()
				.contains("is null"));
	}

	@Test
	void preferenceIsTheLoggedInUsersOrElseTheDevices() throws Exception {
		assertEquals(loggedInUsersPreference(), json(dbus("getPreference")));
		logoutDevice();
		// With nobody logged in, getPreference falls back to the device's own preference, which is
		// identified by deviceID.
		assertEquals("device-0001", json(dbus("getPreference")).get("deviceID").asText());
	}

	@Test
	void spotifyTokensOfTheLoggedInUserAreUpdated() throws Exception {
		String email = register(uniqueEmail());
		String token = login(email, DEFAULT_PASSWORD);
		// No Spotify credentials are stored yet, and the status text must match the program's
		// reply exactly.
		assertEquals("{\"status\":\"Crendetials Not Found\"}", dbus("getSpotifyInfo"));
		// Fetches the whole user, adds spotifyConfiguration to its userPreference, and then sends
		// the whole user back with PUT.
		ObjectNode user = (ObjectNode) json(http(HttpMethod.GET, "/user/" + email, token, null).getBody());
		((ObjectNode) user.get("userPreference")).putObject("spotifyConfiguration").put("userName", "ada")
				.put("password", "Spotify@1234");
		http(HttpMethod.PUT, "/user/updateUserPreference/SpotifySetup", token, user);
		// The log length before the call lets substring(logged) look only at lines written
		// afterwards, so an earlier spotifyLoad cannot satisfy the check.
		int logged = standInLog("stubs.dbus.Peers").length();
		assertEquals("{\"status\":\"Success\"}", dbus("updateSpotifyToken", "access-1", "refresh-1"));
		assertTrue(standInLog("stubs.dbus.Peers").substring(logged).contains("spotifyLoad 3"));
		JsonNode info = json(dbus("getSpotifyInfo"));
		assertEquals("Success", info.get("status").asText());
		assertEquals("access-1", info.get("spotifyConfiguration").get("accessToken").asText());
		// The update adds the new access token but keeps the password saved earlier.
		assertEquals("Spotify@1234", info.get("spotifyConfiguration").get("password").asText());
	}

	@Test
	void deviceConfigurationKeepsTheLoggedInUser() throws Exception {
		String token = token();
		// This configuration carries no deviceName, and the logged-in user must still be cached
		// afterwards.
		assertEquals("{\"status\":\"Success\"}", dbus("updateDeviceConfiguration", "{\"language\":\"en\"}"));
		assertEquals(token, json(dbus("getCachedToken")).get("token").asText());
	}

	@Test
	void schedulerKeepsALiveTokenAndDropsAnExpiredOne() throws Exception {
		String email = register(uniqueEmail());
		String token = login(email, DEFAULT_PASSWORD);
		assertEquals(email, jwtTokenUtil.getUsernameFromToken(token));
		// The token's subject is the email and its expiry is in the future, so the next scheduler
		// run must keep it.
		assertTrue(scheduler.getExpirationDateFromToken(token).after(new Date()));
		scheduler.cronJobSch();
		assertEquals(token, DeviceTokenMap.getToken("deviceLoggedInUserToken"));

		int logged = standInLog("stubs.greengrass.Nucleus").length();
		// Puts in place of the live token one signed with the given key whose expiry was a minute
		// ago.
		DeviceTokenMap.setToken("deviceLoggedInUserToken", Jwts.builder().setSubject(email)
				.setExpiration(new Date(System.currentTimeMillis() - 60_000))
				.signWith(SignatureAlgorithm.HS512, "JWT_SIGNING_SECRET_PLACEHOLDER").compact());
		scheduler.cronJobSch();
		assertNull(DeviceTokenMap.getToken("deviceLoggedInUserToken"));
		// The publish reaches the Nucleus log asynchronously, hence the wait. (?s) lets .* cross
		// lines, while [^\n]* keeps setPreference on the same line as "preference/set {".
		await(() -> standInLog("stubs.greengrass.Nucleus").substring(logged)
				.matches("(?s).*preference/set \\{[^\n]*setPreference.*"));
	}

	/** Logs a new user in on the device and gives the preference stored for them. */
	private JsonNode loggedInUsersPreference() throws Exception {
		// Logging in over HTTP makes this user the device's user, which the preference getters
		// then answer for.
		String email = register(uniqueEmail());
		String token = login(email, DEFAULT_PASSWORD);
		return json(http(HttpMethod.GET, "/user/" + email, token, null).getBody()).get("userPreference");
	}

	/** Logs the device's user out the way the device's own UI does. */
	private void logoutDevice() {
		// /logout is sent without a token.
		assertEquals(200, http(HttpMethod.GET, "/logout", null, null).getStatusCodeValue());
		// The key itself must be removed, not just set to null.
		assertFalse(DeviceTokenMap.getMapInstance().containsKey("deviceLoggedInUserToken"));
	}
}
