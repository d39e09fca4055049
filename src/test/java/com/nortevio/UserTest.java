/*
 * Tests the user endpoints: adding, listing, updating, toggling status and deleting users,
 * resetting and changing passwords, and profile updates with an optional image upload. It also
 * covers launcher and Spotify preferences, device-contact removal, LDAP lookup and the role list.
 * Each test works on a user with a fresh email from uniqueEmail, so repeated runs and other tests
 * do not collide. newUser builds the request body, user fetches a stored user by email, and
 * profile sends the multipart profile request. Some tests act as a registered user logged in with
 * the default password, and others use token().
 */
package com.nortevio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nortevio.exception.LdapNotConfigured;
import com.nortevio.util.LDAPUtil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;

class UserTest extends ProgramTest {

	/**
	 * Role id given to a user that the user list must hide.
	 */
	private static final String SUPER_ADMIN_ROLE = "270e468d-748b-4e5e-a62f-f230dd5d7dcc";

	@Test
	void addedUserIsStoredWithItsRoleAndItsEmailCannotBeAddedAgain() throws Exception {
		String token = token();
		String email = uniqueEmail();
		Map<String, Object> user = newUser(email, STAFF_ROLE);
		ResponseEntity<String> created = http(HttpMethod.POST, "/user", token, user);
		assertEquals(201, created.getStatusCodeValue());
		// Reads the user back by email so the stored id and role name can be compared with the
		// create response.
		JsonNode stored = user(token, email);
		assertEquals(json(created.getBody()).get("id"), stored.get("id"));
		assertEquals("Staff", stored.get("roleName").asText());
		// Posting the same email a second time is refused with 409.
		assertEquals(409, http(HttpMethod.POST, "/user", token, user).getStatusCodeValue());
	}

	@Test
	void userListHasTheOtherUsersButNeitherTheCallerNorSuperAdmins() {
		// register's return value is used as the email, both here and for logging in.
		String caller = register(uniqueEmail());
		String other = register(uniqueEmail());
		// The list is requested as this caller, so the caller's own email must not appear in it.
		String token = login(caller, DEFAULT_PASSWORD);
		String admin = uniqueEmail();
		assertEquals(201, http(HttpMethod.POST, "/user", token, newUser(admin, SUPER_ADMIN_ROLE)).getStatusCodeValue());
		// Emails are checked as substrings of the raw response body.
		String list = http(HttpMethod.GET, "/user", token, null).getBody();
		assertTrue(list.contains(other));
		assertFalse(list.contains(caller));
		assertFalse(list.contains(admin));
	}

	@Test
	void updateUserStoresTheNewDetails() throws Exception {
		String token = token();
		String email = register(uniqueEmail());
		// Copied into a HashMap because the Map.of result cannot be changed, and phoneNumber has
		// to be added.
		Map<String, Object> user = new HashMap<>(newUser(email, STAFF_ROLE));
		user.put("phoneNumber", "+15550199");
		assertEquals(200, http(HttpMethod.PUT, "/user", token, user).getStatusCodeValue());
		JsonNode stored = user(token, email);
		// The stored name is firstName and lastName joined by one space.
		assertEquals("Grace Hopper", stored.get("name").asText());
		assertEquals("+15550199", stored.get("phoneNumber").asText());
	}

	@Test
	void updateStatusFlipsActiveAndInactive() throws Exception {
		String token = token();
		String email = register(uniqueEmail());
		// The status sent is the current one, and the endpoint flips it. Sending Active returns
		// and stores Inactive, and sending Inactive afterwards makes the user Active.
		assertEquals("Inactive", json(http(HttpMethod.PUT, "/user/updateStatus", token,
				Map.of("emailId", email, "status", "Active")).getBody()).get("status").asText());
		assertEquals("Inactive", user(token, email).get("status").asText());
		http(HttpMethod.PUT, "/user/updateStatus", token, Map.of("emailId", email, "status", "Inactive"));
		assertEquals("Active", user(token, email).get("status").asText());
	}

	@Test
	void deletedUserIsGone() throws Exception {
		String token = token();
		String email = register(uniqueEmail());
		// Deletion goes by the user's id, looked up from the email, and answers 202. A later GET
		// by email returns no body.
		ResponseEntity<String> deleted = http(HttpMethod.DELETE, "/user/" + user(token, email).get("id").asText(),
				token, null);
		assertEquals(202, deleted.getStatusCodeValue());
		assertNull(http(HttpMethod.GET, "/user/" + email, token, null).getBody());
	}

