package com.nortevio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

/** The D-Bus methods through which the launcher reads and writes the device's information (§5.1, §5.13). */
class DeviceInformationTest extends ProgramTest {

	/**
	 * The exact JSON text the update methods answer with; the comparisons are on raw text, so key
	 * order and spacing matter.
	 */
	private static final String SUCCESS = "{\"status\":\"Success\"}";

	/**
	 * Parses the stored settings from GET /devicesettings, sent with the token from token() on
	 * every call.
	 */
	private JsonNode settings() throws IOException {
		return json(http(HttpMethod.GET, "/devicesettings", token(), null).getBody());
	}

	@Test
	void osVersionIsUpdatedAndRead() throws Exception {
		assertEquals(SUCCESS, dbus("updateDeviceCurrentOsVersion", "{\"osVersion\":\"01.01.00\"}"));
		assertEquals("01.01.00", dbus("getDeviceCurrentOsVersion"));
	}

	@Test
	void configurationWithNobodyLoggedInUpdatesTheDeviceAndReportsItsOsVersion() throws Exception {
		// token() runs before the cache is cleared, so the clear acts on a token that exists and
		// the update then runs with no cached token.
		token();
		dbus("clearTheCachedToken");
		// Truncated to whole seconds so a lastUpdated stamp with second precision still passes,
		// e.g. a start of 10:00:05.700 becomes 10:00:05 and a stamp of 10:00:05 is not before it.
		Instant start = Instant.now().truncatedTo(ChronoUnit.SECONDS);
		// A random suffix makes the name differ from anything stored earlier, so the final
		// equality proves this update reached the settings.
		String name = "Theatre " + UUID.randomUUID();
		assertEquals(SUCCESS, dbus("updateDeviceConfiguration", "{\"osVersion\":\"01.01.00\",\"deviceName\":\"" + name + "\"}"));
		JsonNode reported = json(rest.getForObject("http://127.0.0.1:4567/things/device-0001/shadow?name=deviceConfig",
				String.class)).path("state").path("reported");
		assertEquals("01.01.00", reported.path("osVersion").asText());
		assertFalse(Instant.parse(reported.path("lastUpdated").asText()).isBefore(start));
		assertEquals(name, settings().path("deviceName").asText());
	}

	@Test
	void readersGiveTheStoredSettings() throws Exception {
		JsonNode settings = settings();
		String name = settings.path("deviceName").asText();
		assertEquals(name, dbus("getDeviceName"));
		// The answer joins the device name and the settings id with the separator "#$#", e.g.
		// "Theatre A#$#abc".
		assertEquals(name + "#$#" + settings.path("id").asText(), dbus("getDisplayDetailsForR2R"));
		JsonNode setup = json(dbus("getDeviceSetup"));
		assertEquals(name, setup.path("deviceName").asText());
		// JsonNode equality compares whole subtrees, so each getter must give exactly the stored
		// fields and values, not a subset.
		assertEquals(settings.path("voiceControl"), setup.path("voiceControl"));
		assertEquals(settings.path("systemAudio"), json(dbus("getDeviceSystemAudio")));
		assertEquals(settings.path("displaySetting"), json(dbus("getDeviceDisplaySetting")));
		assertEquals(settings.path("deviceApplicationControl"), json(dbus("getDeviceApplicationControl")));
		assertEquals(settings.path("dateTimeSetting"), json(dbus("getDeviceDateTimeSettings")));
		JsonNode sensors = settings.path("deviceApplicationControl").path("roomSensors");
		// The sensor getter carries roomSensors.enabled under the name sensorEnabled.
		assertEquals(sensors.path("enabled"), json(dbus("getSensorSettings")).path("sensorEnabled"));
		// The flag is expected as a quoted string, so the answer holds the text "true" or "false"
		// rather than a JSON boolean.
		assertEquals("{\"localVoiceEnabled\":\"" + settings.path("voiceControl").asBoolean() + "\"}",
				dbus("isLocalVoiceEnabled"));
	}

	@Test
	void autoLogoutIdleTimeIsThirtyMinutes() throws Exception {
		assertEquals("30", dbus("getAutoLogoutIdleTime"));
	}

	@Test
	void licenceInformationIsTheTenantsEntitlement() throws Exception {
		JsonNode entitlement = json(dbus("getLicenseInformation"));
		// Checked by substring on the serialised entitlement, so the entry must print with this
		// key order and spacing; the whole entitlement is the failure message.
		assertTrue(entitlement.toString().contains("{\"name\":\"videoConference\",\"enabled\":true}"), entitlement.toString());
	}
}
