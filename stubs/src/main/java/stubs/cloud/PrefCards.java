/*
 * Sessions are random tokens kept in memory for the life of the process and never expire. Anything
 * other than a GET for the surgeons or cards of one of the logged-in user's own facilities gets
 * 404. Matches are paged with page.start and page.limit, where the limit defaults to 25.
 */
package stubs.cloud;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

/**
 * Stands in for the PrefCards API on 127.0.0.1:4571 (prefCardsApiURL): PUT /auth/login answering an Auth header
 * and the user's facilities, and the surgeons and cards of a facility searched page by page, all from
 * stubs/cloud/prefcards.json.
 */
class PrefCards implements HttpHandler {

	private final JsonNode data;
	private final Map<String, JsonNode> sessions = new HashMap<>();

	PrefCards() throws IOException {
		data = Cloud.JSON.readTree(Cloud.data.resolve("prefcards.json").toFile());
	}

	@Override
	public void handle(HttpExchange x) throws IOException {
		String[] path = x.getRequestURI().getPath().split("/");
		if (x.getRequestURI().getPath().equals("/auth/login") && x.getRequestMethod().equals("PUT")) {
			JsonNode in = Cloud.JSON.readTree(x.getRequestBody().readAllBytes());
			for (JsonNode user : data.path("users")) {
				if (user.path("email").asText().equalsIgnoreCase(in.path("email").asText()) && user.path("password").asText().equals(in.path("password").asText())) {
					String token = UUID.randomUUID().toString();
					sessions.put(token, user);
					ObjectNode out = Cloud.JSON.createObjectNode().put("email", user.path("email").asText());
					ArrayNode access = out.putArray("entityAccess");
					user.path("facilities").forEach(f -> access.addObject().putObject("facility").put("id", f.asText())
							.put("name", data.path("facilities").path(f.asText()).path("name").asText()));
					x.getResponseHeaders().set("Auth", token);
					Cloud.json(x, 200, out);
					return;
				}
			}
			Cloud.json(x, 401, Map.of("message", "Invalid email or password"));
			return;
		}
		JsonNode user = sessions.get(x.getRequestHeaders().getFirst("Auth"));
		if (user == null) {
			Cloud.json(x, 401, Map.of("message", "Not logged in"));
			return;
		}
		// /facilities/{id}/surgeons or /facilities/{id}/cards
		if (path.length != 4 || !path[1].equals("facilities") || !x.getRequestMethod().equals("GET")
				|| StreamSupport.stream(user.path("facilities").spliterator(), false).noneMatch(f -> f.asText().equals(path[2]))) {
			Cloud.json(x, 404, Map.of("message", "Not found: " + x.getRequestURI()));
			return;
		}
		JsonNode facility = data.path("facilities").path(path[2]);
		Map<String, String> query = Cloud.form(x.getRequestURI().getRawQuery());
		String filter = query.getOrDefault("page.filter", "").toLowerCase(Locale.ROOT);
		List<JsonNode> found;
		if (path[3].equals("surgeons")) {
			// every word of the filter must appear in the surgeon's name
			found = StreamSupport.stream(facility.path("surgeons").spliterator(), false)
					.filter(s -> Arrays.stream(filter.split("\\s+")).allMatch(w -> (s.path("first").asText() + " " + s.path("last").asText()).toLowerCase(Locale.ROOT).contains(w)))
					.sorted(Comparator.comparing(s -> s.path("last").asText()))
					.map(s -> (JsonNode) Cloud.JSON.createObjectNode().set("surgeon", s)).collect(Collectors.toList());
		} else {
			List<String> surgeonIds = Arrays.asList(query.getOrDefault("surgeonIds", "").split(","));
			found = StreamSupport.stream(facility.path("cards").spliterator(), false)
					.filter(c -> surgeonIds.contains(c.path("surgeonId").asText()) && c.path("name").asText().toLowerCase(Locale.ROOT).contains(filter))
					.collect(Collectors.toList());
		}
		int start = Math.min(Integer.parseInt(query.getOrDefault("page.start", "0")), found.size());
		int limit = Integer.parseInt(query.getOrDefault("page.limit", "25"));
		Cloud.json(x, 200, found.subList(start, Math.min(found.size(), start + limit)));
	}
}
