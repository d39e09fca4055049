/*
 * Serves the shadow REST calls over plain HTTP on the loopback address, with no TLS and no request
 * signing, unlike the AWS endpoint. Every shadow lives in one in-memory map and is lost when the
 * process exits.
 */
package stubs.greengrass;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Instant;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stands in for the AWS IoT Core device shadow service (the IoT data plane REST API): GetThingShadow
 * and UpdateThingShadow, classic or named (?name=), kept in memory in AWS's document shape. An
 * update with a desired state that then differs from reported publishes the delta on
 * $aws/things/&lt;thing&gt;/shadow[/name/&lt;shadow&gt;]/update/delta to SubscribeToIoTCore subscribers.
 */
class Shadows {

	private static final Map<String, ObjectNode> shadows = new HashMap<>();

	static void start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/things/", Shadows::handle);
		server.start();
		Nucleus.log("shadow: IoT data plane on http://127.0.0.1:" + port);
	}

	private static synchronized void handle(HttpExchange exchange) throws IOException {
		// Any method other than POST is handled as a get, so a DELETE returns the document and
		// keeps the shadow, whereas DeleteThingShadow removes it.
		String thing = exchange.getRequestURI().getPath().split("/")[2];
		String query = exchange.getRequestURI().getQuery();
		String name = query != null && query.startsWith("name=") ? query.substring(5).split("&")[0] : "";
		String topic = "$aws/things/" + thing + "/shadow" + (name.isEmpty() ? "" : "/name/" + name);
		ObjectNode shadow = shadows.get(thing + "/" + name);
		int code = 200;
		JsonNode reply;
		try {
			if (exchange.getRequestMethod().equals("POST")) {
				JsonNode request = Nucleus.JSON.readTree(exchange.getRequestBody());
				Nucleus.log("shadow: update " + topic + " " + request);
				if (shadow == null) {
					shadow = Nucleus.JSON.createObjectNode();
					shadow.putObject("state");
					shadow.putObject("metadata");
					shadow.put("version", 0);
					shadows.put(thing + "/" + name, shadow);
				}
				long now = Instant.now().getEpochSecond();
				JsonNode state = request.path("state");
				for (String part : new String[] { "desired", "reported" }) {
					if (state.path(part).isNull()) {
						((ObjectNode) shadow.get("state")).remove(part);
						((ObjectNode) shadow.get("metadata")).remove(part);
					} else if (state.path(part).isObject()) {
						merge(shadow.with("state").with(part), shadow.with("metadata").with(part), state.get(part), now);
					}
				}
				// A version sent in the request is ignored and the update always applies, whereas
				// AWS rejects an update whose version does not match with a 409 conflict.
				shadow.put("version", shadow.get("version").asLong() + 1).put("timestamp", now);
				ObjectNode accepted = Nucleus.JSON.createObjectNode();
				accepted.set("state", state);
				accepted.set("metadata", metadata(state, now));
				accepted.put("version", shadow.get("version").asLong()).put("timestamp", now);
				if (request.has("clientToken")) {
					accepted.set("clientToken", request.get("clientToken"));
				}
				reply = accepted;
				ObjectNode delta = delta(shadow.path("state").path("desired"), shadow.path("state").path("reported"));
				if (state.path("desired").isObject() && delta.size() > 0) {
					ObjectNode message = Nucleus.JSON.createObjectNode().put("version", shadow.get("version").asLong())
							.put("timestamp", now);
					message.set("state", delta);
					message.set("metadata", pick(shadow.path("metadata").path("desired"), delta));
					// Only the delta is published, while AWS also publishes update/accepted and
					// update/documents after each accepted update.
					Nucleus.publishToIoTCore(topic + "/update/delta", Nucleus.JSON.writeValueAsBytes(message));
				}
			} else if (shadow == null) {
				code = 404;
				reply = Nucleus.JSON.createObjectNode().put("message", "No shadow exists with name: '" + (name.isEmpty() ? thing : thing + "~" + name) + "'");
				exchange.getResponseHeaders().add("x-amzn-ErrorType", "ResourceNotFoundException");
			} else {
				ObjectNode document = shadow.deepCopy();
				ObjectNode delta = delta(shadow.path("state").path("desired"), shadow.path("state").path("reported"));
				if (delta.size() > 0) {
					document.with("state").set("delta", delta);
				}
				reply = document;
			}
		} catch (Exception e) {
			code = 400;
			reply = Nucleus.JSON.createObjectNode().put("message", "Invalid JSON: " + e.getMessage());
			exchange.getResponseHeaders().add("x-amzn-ErrorType", "InvalidRequestException");
		}
		Nucleus.log("shadow: " + exchange.getRequestMethod() + " " + topic + " -> " + code + " " + reply);
		byte[] body = Nucleus.JSON.writeValueAsBytes(reply);
		exchange.getResponseHeaders().add("Content-Type", "application/json");
		exchange.sendResponseHeaders(code, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	/** Merges a patch into a state section: null removes a key, objects merge, other values replace. */
	private static void merge(ObjectNode target, ObjectNode metadata, JsonNode patch, long now) {
		for (Iterator<Map.Entry<String, JsonNode>> it = patch.fields(); it.hasNext();) {
			Map.Entry<String, JsonNode> field = it.next();
			String key = field.getKey();
			if (field.getValue().isNull()) {
				target.remove(key);
				metadata.remove(key);
			} else if (field.getValue().isObject()) {
				if (!target.path(key).isObject()) {
					target.putObject(key);
					metadata.putObject(key);
				}
				merge((ObjectNode) target.get(key), metadata.with(key), field.getValue(), now);
			} else {
				target.set(key, field.getValue());
				metadata.putObject(key).put("timestamp", now);
			}
		}
	}

	/** The metadata of a state document: each leaf becomes {"timestamp": now}. */
	private static JsonNode metadata(JsonNode state, long now) {
		if (!state.isObject()) {
			return Nucleus.JSON.createObjectNode().put("timestamp", now);
		}
		ObjectNode metadata = Nucleus.JSON.createObjectNode();
		state.fields().forEachRemaining(f -> metadata.set(f.getKey(), metadata(f.getValue(), now)));
		return metadata;
	}

	/** The desired keys whose values differ from reported. */
	private static ObjectNode delta(JsonNode desired, JsonNode reported) {
		ObjectNode delta = Nucleus.JSON.createObjectNode();
		desired.fields().forEachRemaining(f -> {
			JsonNode other = reported.path(f.getKey());
			if (f.getValue().isObject() && other.isObject()) {
				ObjectNode inner = delta(f.getValue(), other);
				if (inner.size() > 0) {
					delta.set(f.getKey(), inner);
				}
			} else if (!f.getValue().equals(other)) {
				delta.set(f.getKey(), f.getValue());
			}
		});
		return delta;
	}

	/** The part of the metadata that matches the keys of a delta. */
	private static ObjectNode pick(JsonNode metadata, JsonNode delta) {
		ObjectNode picked = Nucleus.JSON.createObjectNode();
		delta.fields().forEachRemaining(f -> picked.set(f.getKey(),
				f.getValue().isObject() ? pick(metadata.path(f.getKey()), f.getValue()) : metadata.path(f.getKey())));
		return picked;
	}
}
