/*
 * Checks the device's third-party configuration over HTTP. One POST stores it, whole and
 * per-section PUTs change it, and a GET reads it back. The static token both marks that the
 * configuration is stored and authorizes every request, so each test calls stored before put. The
 * tests may run in any order, so each one asserts only the fields it has just written.
 */
package com.nortevio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

/** The device's third-party configuration (/thirdparty): Zoom, Spotify and PrefCards sections. */
class ThirdPartyTest extends ProgramTest {

	/**
	 * Static so that it survives across the test instances JUnit creates for each method; it is
	 * null until stored first runs.
	 */
	private static String token;

	/** Stores this class's configuration once; the device has one, the newest. */
	private String stored() throws IOException {
		if (token == null) {
			token = token();
			ResponseEntity<String> response = http(HttpMethod.POST, "/thirdparty", token,
					Map.of("zoomConfiguration", Map.of("zoomAccountID", "account-1")));
			assertEquals(201, response.getStatusCodeValue());
			// The program fills deviceId in itself, since the request carries none.
			assertEquals("device-0001", json(response.getBody()).path("deviceId").asText());
		}
		return token;
	}

	private JsonNode read() throws IOException {
		ResponseEntity<String> response = http(HttpMethod.GET, "/thirdparty/getThirdpartyConfiguration", stored(), null);
		assertEquals(200, response.getStatusCodeValue());
		return json(response.getBody());
	}

	private void put(String path, Object body) {
		// Reads the field directly, so put sends no bearer header unless stored has already run.
		assertEquals(200, http(HttpMethod.PUT, "/thirdparty/" + path, token, body).getStatusCodeValue());
	}

	@Test
	void savedConfigurationIsReadBack() throws IOException {
		stored();
		assertEquals("device-0001", read().path("deviceId").asText());
	}

	@Test
	void wholeUpdateStoresTheRequestsSections() throws IOException {
		stored();
		// The whole update carries all three sections, and the reads below check one field from
		// each.
		put("updateThirdpartyConfiguration", Map.of("zoomConfiguration", Map.of("zoomAccountID", "account-2"),
				"spotifyConfiguration", Map.of("userName", "dj"), "prefCardConfiguration", Map.of("prefCardEmailAddress", "pc@mail.example")));
		JsonNode configuration = read();
		assertEquals("account-2", configuration.path("zoomConfiguration").path("zoomAccountID").asText());
		assertEquals("dj", configuration.path("spotifyConfiguration").path("userName").asText());
		assertEquals("pc@mail.example", configuration.path("prefCardConfiguration").path("prefCardEmailAddress").asText());
	}

	@Test
	void sectionUpdatesReplaceOnlyTheirSection() throws IOException {
		stored();
		// Each section has its own path, and the read checks that one section's change did not
		// undo another's.
		put("updateZoomConfiguration", Map.of("zoomAccountID", "account-3"));
		put("updateSpotifyConfiguration", Map.of("userName", "mixer"));
		put("updatePrefCardConfiguration", Map.of("prefCardEmailAddress", "cards@mail.example"));
		JsonNode configuration = read();
		assertEquals("account-3", configuration.path("zoomConfiguration").path("zoomAccountID").asText());
		assertEquals("mixer", configuration.path("spotifyConfiguration").path("userName").asText());
		assertEquals("cards@mail.example", configuration.path("prefCardConfiguration").path("prefCardEmailAddress").asText());
	}
}
