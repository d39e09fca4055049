/*
 * Feeds a network report to the device on the "device/currentNetworkInformation" topic, then
 * checks the /network REST endpoints and D-Bus calls against it and against the peers log. Most
 * tests first call report(), which publishes a report with a fresh MAC address and waits until
 * D-Bus shows it, so the stored network is in place before any request. Calls the network manager
 * should receive are counted in the peers log before and after, as deltas. Wi-Fi passwords are
 * checked only to differ from the plain text sent.
 */
package com.nortevio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

class NetworkTest extends ProgramTest {

	/**
	 * Static addresses shared by the published report and the ethernet configuration test.
	 */
	private static final Map<String, Object> STATICS = Map.of("ipAddress", "10.20.30.40", "netmask", "255.255.255.0",
			"gateway", "10.20.30.1", "primaryDns", "10.20.30.2", "secondaryDns", "10.20.30.3");

	@Test
	void networkManagerReportIsWhatGetNetworkAndDbusGive() throws Exception {
		String mac = report();
		JsonNode network = network(token());
		assertEquals(mac, network.path("ethernetConfig").path("macAddress").asText());
		// The fallback network is the one in the report published by report().
		assertEquals("WIFI", network.path("fallbackNetwork").asText());
	}

	@Test
	void ethernetConfigurationIsAnsweredAndItsStaticsStored() throws Exception {
		report();
		String token = token();
		ResponseEntity<String> response = http(HttpMethod.PUT, "/network/ethernet", token,
				Map.of("ethernetConfig", Map.of("connectionType", "static", "statics", STATICS)));
		assertEquals(200, response.getStatusCodeValue());
		// The response echoes the applied statics, and a separate read of /network shows the
		// gateway was stored.
		assertEquals("10.20.30.40", json(response.getBody()).path("ethernetConfig").path("statics").path("ipAddress").asText());
		assertEquals("10.20.30.1", network(token).path("ethernetConfig").path("statics").path("gateway").asText());
	}

	@Test
	void wifiConfigurationTheNetworkManagerRefusesIs422() {
		// An ipAddress that is not an address leads to 422; this test publishes no report first.
		assertEquals(422, http(HttpMethod.PUT, "/network/wifi", token(), Map.of("wifiConfig",
				Map.of("ssID", "Ward 1", "statics", Map.of("ipAddress", "not-an-address")))).getStatusCodeValue());
	}

	@Test
	void networkPreferenceIsStoredAndSentToTheNetworkManager() throws Exception {
		report();
		String token = token();
		// The exact logged text of the call, including the "preffered" spelling of the key.
		String sent = "updateNetworkPreference {\"prefferedNetwork\":\"WIFI\",\"fallbackNetwork\":\"Modem\"}";
		// Counted before the request so the check proves exactly one new call.
		int before = count(standInLog("stubs.dbus.Peers"), sent);
		ResponseEntity<String> response = http(HttpMethod.PUT, "/network/updateNetworkPreference", token,
				Map.of("prefferedNetwork", "WIFI", "fallbackNetwork", "Modem"));
		assertEquals(200, response.getStatusCodeValue());
		assertEquals("Modem", network(token).path("fallbackNetwork").asText());
		assertEquals(before + 1, count(standInLog("stubs.dbus.Peers"), sent));
	}

	@Test
	void dbusNetworkSettingsAreStored() throws Exception {
		report();
		assertEquals("Success", json(dbus("createOrUpdateNetworkSettings",
				"{\"prefferedNetwork\":\"Modem\",\"fallbackNetwork\":\"Ethernet\"}")).path("status").asText());
		JsonNode network = network(token());
		assertEquals("Modem", network.path("prefferedNetwork").asText());
		assertEquals("Ethernet", network.path("fallbackNetwork").asText());
	}

	@Test
	void modemAndEthernetStateComeFromTheNetworkManager() throws Exception {
		report();
		String token = token();
		// Counts logged extractModemInfo calls; the modem request must add exactly one.
		int modem = count(standInLog("stubs.dbus.Peers"), "] extractModemInfo");
		assertEquals(200, http(HttpMethod.GET, "/network/getModemConfigurations", token, null).getStatusCodeValue());
		assertEquals(modem + 1, count(standInLog("stubs.dbus.Peers"), "] extractModemInfo"));
		ResponseEntity<String> ethernet = http(HttpMethod.GET, "/network/getEthernetConfigFromNtwrkMgr", token, null);
		assertEquals(200, ethernet.getStatusCodeValue());
		// The ethernet state read from the network manager must equal the stored one as a whole
		// subtree.
		assertEquals(json(ethernet.getBody()).path("ethernetConfig"), network(token).path("ethernetConfig"));
	}