	@Test
	void resetPasswordGivesBackTheDefaultPasswordForAFirstLogin() throws Exception {
		String token = token();
		String email = register(uniqueEmail());
		// The user first leaves the default password, using their own token, so the admin reset
		// has a visible effect. After the reset, firstLogin is true and the default password is
		// used to log in again.
		assertEquals(200, http(HttpMethod.PUT, "/reset", login(email, DEFAULT_PASSWORD),
				Map.of("userName", email, "password", "New@12345", "retypePassword", "New@12345")).getStatusCodeValue());
		// The request body is the bare email string, not a JSON object.
		JsonNode reset = json(http(HttpMethod.PUT, "/user/resetpassword", token, email).getBody());
		assertTrue(reset.get("firstLogin").asBoolean());
		login(email, DEFAULT_PASSWORD);
	}

	@Test
	void changePasswordNeedsItTwiceAndThenLogsIn() {
		String email = register(uniqueEmail());
		String token = login(email, DEFAULT_PASSWORD);
		// password and retypePassword must match: a mismatch is refused with 409, a match answers
		// 200, and the new password is then used to log in.
		assertEquals(409, http(HttpMethod.PUT, "/user/changepassword", token,
				Map.of("userName", email, "password", "New@12345", "retypePassword", "Other@12345")).getStatusCodeValue());
		assertEquals(200, http(HttpMethod.PUT, "/user/changepassword", token,
				Map.of("userName", email, "password", "New@12345", "retypePassword", "New@12345")).getStatusCodeValue());
		login(email, "New@12345");
	}

	@Test
	void updateProfileStoresTheNamesOrTheImage() throws Exception {
		String token = token();
		String email = register(uniqueEmail());
		// The user is sent as a JSON string because profile puts it in the multipart user part.
		String user = MAPPER.writeValueAsString(newUser(email, STAFF_ROLE));
		assertEquals(200, profile(token, user, null).getStatusCodeValue());
		assertEquals("Grace Hopper", user(token, email).get("name").asText());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// An 8×8 blank RGB image encoded as PNG gives a small, valid image file.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		assertEquals(200, profile(token, user, png.toByteArray()).getStatusCodeValue());
		// A stored image reads back as a data URL with the PNG base64 prefix.
		assertTrue(user(token, email).get("profileImageData").asText().startsWith("data:image/png;base64,"));
	}

	@Test
	void applicationControlForUsersIsTheDevicesOwn() throws Exception {
		// JSON trees are compared, so field order and spacing do not matter.
		assertEquals(json(dbus("getDeviceApplicationControl")),
				json(http(HttpMethod.GET, "/user/getDeviceApplicationControlForUser", token(), null).getBody()));
	}

	@Test
	void userSetupPreferenceIsStoredAndSentToTheLauncher() throws Exception {
		String email = register(uniqueEmail());
		String token = login(email, DEFAULT_PASSWORD);
		// The fetched user is edited in place and sent back whole, so its other fields stay as
		// stored.
		ObjectNode user = (ObjectNode) user(token, email);
		((ObjectNode) user.get("userPreference")).put("deviceVoiceControl", false).put("deviceRoomCamera", "1");
		// The log length is noted now, so the substring below holds only what the preference
		// update wrote.
		int logged = standInLog("stubs.dbus.Peers").length();
		assertEquals(200, http(HttpMethod.PUT, "/user/updateUserPreference/UserSetup", token, user)
				.getStatusCodeValue());
		assertEquals("1", user(token, email).get("userPreference").get("deviceRoomCamera").asText());
		String log = standInLog("stubs.dbus.Peers").substring(logged);
		// The launcher must receive setUserSetup carrying exactly these two fields, in this JSON
		// form, and also a stopListening call.
		assertTrue(log.contains("setUserSetup {\"deviceVoiceControl\":false,\"deviceRoomCamera\":\"1\"}"), log);
		assertTrue(log.contains("stopListening"), log);
	}

	@Test
	void spotifyPasswordIsStoredEncryptedAndGivenBackClear() throws Exception {
		String email = register(uniqueEmail());
		String token = login(email, DEFAULT_PASSWORD);
		ObjectNode user = (ObjectNode) user(token, email);
		((ObjectNode) user.get("userPreference")).putObject("spotifyConfiguration").put("userName", "ada")
				.put("password", "Spotify@1234");
		assertEquals(200, http(HttpMethod.PUT, "/user/updateUserPreference/SpotifySetup", token, user)
				.getStatusCodeValue());
		// The stored password must differ from the plain text, while the spotify endpoint must
		// give back the original.
		String stored = user(token, email).get("userPreference").get("spotifyConfiguration").get("password").asText();
		assertNotEquals("Spotify@1234", stored);
		assertEquals("Spotify@1234", json(http(HttpMethod.GET, "/user/spotify/" + email, token, null).getBody())
				.get("userPreference").get("spotifyConfiguration").get("password").asText());
	}

