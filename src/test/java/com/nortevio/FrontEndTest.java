/*
 * Opens a STOMP session to the app's WebSocket endpoint as the device UI and checks that messages
 * published on device topics or sent through D-Bus arrive on the expected "/topic/..."
 * destinations. The nested FrontEnd class subscribes when built, stores every frame with its
 * destination in a thread-safe list, and lets tests poll that list until a predicate matches. Each
 * test tags its messages with a fresh UUID, so frames left from earlier tests never match. The
 * reverse direction sends to "/app/sourceMirotalk" and polls the D-Bus getter until it returns the
 * same text.
 */
package com.nortevio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import com.nortevio.config.WebSocketConfig;

import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.messaging.converter.CompositeMessageConverter;
import org.springframework.messaging.converter.MappingJackson2MessageConverter;
import org.springframework.messaging.converter.StringMessageConverter;
import org.springframework.messaging.simp.stomp.StompFrameHandler;
import org.springframework.messaging.simp.stomp.StompHeaders;
import org.springframework.messaging.simp.stomp.StompSession;
import org.springframework.messaging.simp.stomp.StompSessionHandlerAdapter;
import org.springframework.web.socket.client.standard.StandardWebSocketClient;
import org.springframework.web.socket.messaging.WebSocketStompClient;

/** What reaches the device UI over the STOMP channel, and what the UI sends back on it. */
class FrontEndTest extends ProgramTest {

	@Test
	void usbUpdateAnswerAndConferencingCommandFromGreengrassReachTheFrontEnd() throws Exception {
		// One id shared by both messages; the destinations tell them apart.
		String id = UUID.randomUUID().toString();
		try (FrontEnd frontEnd = frontEnd("/topic/upgradeStatus", "/topic/videoCommand")) {
			publish("checkforusbupdate/response", Map.of("commandID", id, "availableVersion", "2.0.0"));
			publish("conferencing/command", Map.of("commandID", id, "command", "mute"));
			// heard returns the first matching frame, whose fields are then read.
			assertEquals("2.0.0", frontEnd.heard("/topic/upgradeStatus", m -> id.equals(m.get("commandID"))).get("availableVersion"));
			assertEquals("mute", frontEnd.heard("/topic/videoCommand", m -> id.equals(m.get("commandID"))).get("command"));
		}
	}

	@Test
	void enrollmentProgressReachesTheFrontEndAndATssvEnrollmentSharesTheVoiceFiles() throws Exception {
		Path run = Path.of(System.getenv("STUBS_RUN_DIR"));
		String file = "voice-" + UUID.randomUUID() + ".snsr";
		// Seeds a voice file in the folder named by the sensoryFilePathLocal property, whose
		// contents are later expected in the uploaded copy.
		Files.writeString(Path.of(System.getProperty("sensoryFilePathLocal"), file), "voice model");
		String tenant = System.getProperty("tenantID");
		Path uploaded = run.resolve("cloud/s3/" + System.getProperty("s3BucketName") + "/" + tenant + "/sensory/" + file);
		Path synced = run.resolve("sync-gateway/elsaSync/sensorySyncCollection/" + tenant + "-sensorySyncFile.json");
		// Deleted first so the later await proves the sync file was written by this enrollment.
		Files.deleteIfExists(synced);
		String email = uniqueEmail();
		try (FrontEnd frontEnd = frontEnd("/topic/enrollmentStatus")) {
			assertEquals(200, http(HttpMethod.GET, "/initiateEnrollment/" + email + "/tssv/true", token(), null).getStatusCodeValue());
			// Waits for this email's frame reporting progress "100%"; earlier progress frames are
			// skipped by the predicate.
			frontEnd.heard("/topic/enrollmentStatus", m -> email.equals(m.get("userEmailId")) && "100%".equals(m.get("progress")));
		}
		// The sync file can appear after the last progress frame, so it is polled until it names
		// this device as the sender.
		await(() -> Files.exists(synced) && Files.readString(synced).contains("\"fromDevice\":\"device-0001\""));
		assertEquals("voice model", Files.readString(uploaded));
	}