	@Test
	void changedEthernetConfigurationIsAppliedAndStored() throws Exception {
		report();
		String token = token();
		ResponseEntity<String> response = http(HttpMethod.PUT, "/network/changeEthernetConfig", token,
				Map.of("connectionType", "STATIC", "statics", Map.of("ipAddress", "10.1.1.5", "netmask", "255.255.0.0")));
		assertEquals(200, response.getStatusCodeValue());
		assertEquals("10.1.1.5", json(response.getBody()).path("ethernetConfig").path("statics").path("ipAddress").asText());
		assertEquals("10.1.1.5", network(token).path("ethernetConfig").path("statics").path("ipAddress").asText());
	}

	@Test
	void wifiIsJoinedWithItsPasswordStoredEncryptedAndAWrongPasswordIs401() throws Exception {
		report();
		String token = token();
		ResponseEntity<String> response = http(HttpMethod.PUT, "/network/changeWifiConfig", token,
				Map.of("ssID", "Ward 7", "securityType", "WPA2", "password", "secret-7"));
		assertEquals(200, response.getStatusCodeValue());
		JsonNode stored = network(token).path("wifiConfig");
		assertEquals("Ward 7", stored.path("ssID").asText());
		// Only checks that the stored password is not the plain text sent.
		assertNotEquals("secret-7", stored.path("password").asText());
		JsonNode joined = json(http(HttpMethod.GET, "/network/getWifiConnectionsFromNtwrkMgr", token, null).getBody());
		assertEquals("Ward 7", joined.path("ssID").asText());
		assertTrue(joined.path("connected").asBoolean());
		// An empty password is refused with 401.
		assertEquals(401, http(HttpMethod.PUT, "/network/changeWifiConfig", token,
				Map.of("ssID", "Ward 7", "securityType", "WPA2", "password", "")).getStatusCodeValue());
	}

	@Test
	void scannedNetworksListTheManualOnes() throws Exception {
		report();
		String token = token();
		String ssid = "Theatre " + UUID.randomUUID();
		// Joins "Ward 8" first so the scan also lists a network that is not manual.
		assertEquals(200, http(HttpMethod.PUT, "/network/changeWifiConfig", token,
				Map.of("ssID", "Ward 8", "securityType", "WPA2", "password", "secret-8")).getStatusCodeValue());
		ResponseEntity<String> added = http(HttpMethod.PUT, "/network/addManaulWiFi", token,
				Map.of("ssID", ssid, "securityType", "WPA2", "password", "secret-9"));
		assertEquals(200, added.getStatusCodeValue());
		// The added entry's password is returned other than as the plain text sent.
		assertNotEquals("secret-9", json(added.getBody()).path("password").asText());
		Map<String, Boolean> manual = new HashMap<>();
		json(http(HttpMethod.GET, "/network/getScannedWifiNetworks", token, null).getBody()).path("wifi")
				.forEach(w -> manual.put(w.path("ssID").asText(), w.path("manaulWiFi").asBoolean()));
		// Map equality means the scan lists exactly these two networks and nothing else.
		assertEquals(Map.of("Ward 8", false, ssid, true), manual);
	}

	/** The network manager reports the network (with a new MAC address); waits until D-Bus getNetworkConfigurations gives it. */
	private static String report() throws Exception {
		// Builds a MAC from "02:00:" and the first 8 characters of a random UUID with a colon
		// after each pair but the last, e.g. "1a2b3c4d" becomes "1a:2b:3c:4d", giving
		// "02:00:1a:2b:3c:4d"; the lookahead (?!$) prevents a trailing colon.
		String mac = "02:00:" + UUID.randomUUID().toString().substring(0, 8).replaceAll("(..)(?!$)", "$1:");
		publish("device/currentNetworkInformation", Map.of("prefferedNetwork", "Ethernet", "fallbackNetwork", "WIFI",
				"ethernetConfig", Map.of("connected", true, "connectionType", "DHCP", "macAddress", mac, "statics", STATICS)));
		// Polls until D-Bus reports the new MAC, so the report has been taken in before the caller
		// goes on.
		await(() -> dbus("getNetworkConfigurations").contains(mac));
		return mac;
	}

	private JsonNode network(String token) throws Exception {
		return json(http(HttpMethod.GET, "/network", token, null).getBody());
	}
}
