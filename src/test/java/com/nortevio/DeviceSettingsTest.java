/*
 * Exercises POST /devicesettings/{screen}: each test reads the stored settings, edits the returned
 * ObjectNode in place and posts the whole object back under one screen name. After each post only
 * the part of the peers log written since a remembered length is searched, so lines from earlier
 * tests cannot satisfy a check. The INTERNAL screen stores without any peer call, while
 * DeviceSetup, DateTime, DisplaySetting, SystemAudio and DeviceApplicationControl each lead to a
 * named peer call. Tests that change shared state, the host email and the timers feature, post the
 * earlier values back at the end.
 */
package com.nortevio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

/** POST /devicesettings/{screen}: the settings are stored and each screen goes to its device peer. */
class DeviceSettingsTest extends ProgramTest {

	/**
	 * Key passed to standInLog to read the log of D-Bus peer calls.
	 */
	private static final String PEERS = "stubs.dbus.Peers";

	/** The stored settings; an update writes the body under its own id, so callers send them back changed. */
	private ObjectNode settings(String token) throws IOException {
		ResponseEntity<String> response = http(HttpMethod.GET, "/devicesettings", token, null);
		assertEquals(200, response.getStatusCodeValue());
		// The cast holds only while the body is a JSON object; an array or scalar would throw
		// ClassCastException.
		return (ObjectNode) json(response.getBody());
	}

	private JsonNode post(String screen, String token, JsonNode body) throws IOException {
		ResponseEntity<String> response = http(HttpMethod.POST, "/devicesettings/" + screen, token, body);
		// The response body is the failure message, so a refused update shows the server's reason.
		assertEquals(201, response.getStatusCodeValue(), response.getBody());
		return json(response.getBody());
	}

	/** The line a D-Bus stand-in logged for the call after the mark (a log length). */
	private static String logged(int mark, String call) throws IOException {
		// Only text after mark is searched and the first line containing "] call " wins; the
		// trailing space keeps a name such as setDeviceSetup from matching a longer call name that
		// begins with it.
		return standInLog(PEERS).substring(mark).lines().filter(line -> line.contains("] " + call + " ")).findFirst()
				.orElseThrow(() -> new AssertionError(call + " was not called"));
	}

	@Test
	void internalSaveAnswersWhatItWroteAndCallsNoPeer() throws IOException {
		String token = token();
		ObjectNode settings = settings(token);
		String name = "Theatre " + UUID.randomUUID();
		// Taken before the post so the final check sees only what this save logged.
		int mark = standInLog(PEERS).length();
		assertEquals(name, post("INTERNAL", token, settings.put("deviceName", name)).path("deviceName").asText());
		assertEquals(name, settings(token).path("deviceName").asText());
		// The unique name must appear in no peer line written after the mark, which is how the
		// test shows that no peer received the settings.
		assertFalse(standInLog(PEERS).substring(mark).contains(name));
	}

	@Test
	void deviceSetupReachesLauncherCloudSecretAndVoiceAdapter() throws Exception {
		String token = token();
		ObjectNode original = settings(token);
		// Takes the current host email from the secret's text, everything after "zoomHostEmailID="
		// up to the next comma or closing brace, so it can be restored at the end.
		String host = dbus("deviceSecret").replaceAll(".*zoomHostEmailID=([^,}]*).*", "$1");
		String name = "Theatre " + UUID.randomUUID();
		String email = uniqueEmail();
		// deepCopy leaves original untouched so it can be posted back afterwards.
		ObjectNode changed = original.deepCopy().put("deviceName", name).put("voiceControl", false)
				.put("teleconferenceHostEmailID", email);
		int mark = standInLog(PEERS).length();
		assertEquals(name, post("DeviceSetup", token, changed).path("deviceName").asText());
		assertTrue(logged(mark, "setDeviceSetup").contains(name));
		// Only the presence of a stopListening call is checked; logged throws AssertionError if it
		// is missing.
		logged(mark, "stopListening");
		assertTrue(Files.readString(Path.of(System.getenv("STUBS_RUN_DIR"), "cloud", "secrets.json")).contains(email));
		assertTrue(dbus("deviceSecret").contains("zoomHostEmailID=" + email));
		// Posts the original settings with the old host email back so later tests see the earlier
		// secret.
		post("DeviceSetup", token, original.put("teleconferenceHostEmailID", host));
	}

	@Test
	void dateTimeReachesLauncherAndFlightRecorder() throws IOException {
		String token = token();
		ObjectNode settings = settings(token);
		// Picks a zone different from the stored one, so the change shows whichever of the two was
		// there before.
		String zone = "Europe/Lisbon".equals(settings.path("dateTimeSetting").path("timeZone").asText()) ? "Asia/Tokyo"
				: "Europe/Lisbon";
		settings.with("dateTimeSetting").put("timeZone", zone);
		int mark = standInLog(PEERS).length();
		post("DateTime", token, settings);
		assertTrue(logged(mark, "setDeviceDateTimeSettings").contains(zone));
		// The system time zone is checked only for the part after the slash, e.g. "Asia/Tokyo"
		// gives "Tokyo".
		assertTrue(logged(mark, "setSystemTimeZone").contains(zone.substring(zone.indexOf('/') + 1)));
	}

	@Test
	void displayAndAudioScreensReachTheLauncher() throws IOException {
		String token = token();
		ObjectNode settings = settings(token);
		settings.with("displaySetting").put("brightness", "65");
		settings.with("systemAudio").put("maxVolumeLimit", "8");
		// One mark serves both posts, since logged finds the first call of each name after it.
		int mark = standInLog(PEERS).length();
		post("DisplaySetting", token, settings);
		assertTrue(logged(mark, "setDeviceDisplaySetting").contains("\"brightness\":\"65\""));
		post("SystemAudio", token, settings);
		assertTrue(logged(mark, "setDeviceSystemAudio").contains("\"maxVolumeLimit\":\"8\""));
	}

	@Test
	void featureSwitchedOffReachesTheLauncherAndIsTurnedOffForUsers() throws IOException {
		String token = token();
		ObjectNode settings = settings(token);
		// with() returns the nested node, so later edits to control change settings too; timers is
		// switched on and saved through INTERNAL first so the later switch-off is a real change.
		ObjectNode control = settings.with("deviceApplicationControl").put("timers", true);
		post("INTERNAL", token, settings);
		// A user who exists while timers is on, whose preference is read after the device switches
		// the feature off.
		String email = register(uniqueEmail());
		int mark = standInLog(PEERS).length();
		control.put("timers", false);
		post("DeviceApplicationControl", token, settings);
		assertTrue(logged(mark, "setDeviceApplicationControl").contains("\"timers\":false"));
		JsonNode user = json(http(HttpMethod.GET, "/user/" + email, token, null).getBody());
		// asBoolean(true) defaults to true, so a missing field fails the check instead of passing
		// as false.
		assertFalse(user.path("userPreference").path("userFeature").path("timers").asBoolean(true));
		control.put("timers", true);
		// Switches timers back on through INTERNAL, which makes no peer call.
		post("INTERNAL", token, settings);
	}
}
