/*
 * Tests video calls made from the device over D-Bus. The first getVideoConferencingURL call
 * creates a meeting, returns a join URL signed as a JWT with the SDK secret, texts the contact a
 * join link and starts the camera. A leave_call command stops the camera, and a later request
 * through the HTTP bridge joins the live meeting. The meeting number is kept in a field so the
 * AfterEach method can end that meeting. Log checks compare counts taken before and after each
 * call, because the logs build up over every test.
 */
package com.nortevio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.jose4j.jws.JsonWebSignature;
import org.jose4j.jwt.JwtClaims;
import org.jose4j.keys.HmacKey;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Zoom calls from the device (D-Bus getVideoConferencingURL, sendVideoCoammand and
 * isSettingsOrZoomOrFlightRecorderActive), against the Zoom stand-in, where a meeting is live
 * until ended.
 */
class VideoConferenceTest extends ProgramTest {

	/** The Meeting SDK secret that stubs/dbus/secrets.json provisions. */
	private static final String SDK_SECRET = "stand-in-sdk-secret-for-hs256-signatures";
	/**
	 * Base URL of the local Zoom service, also used to build the join links expected in the SMS
	 * log.
	 */
	private static final String ZOOM = "http://127.0.0.1:4570";

	/**
	 * Meeting number from the join URL. It stays null when the test fails before a meeting starts,
	 * and then endMeeting does nothing.
	 */
	private String meeting;

	/** Ends the meeting on the stand-in, as the program does only at startup, so later classes find none live. */
	@AfterEach
	void endMeeting() throws Exception {
		if (meeting == null) {
			return;
		}
		// Gets an access token with an account_credentials grant and basic auth, then PUTs the end
		// action to the meeting's status.
		RestTemplate zoom = new RestTemplate();
		HttpHeaders headers = new HttpHeaders();
		headers.setBasicAuth("stand-in-client-id", "stand-in-client-secret");
		String token = json(zoom.exchange(ZOOM + "/oauth/token?grant_type=account_credentials&account_id=stand-in-account",
				HttpMethod.POST, new HttpEntity<>(headers), String.class).getBody()).get("access_token").asText();
		headers = new HttpHeaders();
		headers.setBearerAuth(token);
		headers.setContentType(MediaType.APPLICATION_JSON);
		zoom.exchange(ZOOM + "/v2/meetings/" + meeting + "/status", HttpMethod.PUT, new HttpEntity<>("{\"action\":\"end\"}", headers), String.class);
	}

	@Test
	void firstCallStartsAMeetingAndLaterCallsJoinIt() throws Exception {
		String email = uniqueEmail();
		JsonNode user = json(http(HttpMethod.POST, "/register", null, Map.of("email", email, "firstName", "Alan",
				"lastName", "Turing", "userType", STAFF_ROLE, "phoneNumber", "+15550100")).getBody());
		// toId is the registered user's id, and contact is the number that must receive the join
		// SMS.
		String request = "{\"toId\":\"" + user.get("id").asText() + "\",\"email\":\"" + email
				+ "\",\"name\":\"Alan Turing\",\"contact\":\"+15550141\",\"videoEnabled\":true}";

		// Counting startUVC lines before the call lets the test require exactly one new start.
		int starts = count(standInLog("stubs.dbus.Peers"), "[flightrecorder] startUVC");
		String url = json(dbus("getVideoConferencingURL", request)).get("url").asText();
		// The join URL's query becomes one value per name: mn is the meeting number, pwd the
		// password, signature the JWT.
		Map<String, String> params = UriComponentsBuilder.fromUriString(url).build().getQueryParams().toSingleValueMap();
		meeting = params.get("mn");
		assertNotEquals("123456", params.get("pwd"));
		// The signature is checked as a compact JWS with SDK_SECRET's UTF-8 bytes as the HMAC key,
		// and its mn claim must equal the URL's meeting number.
		JsonWebSignature signature = new JsonWebSignature();
		signature.setCompactSerialization(params.get("signature"));
		signature.setKey(new HmacKey(SDK_SECRET.getBytes(StandardCharsets.UTF_8)));
		assertTrue(signature.verifySignature());
		assertEquals(meeting, JwtClaims.parse(signature.getPayload()).getStringClaimValue("mn"));
		assertTrue(standInLog("stubs.cloud.Cloud").contains("Zoom meeting " + meeting + " created"));
		// The SMS line must hold the contact number and a join link carrying the meeting number
		// and the same password.
		assertTrue(smsLog().contains(" +15550141 " + ZOOM + "/j/" + meeting + "?pwd=" + params.get("pwd")));
		assertEquals(starts + 1, count(standInLog("stubs.dbus.Peers"), "[flightrecorder] startUVC"));

		int stops = count(standInLog("stubs.dbus.Peers"), "[flightrecorder] stopUVC");
		// leave_call answers Success and adds exactly one stopUVC line, and the activity check
		// still answers "true" afterwards.
		assertEquals("Success", dbus("sendVideoCoammand", "{\"command\":\"leave_call\"}"));
		assertEquals(stops + 1, count(standInLog("stubs.dbus.Peers"), "[flightrecorder] stopUVC"));
		assertEquals("true", dbus("isSettingsOrZoomOrFlightRecorderActive"));

		// the bridge reads its body: the live meeting gets the new participant
		String joined = http(HttpMethod.POST, "/DBusTest/getZoomCallURL", token(),
				json(request.replace("+15550141", "+15550142"))).getBody();
		// The bridge's answer is expected to be 601. The second contact's link carries a tk
		// parameter instead of pwd.
		assertEquals("601", joined);
		assertTrue(smsLog().contains(" +15550142 " + ZOOM + "/j/" + meeting + "?tk="));
	}
}
