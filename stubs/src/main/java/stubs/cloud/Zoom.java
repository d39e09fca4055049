/*
 * Tokens and meetings exist only in memory. The meeting list ignores any type or paging
 * parameters. Registrants are accepted for any meeting, without checking whether registration is
 * enabled as the Zoom API does.
 */
package stubs.cloud;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Stands in for the Zoom REST API on 127.0.0.1:4570 (zoomURL and zoomApiURL): the account-credentials token
 * (checked against zoomAccountID, zoomAuthClientID and zoomAuthClientSecret of stubs/dbus/secrets.json), a user's
 * live meetings, creating a meeting, adding a registrant, invite links, ending a meeting and a meeting's status.
 * Meetings are kept in memory; a created meeting is live until ended.
 */
class Zoom implements HttpHandler {

	private final Set<String> tokens = new HashSet<>();
	private final Map<String, ObjectNode> meetings = new LinkedHashMap<>();

	@Override
	public void handle(HttpExchange x) throws IOException {
		String method = x.getRequestMethod();
		String[] path = x.getRequestURI().getPath().split("/");
		String auth = String.valueOf(x.getRequestHeaders().getFirst("Authorization"));
		String base = "http://" + x.getRequestHeaders().getFirst("Host");
		JsonNode in = method.equals("GET") ? null : Cloud.JSON.readTree(x.getRequestBody().readAllBytes());
		if (x.getRequestURI().getPath().equals("/oauth/token") && method.equals("POST")) {
			Map<String, String> query = Cloud.form(x.getRequestURI().getRawQuery());
			JsonNode secrets = Cloud.JSON.readTree(Cloud.data.resolve("../dbus/secrets.json").toFile());
			String basic = "Basic " + Base64.getEncoder().encodeToString((secrets.path("zoomAuthClientID").asText() + ":"
					+ secrets.path("zoomAuthClientSecret").asText()).getBytes(StandardCharsets.UTF_8));
			if (!"account_credentials".equals(query.get("grant_type")) || !secrets.path("zoomAccountID").asText().equals(query.get("account_id")) || !basic.equals(auth)) {
				Cloud.json(x, 400, Map.of("reason", "Invalid client_id or client_secret", "error", "invalid_client"));
				return;
			}
			String token = UUID.randomUUID().toString();
			// Tokens are kept until the process stops and never lapse, unlike Zoom's, which expire
			// after the advertised expires_in seconds.
			tokens.add(token);
			Cloud.json(x, 200, Map.of("access_token", token, "token_type", "bearer", "expires_in", 3599, "api_url", base));
			return;
		}
		if (!auth.startsWith("Bearer ") || !tokens.contains(auth.substring(7))) {
			Cloud.json(x, 401, Map.of("code", 124, "message", "Invalid access token."));
			return;
		}
		// /v2/users/{user}/meetings
		if (path.length == 5 && path[2].equals("users") && path[4].equals("meetings")) {
			if (method.equals("GET")) {
				ObjectNode out = Cloud.JSON.createObjectNode();
				ArrayNode list = out.putArray("meetings");
				meetings.values().stream().filter(m -> m.path("host_email").asText().equals(path[3]) && m.path("status").asText().equals("started")).forEach(list::add);
				out.put("total_records", list.size());
				Cloud.json(x, 200, out);
			} else {
				ObjectNode m = ((ObjectNode) in).deepCopy();
				String id = String.valueOf(ThreadLocalRandom.current().nextLong(80000000000L, 99999999999L));
				m.put("id", Long.parseLong(id));
				m.put("uuid", UUID.randomUUID().toString());
				m.put("host_email", path[3]);
				// A new meeting is marked started at once, whereas Zoom gives a created meeting
				// status waiting until the host starts it. The user path segment is stored as
				// host_email exactly as sent, so "me" is not resolved to the token's user.
				m.put("status", "started");
				m.put("password", in.path("password").asText(id.substring(5)));
				m.put("join_url", base + "/j/" + id + "?pwd=" + m.path("password").asText());
				m.put("start_url", base + "/s/" + id);
				meetings.put(id, m);
				System.out.println("Zoom meeting " + id + " created for " + path[3]);
				Cloud.json(x, 201, m);
			}
			return;
		}
		// /v2/meetings/{id}[/registrants|/invite_links|/status]
		ObjectNode m = path.length >= 4 && path[2].equals("meetings") ? meetings.get(path[3]) : null;
		if (m == null) {
			Cloud.json(x, 404, Map.of("code", 3001, "message", "Meeting does not exist: " + (path.length >= 4 ? path[3] : "")));
			return;
		}
		String action = path.length == 5 ? path[4] : "";
		if (action.isEmpty() && method.equals("GET")) {
			Cloud.json(x, 200, m);
		} else if (action.equals("registrants") && method.equals("POST")) {
			String tk = UUID.randomUUID().toString();
			m.withArray("registrants").add(((ObjectNode) in).put("registrant_id", tk));
			Cloud.json(x, 201, Map.of("id", m.get("id"), "registrant_id", tk, "topic", m.path("topic").asText(),
					"join_url", base + "/w/" + path[3] + "?tk=" + tk));
		} else if (action.equals("invite_links") && method.equals("POST")) {
			ObjectNode out = Cloud.JSON.createObjectNode();
			ArrayNode attendees = out.putArray("attendees");
			for (JsonNode a : in.path("attendees")) {
				attendees.addObject().put("name", a.path("name").asText()).put("join_url", base + "/j/" + path[3] + "?tk=" + UUID.randomUUID());
			}
			out.put("ttl", in.path("ttl").asInt(7200));
			Cloud.json(x, 201, out);
		} else if (action.equals("status") && method.equals("PUT") && in.path("action").asText().equals("end")) {
			m.put("status", "finished");
			System.out.println("Zoom meeting " + path[3] + " ended");
			Cloud.send(x, 204, null, new byte[0]);
		} else {
			Cloud.json(x, 400, Map.of("code", 300, "message", "Unsupported request " + method + " " + x.getRequestURI()));
		}
	}
}
