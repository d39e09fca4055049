package com.nortevio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

import software.amazon.awssdk.aws.greengrass.GreengrassCoreIPCClientV2;
import software.amazon.awssdk.aws.greengrass.model.JsonMessage;
import software.amazon.awssdk.aws.greengrass.model.PublishMessage;
import software.amazon.awssdk.aws.greengrass.model.PublishToTopicRequest;

/**
 * Runs the whole program once for all test classes, beside the stand-ins that stubs/run.sh test
 * starts, and reaches it the way the device does: HTTP, D-Bus (dbus-send, another process) and
 * Greengrass topics.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class ProgramTest {

	protected static final ObjectMapper MAPPER = new ObjectMapper();
	protected static final String DEFAULT_PASSWORD = "Welcome@1234";
	protected static final String STAFF_ROLE = "2443abd2-a38e-490a-a48d-0fffab6136c6";

	@Autowired
	protected TestRestTemplate rest;

	private static boolean configured;

	/** The device's settings exist once the launcher has sent its first configuration. */
	@BeforeEach
	void deviceConfigured() throws Exception {
		if (!configured) {
			assertEquals("{\"status\":\"Success\"}",
					dbus("updateDeviceConfiguration", "{\"deviceName\":\"Device One\",\"language\":\"en\"}"));
			configured = true;
		}
	}

	/** Calls a method of com.nortevio.database with string arguments and gives its reply's value. */
	protected static String dbus(String method, String... args) throws IOException, InterruptedException {
		List<String> command = new ArrayList<>(List.of("dbus-send", "--system", "--print-reply",
				"--dest=com.nortevio.database", "/", "com.nortevio.database.DatabaseDBusInterface." + method));
		for (String arg : args) {
			command.add("string:" + arg);
		}
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		if (process.waitFor() != 0) {
			fail("dbus-send " + method + ": " + out);
		}
		String value = out.substring(out.indexOf('\n') + 1).trim();
		if (value.startsWith("string \"")) {
			return value.substring(8, value.length() - 1);
		}
		return value.replaceFirst("^\\w+ ", "");
	}

	protected static JsonNode json(String text) throws IOException {
		return MAPPER.readTree(text);
	}

	protected static String uniqueEmail() {
		return "user-" + UUID.randomUUID() + "@mail.example";
	}

	/** Registers a staff user, who gets the device's default password. */
	protected String register(String email) {
		Map<String, Object> user = Map.of("email", email, "firstName", "Ada", "lastName", "Lovelace",
				"userType", STAFF_ROLE, "phoneNumber", "+15550100");
		ResponseEntity<String> response = http(HttpMethod.POST, "/register", null, user);
		assertEquals(200, response.getStatusCodeValue(), response.getBody());
		return email;
	}

	protected String login(String email, String password) {
		ResponseEntity<String> response = http(HttpMethod.POST, "/login", null,
				Map.of("userName", email, "password", password));
		assertEquals(200, response.getStatusCodeValue(), response.getBody());
		return response.getBody();
	}

	/** A new staff user's token. */
	protected String token() {
		return login(register(uniqueEmail()), DEFAULT_PASSWORD);
	}

	protected ResponseEntity<String> http(HttpMethod method, String path, String token, Object body) {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		if (token != null) {
			headers.setBearerAuth(token);
		}
		return rest.exchange(path, method, new HttpEntity<>(body, headers), String.class);
	}

	/** Publishes as another Greengrass component would. */
	protected static void publish(String topic, Map<String, Object> message) throws Exception {
		try (GreengrassCoreIPCClientV2 client = GreengrassCoreIPCClientV2.builder().build()) {
			client.publishToTopic(new PublishToTopicRequest().withTopic(topic)
					.withPublishMessage(new PublishMessage().withJsonMessage(new JsonMessage().withMessage(message))));
		}
	}

	/** What a stand-in has logged so far (stubs.dbus.Peers, stubs.greengrass.Nucleus, stubs.cloud.Cloud). */
	protected static String standInLog(String main) throws IOException {
		return Files.readString(Path.of(System.getenv("STUBS_RUN_DIR"), main + ".log"));
	}

	/** The texts the SNS stand-in has sent, one "id number text" line each. */
	protected static String smsLog() throws IOException {
		return Files.readString(Path.of(System.getenv("STUBS_RUN_DIR"), "cloud", "sms.log"));
	}

	/** How often part stands in text, e.g. calls in a stand-in's log. */
	protected static int count(String text, String part) {
		return text.split(Pattern.quote(part), -1).length - 1;
	}

	/** Waits up to 20 s for the condition. */
	protected static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 80; i++) {
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			Thread.sleep(250);
		}
		fail("condition not met in time");
	}
}