	/** Assigning is tested with the contacts (ContactsTest); this is the removal branch. */
	@Test
	void deviceContactIsRemovedFromAUser() throws Exception {
		String token = token();
		String email = register(uniqueEmail());
		String id = user(token, email).get("id").asText();
		String contact = UUID.randomUUID().toString();
		// The contact is assigned first, so the removal that follows has something to remove.
		http(HttpMethod.PUT, "/user/assignDeviceContactToUser", token,
				Map.of("deviceContactId", contact, "assignUserId", List.of(id), "removeUserId", List.of()));
		assertEquals(contact, user(token, email).get("assignContactIds").get(0).asText());
		// The removal-only call answers 201 and leaves assignContactIds empty.
		assertEquals(201, http(HttpMethod.PUT, "/user/assignDeviceContactToUser", token,
				Map.of("deviceContactId", contact, "assignUserId", List.of(), "removeUserId", List.of(id)))
				.getStatusCodeValue());
		assertEquals(0, user(token, email).get("assignContactIds").size());
	}

	@Test
	void ldapUserIsFoundInTheDirectory() throws Exception {
		String token = token();
		// A directory lookup by uid is expected to return the email and name and to mark the user
		// ldapUser. An unknown uid gives 404 with no body.
		JsonNode found = json(http(HttpMethod.GET, "/user/ldap/grace.hopper", token, null).getBody());
		assertEquals("grace.hopper@mail.example", found.get("email").asText());
		assertEquals("Grace Hopper", found.get("name").asText());
		assertTrue(found.get("ldapUser").asBoolean());
		ResponseEntity<String> missing = http(HttpMethod.GET, "/user/ldap/nobody", token, null);
		assertEquals(404, missing.getStatusCodeValue());
		assertNull(missing.getBody());
	}

	@Test
	void ldapWithoutSettingsIsNotConfigured() {
		Map<String, String> saved = new HashMap<>();
		// Each of the four LDAP properties is saved and then cleared, so the search finds no
		// settings. In finally they are restored.
		for (String name : List.of("ldapURL", "ldapBaseDN", "ldapBindDN", "ldapBindPassword")) {
			saved.put(name, System.getProperty(name));
			System.clearProperty(name);
		}
		try {
			assertThrows(LdapNotConfigured.class, () -> LDAPUtil.searchLDAPUser("grace.hopper"));
		} finally {
			saved.forEach((name, value) -> {
				// Properties that were unset stay cleared, because System.setProperty rejects a
				// null value.
				if (value != null) {
					System.setProperty(name, value);
				}
			});
		}
	}

	@Test
	void rolesAreOnlyTheNonSuperAdminOnes() throws Exception {
		JsonNode roles = json(http(HttpMethod.GET, "/role", token(), null).getBody());
		// Exactly one role is listed, Staff, since super-admin roles are left out.
		assertEquals(1, roles.size());
		assertEquals("Staff", roles.get(0).get("name").asText());
	}

	private static Map<String, Object> newUser(String email, String role) {
		// Map.of gives an unchangeable map, so callers that need more fields copy it first.
		return Map.of("email", email, "firstName", "Grace", "lastName", "Hopper", "userType", role);
	}

	private JsonNode user(String token, String email) throws Exception {
		return json(http(HttpMethod.GET, "/user/" + email, token, null).getBody());
	}

	private ResponseEntity<String> profile(String token, String user, byte[] png) {
		// The user JSON goes in the user part. The image, when given, goes in a profileImage part;
		// a null png sends only the names.
		LinkedMultiValueMap<String, Object> parts = new LinkedMultiValueMap<>();
		parts.add("user", user);
		if (png != null) {
			// A plain ByteArrayResource has no file name. This subclass supplies one, so the bytes
			// are sent as a named file upload.
			parts.add("profileImage", new ByteArrayResource(png) {
				@Override
				public String getFilename() {
					return "face.png";
				}
			});
		}
		// The multipart content type and the bearer token are set here by hand, and the request
		// goes straight through rest.exchange.
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.MULTIPART_FORM_DATA);
		headers.setBearerAuth(token);
		return rest.exchange("/user/updateProfile", HttpMethod.PUT, new HttpEntity<>(parts, headers), String.class);
	}
}