	@Test
	void dbusVideoAndMiroTalkCommandsReachTheFrontEnd() throws Exception {
		String id = UUID.randomUUID().toString();
		String command = "{\"commandID\":\"" + id + "\",\"command\":\"%s\"}";
		try (FrontEnd frontEnd = frontEnd("/topic/videoCommand", "/topic/miroTalkCommand")) {
			// sendVideoCoammand answers the plain text "Success", while the other two answer a
			// JSON object with a status field.
			assertEquals("Success", dbus("sendVideoCoammand", String.format(command, "leave_call")));
			assertEquals("Success", json(dbus("setOrUpdateZoomCommand", String.format(command, "mute"))).path("status").asText());
			assertEquals("Success", json(dbus("applyMiroTalkCommand", String.format(command, "toggleVideo"))).path("status").asText());
			frontEnd.heard("/topic/videoCommand", m -> id.equals(m.get("commandID")) && "leave_call".equals(m.get("command")));
			frontEnd.heard("/topic/videoCommand", m -> id.equals(m.get("commandID")) && "mute".equals(m.get("command")));
			frontEnd.heard("/topic/miroTalkCommand", m -> id.equals(m.get("commandID")) && "toggleVideo".equals(m.get("command")));
		}
	}

	@Test
	void miroTalkStateFromTheFrontEndIsGivenOnDbus() throws Exception {
		String state = "{\"state\":\"joined\",\"room\":\"" + UUID.randomUUID() + "\"}";
		try (FrontEnd frontEnd = frontEnd()) {
			frontEnd.send("/app/sourceMirotalk", state);
			// The state arrives asynchronously after the send, so the getter is polled until it
			// returns the exact string.
			await(() -> state.equals(dbus("getMiroTalkState")));
		}
	}

	private FrontEnd frontEnd(String... destinations) throws Exception {
		// Turns the REST root URI into a WebSocket URI by swapping the leading "http" for "ws" (so
		// https becomes wss), then appends the STOMP endpoint path.
		return new FrontEnd(rest.getRootUri().replaceFirst("^http", "ws") + WebSocketConfig.STOMP_ENDPOINT, destinations);
	}

	/** The device UI's end of the STOMP channel: hears "/topic/..." destinations and sends to "/app/...". */
	private static final class FrontEnd implements AutoCloseable {

		/**
		 * Written by the STOMP client's threads and read by the test thread; the copy-on-write
		 * list lets heard iterate while frames still arrive.
		 */
		private final List<Map.Entry<String, Map<String, Object>>> messages = new CopyOnWriteArrayList<>();
		private final StompSession session;

		FrontEnd(String url, String... destinations) throws Exception {
			WebSocketStompClient client = new WebSocketStompClient(new StandardWebSocketClient());
			// Converters are tried in order: plain strings are sent as text, and JSON payloads are
			// read into a Map by the Jackson converter.
			client.setMessageConverter(new CompositeMessageConverter(
					List.of(new StringMessageConverter(), new MappingJackson2MessageConverter())));
			// Blocks up to 10 s for the session; on timeout the constructor throws
			// TimeoutException.
			session = client.connect(url, new StompSessionHandlerAdapter() { }).get(10, TimeUnit.SECONDS);
			for (String destination : destinations) {
				session.subscribe(destination, new StompFrameHandler() {
					@Override
					public Type getPayloadType(StompHeaders headers) {
						// Every frame body is converted to a Map, so subscribed destinations must
						// carry JSON objects.
						return Map.class;
					}

					@SuppressWarnings("unchecked")
					@Override
					public void handleFrame(StompHeaders headers, Object payload) {
						// Each frame is kept with its destination so heard can filter by it.
						messages.add(Map.entry(destination, (Map<String, Object>) payload));
					}
				});
			}
			Thread.sleep(500); // the simple broker confirms no SUBSCRIBE: give it time to take them
		}

		/** Waits up to 20 s for a message on the destination that matches. */
		Map<String, Object> heard(String destination, Predicate<Map<String, Object>> which) throws InterruptedException {
			// 80 polls of 250 ms make the 20 s limit; all frames heard so far are rescanned each
			// time, so one that arrived before the call matches at once.
			for (int i = 0; i < 80; i++) {
				for (Map.Entry<String, Map<String, Object>> m : messages) {
					if (m.getKey().equals(destination) && which.test(m.getValue())) {
						return m.getValue();
					}
				}
				Thread.sleep(250);
			}
			// fail throws, so the return only satisfies the compiler; the message lists every
			// frame heard.
			return fail("the front end heard nothing that matches on " + destination + ": " + messages);
		}

		void send(String destination, String text) {
			session.send(destination, text);
		}

		@Override
		public void close() {
			// Called by try-with-resources, so the session ends even when an assertion inside the
			// block fails.
			session.disconnect();
		}
	}
}
