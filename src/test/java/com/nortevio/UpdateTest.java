/*
 * Tests the update features through the program's HTTP endpoints and D-Bus methods. They cover
 * release checks from the cloud, a USB drive and D-Bus, and an OS update followed until its
 * record, the device version and the shadow all show it done. They also cover a shadow osVersion
 * delta that becomes a notification, and storing, rewriting and listing upgrade records. Every
 * test runs against the same program and its services, so each one makes unique ids, versions or
 * devices, or compares job-id sets taken before and after a call, instead of expecting an empty
 * store.
 */
package com.nortevio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

class UpdateTest extends ProgramTest {

	/**
	 * Named shadow deviceConfig of device-0001 on the local service at port 4567. Tests post a
	 * state document with desired and reported values to it and read its state back.
	 */
	private static final String SHADOW = "http://127.0.0.1:4567/things/device-0001/shadow?name=deviceConfig";

	@Test
	void cloudCheckGivesTheLatestReleaseOrWhyThereIsNone() throws Exception {
		String token = token();
		// With 01.01.00 installed the check answers 200 and names 01.02.00. Asked again with
		// 01.02.00, it answers 500, so having no newer release comes back as a server error whose
		// body gives the reason.
		ResponseEntity<String> newer = http(HttpMethod.POST, "/update", token, Map.of("source", "cloud", "type", "os", "version", "01.01.00"));
		assertEquals(200, newer.getStatusCodeValue());
		assertEquals("01.02.00", json(newer.getBody()).path("latestVersion").asText());
		ResponseEntity<String> none = http(HttpMethod.POST, "/update", token, Map.of("source", "cloud", "type", "os", "version", "01.02.00"));
		assertEquals(500, none.getStatusCodeValue());
		// The body is the failure message, so a mismatch shows what the program answered.
		assertTrue(none.getBody().contains("No update available"), none.getBody());
	}

	@Test
	void usbCheckGivesTheImageOnTheDriveOrWhyThereIsNone() throws Exception {
		String token = token();
		// The image is deleted first, so the first check sees an empty drive even when an earlier
		// run left the file behind.
		Path image = Path.of(System.getenv("STUBS_RUN_DIR"), "usb", "fpga-2.0.0.bin");
		Files.deleteIfExists(image);
		ResponseEntity<String> none = http(HttpMethod.POST, "/update", token, Map.of("source", "usb", "type", "fpga"));
		assertEquals(500, none.getStatusCodeValue());
		assertTrue(none.getBody().contains("No fpga-* update image"), none.getBody());
		// The usb folder may not exist yet.
		Files.createDirectories(image.getParent());
		Files.write(image, new byte[1024]);
		try {
			JsonNode found = json(http(HttpMethod.POST, "/update", token, Map.of("source", "usb", "type", "fpga")).getBody());
			// For the file fpga-2.0.0.bin the check is expected to report 2.0.0, the part between
			// the fpga- prefix and .bin, and the size in bytes, 1024.
			assertEquals("2.0.0", found.path("latestVersion").asText());
			assertEquals("1024", found.path("size").asText());
		} finally {
			// Deleting the image in finally keeps later tests and runs from finding it, even when
			// an assertion fails.
			Files.delete(image);
		}
	}

	@Test
	void dbusCheckAnswersWithTheReleaseOrTheError() throws Exception {
		// The version is filled in with String.format. Over D-Bus both results come back as JSON:
		// a release has latestVersion, and the no-update case has a message field instead of an
		// error status.
		String request = "{\"source\":\"cloud\",\"type\":\"fpga\",\"version\":\"%s\"}";
		assertEquals("1.1.0", json(dbus("checkForUpdates", String.format(request, "1.0.0"))).path("latestVersion").asText());
		assertEquals("No update available for FPGA 1.1.0",
				json(dbus("checkForUpdates", String.format(request, "1.1.0"))).path("message").asText());
	}

	@Test
	void startedUpdateIsFollowedToDoneInItsRecordTheDeviceAndTheShadow() throws Exception {
		String token = token();
		// Seeds the shadow: desired osVersion 01.02.00 with updateAvailable true, reported
		// 01.01.00. This gives the started update a newer version to move to.
		rest.postForEntity(SHADOW, Map.of("state", Map.of("desired", Map.of("osVersion", "01.02.00", "updateAvailable", true),
				"reported", Map.of("osVersion", "01.01.00"))), String.class);
		// The job ids are taken before the PUT. After removeAll on the later set, exactly one id
		// is left, the job this call started, even though other tests leave records behind.
		Set<String> before = jobIds(token);
		assertEquals(200, http(HttpMethod.PUT, "/update", token, Map.of("source", "cloud", "type", "os", "version", "01.01.00"))
				.getStatusCodeValue());
		Set<String> started = jobIds(token);
		started.removeAll(before);
		assertEquals(1, started.size());
		String jobId = started.iterator().next();
		await(() -> {
			JsonNode status = json(http(HttpMethod.GET, "/deviceupgradeinfo/" + jobId, token, null).getBody()).path("status");
			// Done means exactly 11 status entries, with the one at index 10 reading "11 UPDATE
			// DONE".
			return status.size() == 11 && status.get(10).path("statuses").asText().equals("11 UPDATE DONE");
		});
		assertEquals("01.02.00", json(http(HttpMethod.GET, "/deviceupgradeinfo/" + jobId, token, null).getBody()).path("toVersion").asText());
		// Once the job is done, the device itself must report the new OS version.
		assertEquals("01.02.00", dbus("getDeviceCurrentOsVersion"));
		JsonNode shadow = json(rest.getForObject(SHADOW, String.class)).path("state");
		assertEquals("UPDATE DONE", shadow.path("reported").path("fotaStatus").asText());
		assertEquals("01.02.00", shadow.path("reported").path("osVersion").asText());
		// The shadow's desired updateAvailable must be back to false once the update is done.
		assertFalse(shadow.path("desired").path("updateAvailable").asBoolean());
	}

