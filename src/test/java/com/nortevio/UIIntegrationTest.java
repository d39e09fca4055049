/*
 * Checks HTTP endpoints used by the device's UI and what each one causes elsewhere. It covers the
 * replies of the role-details, about and timezone endpoints, the calls that system reset, settings
 * state, redirect and minimize leave in the peers' and Nucleus logs, and the file that log
 * collection uploads. Because the logs keep growing through the whole run, side effects are
 * counted before and after with count.
 */
package com.nortevio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

class UIIntegrationTest extends ProgramTest {

	@Test
	void userRoleDetailsGiveTheUser() throws Exception {
		String token = token();
		String email = register(uniqueEmail());
		// The name in the reply is the first and last name joined with a space.
		JsonNode details = json(http(HttpMethod.GET, "/getUserRoleDetails/" + email, token, null).getBody());
		assertEquals("Ada Lovelace", details.path("name").asText());
		assertEquals("+15550100", details.path("phoneNumber").asText());
		assertEquals(STAFF_ROLE, details.path("role").path("id").asText());
		assertEquals("Staff", details.path("role").path("name").asText());
		// An unknown email still returns role details, with an explicit JSON null as the role id;
		// a missing field would not pass isNull.
		assertTrue(json(http(HttpMethod.GET, "/getUserRoleDetails/nobody@example.com", token, null).getBody())
				.path("role").path("id").isNull());
	}

	@Test
	void aboutGathersTheUpdateManagerTheNetworkAndTheDevice() throws Exception {
		String token = token();
		// The count taken before and after shows that /about asks the peer for version details
		// exactly once.
		int asked = count(standInLog("stubs.dbus.Peers"), "] getDeviceVersionDetails");
		ResponseEntity<String> response = http(HttpMethod.GET, "/about", token, null);
		assertEquals(200, response.getStatusCodeValue());
		JsonNode about = json(response.getBody());
		assertEquals("device-0001", about.path("iotThingName").asText());
		assertEquals(System.getProperty("releaseVersion"), about.path("releaseVersion").asText());
		// The MAC address must be the same one that /network reports for ethernet.
		assertEquals(json(http(HttpMethod.GET, "/network", token, null).getBody()).path("ethernetConfig").path("macAddress"),
				about.path("ethernetMacAddress"));
		assertEquals(asked + 1, count(standInLog("stubs.dbus.Peers"), "] getDeviceVersionDetails"));
	}

	@Test
	void timezonesComeFromTheFlightRecorder() throws Exception {
		// findValuesAsText collects "timezone" at any depth of the reply.
		assertTrue(json(http(HttpMethod.GET, "/timezones", token(), null).getBody()).findValuesAsText("timezone")
				.contains("Europe/Paris"));
	}

	@Test
	void systemResetReachesTheFlightRecorder() throws Exception {
		int resets = count(standInLog("stubs.dbus.Peers"), "] systemReset");
		assertEquals(200, http(HttpMethod.GET, "/systemreset", token(), null).getStatusCodeValue());
		assertEquals(resets + 1, count(standInLog("stubs.dbus.Peers"), "] systemReset"));
	}

	@Test
	void settingsOpenAndInactiveMakeTheDeviceBusy() throws Exception {
		String token = token();
		// Settings are marked as accessed first, and then the inactive flag alone decides the busy
		// reply.
		http(HttpMethod.GET, "/isSettingsAccessed", token, null);
		try {
			http(HttpMethod.GET, "/isSettingsInactive/false", token, null);
			assertEquals("false", dbus("isSettingsOrZoomOrFlightRecorderActive"));
			http(HttpMethod.GET, "/isSettingsInactive/true", token, null);
			assertEquals("true", dbus("isSettingsOrZoomOrFlightRecorderActive"));
		} finally {
			// Resets the flag so that later tests find the device not busy.
			http(HttpMethod.GET, "/isSettingsInactive/false", token, null);
		}
	}

	@Test
	void collectedLogsAreUploaded() {
		File folder = Path.of(System.getenv("STUBS_RUN_DIR"), "cloud", "s3", System.getProperty("s3BucketName"),
				"dignosticlogs", "device-0001").toFile();
		// The folder does not exist before the first upload, and list() on it would give null, so
		// the count starts at 0.
		int before = folder.exists() ? folder.list().length : 0;
		assertEquals(200, http(HttpMethod.GET, "/logCollector", token(), null).getStatusCodeValue());
		assertEquals(before + 1, folder.list().length);
	}

	@Test
	void redirectToContactsAndMinimizeSettingsTellTheLauncherAndFreeTheCameras() throws Exception {
		String token = token();
		int stops = count(standInLog("stubs.dbus.Peers"), "] stopUVC");
		// These counts are taken before the two calls so that only the new commands are compared.
		int ended = count(standInLog("stubs.greengrass.Nucleus"), "\"command\":\"zoomEnded\"");
		int minimized = count(standInLog("stubs.greengrass.Nucleus"), "\"command\":\"minimizeSettings\"");
		assertEquals(200, http(HttpMethod.GET, "/redirectToContacts", token, null).getStatusCodeValue());
		assertEquals(200, http(HttpMethod.GET, "/minimizeSettings", token, null).getStatusCodeValue());
		// The Nucleus commands appear asynchronously, so the test waits until each one has been
		// logged exactly once more.
		await(() -> count(standInLog("stubs.greengrass.Nucleus"), "\"command\":\"zoomEnded\"") == ended + 1
				&& count(standInLog("stubs.greengrass.Nucleus"), "\"command\":\"minimizeSettings\"") == minimized + 1);
		// Each of the two calls stops the cameras once, so there are two more stopUVC calls.
		assertEquals(stops + 2, count(standInLog("stubs.dbus.Peers"), "] stopUVC"));
	}
}
