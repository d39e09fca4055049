/*
 * Covers the firmware CRUD endpoints, the flight-recorder REST store and the D-Bus event that
 * copies a surgery's video into the cloud storage folder under STUBS_RUN_DIR. The firmware test
 * follows one record from create through read and update to delete and expects 404 once it is
 * gone. The upload test writes one file inside the surgery folder and one beside it, names both in
 * a single event, and expects only the first in storage.
 */
package com.nortevio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

/** The firmware repository (/firmware), the flight recorder records (/flightRecorder) and its D-Bus upload of surgery files. */
class FirmwareAndFlightRecorderTest extends ProgramTest {

	@Test
	void firmwareIsStoredReadUpdatedAndDeleted() throws Exception {
		String token = token();
		// The new record's id comes from the 201 body and is reused for every later call.
		ResponseEntity<String> added = http(HttpMethod.POST, "/firmware/addFirm", token, Map.of("tenantID", "tenant-0001"));
		assertEquals(201, added.getStatusCodeValue());
		String id = json(added.getBody()).path("id").asText();
		String path = "/firmware/getFirmwareById/" + id;
		assertEquals("tenant-0001", json(http(HttpMethod.GET, path, token, null).getBody()).path("tenantID").asText());
		assertEquals(200, http(HttpMethod.PUT, "/firmware/updateFirmwareById", token,
				Map.of("id", id, "tenantID", "tenant-0002")).getStatusCodeValue());
		assertEquals("tenant-0002", json(http(HttpMethod.GET, path, token, null).getBody()).path("tenantID").asText());
		assertEquals(200, http(HttpMethod.DELETE, "/firmware/deleteFirmById/" + id, token, null).getStatusCodeValue());
		// After deletion the same read path answers 404.
		assertEquals(404, http(HttpMethod.GET, path, token, null).getStatusCodeValue());
	}

	@Test
	void flightRecorderEventIsStoredAndFoundBySurgery() throws Exception {
		String token = token();
		// A random surgery id keeps this event apart from records left by other runs, so exactly
		// one match is expected.
		String surgery = UUID.randomUUID().toString();
		Map<String, Object> event = Map.of("key", "surgery_note", "surgeryId", surgery,
				"metadata", List.of(Map.of("key", "note", "value", "incision")));
		assertEquals(201, http(HttpMethod.POST, "/flightRecorder", token, event).getStatusCodeValue());
		JsonNode found = json(http(HttpMethod.GET, "/flightRecorder/" + surgery, token, null).getBody());
		assertEquals(1, found.size());
		assertEquals("incision", found.get(0).path("metadata").get(0).path("value").asText());
		// The unfiltered list is checked only for containing the surgery id.
		assertTrue(http(HttpMethod.GET, "/flightRecorder", token, null).getBody().contains(surgery));
	}

	@Test
	void surgeryVideoEventUploadsItsFileAndNothingOutsideTheFolder() throws Exception {
		Path run = Path.of(System.getenv("STUBS_RUN_DIR"));
		String surgery = UUID.randomUUID().toString();
		String file = "clip-" + surgery + ".mp4";
		byte[] video = ("video of " + surgery).getBytes();
		Files.write(run.resolve("surgery").resolve(file), video);
		// A copy beside the surgery folder, named by the second metadata entry through "../",
		// which must not be uploaded.
		Files.write(run.resolve("outside-" + file), video);
		dbus("insertFlightRecorderEvents", MAPPER.writeValueAsString(Map.of("key", "surgical_video", "surgeryId", surgery,
				"metadata", List.of(Map.of("key", "fileName:", "value", file), Map.of("key", "fileName:", "value", "../outside-" + file)))));
		Path s3 = run.resolve("cloud/s3");
		// The storage key holds today's date in dd-MM-yyyy form.
		String day = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
		// Expected key: device-data, tenant, surgery, date, surgery id, event key, file name.
		assertArrayEquals(video, Files.readAllBytes(
				s3.resolve("device-data/tenant-0001/surgery/" + day + "/" + surgery + "/surgical_video/" + file)));
		// Walks the whole storage tree and counts files whose names start "outside-"; the try
		// block closes the walk's stream.
		try (Stream<Path> stored = Files.walk(s3)) {
			assertEquals(0, stored.filter(p -> p.getFileName().toString().startsWith("outside-")).count());
		}
	}
}