	@Test
	void shadowOsVersionDeltaGivesAFotaNotificationThatGetUpdateMarksRead() throws Exception {
		// A random middle number makes the version, and so the notification text, unique to this
		// run, so older notifications cannot satisfy the wait.
		String version = "9." + Math.abs(UUID.randomUUID().hashCode()) + ".0";
		rest.postForEntity(SHADOW, Map.of("state", Map.of("desired", Map.of("osVersion", version))), String.class);
		String description = "Software update available, new OS Version is " + version;
		await(() -> dbus("getNotificationList").contains(description));
		assertTrue(Integer.parseInt(dbus("getUnreadUpdateTotalCount")) > 0);
		// A plain GET of /update is what marks update notifications read: the unread count drops
		// to 0.
		assertEquals(200, http(HttpMethod.GET, "/update", token(), null).getStatusCodeValue());
		assertEquals("0", dbus("getUnreadUpdateTotalCount"));
		// Only the notification with this run's description is checked; others in the list are
		// skipped.
		for (JsonNode notification : json(dbus("getNotificationList"))) {
			if (notification.path("description").asText().equals(description)) {
				assertTrue(notification.path("read").asBoolean());
			}
		}
	}

	@Test
	void upgradeRecordIsStoredReadAndRewritten() throws Exception {
		String token = token();
		String jobId = UUID.randomUUID().toString();
		Map<String, Object> record = Map.of("jobid", jobId, "deviceID", "device-0001", "fromVersion", "01.00.00", "toVersion", "01.01.00");
		// Creating a record answers 201, and the record can then be read by its jobid and appears
		// in the full list.
		assertEquals(201, http(HttpMethod.POST, "/deviceupgradeinfo", token, record).getStatusCodeValue());
		assertEquals("01.01.00", json(http(HttpMethod.GET, "/deviceupgradeinfo/" + jobId, token, null).getBody()).path("toVersion").asText());
		assertTrue(jobIds(token).contains(jobId));
		// Same jobid with a new toVersion and a one-entry status list. The PUT replaces the stored
		// record, so both changes must read back.
		Map<String, Object> rewritten = Map.of("jobid", jobId, "deviceID", "device-0001", "fromVersion", "01.00.00",
				"toVersion", "01.02.00", "status", List.of(Map.of("timeStamp", "01-01-2025 10:00:00", "statuses", "1 DOWNLOADING")));
		assertEquals(201, http(HttpMethod.PUT, "/deviceupgradeinfo/updateinfo", token, rewritten).getStatusCodeValue());
		JsonNode stored = json(http(HttpMethod.GET, "/deviceupgradeinfo/" + jobId, token, null).getBody());
		assertEquals("01.02.00", stored.path("toVersion").asText());
		assertEquals("1 DOWNLOADING", stored.path("status").get(0).path("statuses").asText());
	}

	@Test
	void upgradeRecordsOfADeviceComeNewestFirst() throws Exception {
		String token = token();
		// A fresh device id means the by-device query returns exactly the two records made here.
		String device = "device-" + UUID.randomUUID();
		String first = UUID.randomUUID().toString();
		String second = UUID.randomUUID().toString();
		http(HttpMethod.POST, "/deviceupgradeinfo", token, Map.of("jobid", first, "deviceID", device));
		// Without the pause both records could carry the same start time, and newest-first order
		// between them would not be fixed.
		Thread.sleep(1100); // start times are kept to the second
		http(HttpMethod.POST, "/deviceupgradeinfo", token, Map.of("jobid", second, "deviceID", device));
		JsonNode records = json(http(HttpMethod.GET, "/deviceupgradeinfo/deviceid/" + device, token, null).getBody());
		assertEquals(2, records.size());
		// Newest first: the second record is at index 0 and the first at index 1.
		assertEquals(second, records.get(0).path("jobid").asText());
		assertEquals(first, records.get(1).path("jobid").asText());
	}

	/**
	 * Gathers the jobid of every stored upgrade record into a mutable HashSet, so callers can take
	 * set differences; duplicate ids collapse to one.
	 */
	private Set<String> jobIds(String token) throws Exception {
		Set<String> ids = new HashSet<>();
		json(http(HttpMethod.GET, "/deviceupgradeinfo/getAllDeviceUpgradeInfo", token, null).getBody())
				.forEach(r -> ids.add(r.path("jobid").asText()));
		return ids;
	}
}
