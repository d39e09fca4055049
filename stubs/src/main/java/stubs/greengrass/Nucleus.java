/*
 * Serves an event-stream RPC endpoint on a unix socket that has handlers for only PublishToTopic,
 * SubscribeToTopic and SubscribeToIoTCore, while the real nucleus serves the full Greengrass IPC
 * set. It applies no authorization policies, so any accepted connection may publish or subscribe
 * on any topic, whereas the real nucleus checks each call against the component's accessControl
 * configuration.
 */
package stubs.greengrass;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalTime;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.function.Function;

import software.amazon.awssdk.aws.greengrass.GreengrassCoreIPCServiceModel;
import software.amazon.awssdk.crt.eventstream.Header;
import software.amazon.awssdk.crt.eventstream.MessageFlags;
import software.amazon.awssdk.crt.eventstream.MessageType;
import software.amazon.awssdk.crt.eventstream.OperationRoutingServerConnectionHandler;
import software.amazon.awssdk.crt.eventstream.ServerConnection;
import software.amazon.awssdk.crt.eventstream.ServerConnectionContinuation;
import software.amazon.awssdk.crt.eventstream.ServerConnectionContinuationHandler;
import software.amazon.awssdk.crt.eventstream.ServerConnectionHandler;
import software.amazon.awssdk.crt.eventstream.ServerListener;
import software.amazon.awssdk.crt.eventstream.ServerListenerHandler;
import software.amazon.awssdk.crt.io.EventLoopGroup;
import software.amazon.awssdk.crt.io.ServerBootstrap;
import software.amazon.awssdk.crt.io.SocketOptions;
import software.amazon.awssdk.eventstreamrpc.OperationModelContext;

/**
 * Stands in for the AWS IoT Greengrass nucleus: the event-stream RPC server on the unix socket
 * named by AWS_GG_NUCLEUS_DOMAIN_SOCKET_FILEPATH_FOR_COMPONENT, accepting the SVCUID token, with
 * PublishToTopic, SubscribeToTopic (local pub/sub) and SubscribeToIoTCore. It also starts the
 * device components ({@link Devices}) and the IoT shadow data plane ({@link Shadows}).
 */
public class Nucleus {

	static final ObjectMapper JSON = new ObjectMapper();
	static final Map<String, Set<ServerConnectionContinuation>> localSubs = new ConcurrentHashMap<>();
	static final Map<String, Set<ServerConnectionContinuation>> iotSubs = new ConcurrentHashMap<>();
	static final Map<String, Consumer<JsonNode>> components = new ConcurrentHashMap<>();
	static final ExecutorService workers = Executors.newCachedThreadPool();
	static ServerListener listener;

	public static void main(String[] args) throws Exception {
		String socket = System.getenv("AWS_GG_NUCLEUS_DOMAIN_SOCKET_FILEPATH_FOR_COMPONENT");
		String token = System.getenv("SVCUID");
		Files.deleteIfExists(Path.of(socket));
		SocketOptions options = new SocketOptions();
		options.domain = SocketOptions.SocketDomain.LOCAL;
		options.type = SocketOptions.SocketType.STREAM;
		Map<String, Function<ServerConnectionContinuation, ServerConnectionContinuationHandler>> ops = Map.of(
				GreengrassCoreIPCServiceModel.PUBLISH_TO_TOPIC, c -> new Operation(c, GreengrassCoreIPCServiceModel.getPublishToTopicModelContext()),
				GreengrassCoreIPCServiceModel.SUBSCRIBE_TO_TOPIC, c -> new Operation(c, GreengrassCoreIPCServiceModel.getSubscribeToTopicModelContext()),
				GreengrassCoreIPCServiceModel.SUBSCRIBE_TO_IOT_CORE, c -> new Operation(c, GreengrassCoreIPCServiceModel.getSubscribeToIoTCoreModelContext()));
		listener = new ServerListener(socket, 0, options, null, new ServerBootstrap(new EventLoopGroup(1)), new ServerListenerHandler() {
			@Override
			protected ServerConnectionHandler onNewConnection(ServerConnection connection, int errorCode) {
				return new OperationRoutingServerConnectionHandler(connection, ops) {
					@Override
					protected void onConnectRequest(List<Header> headers, byte[] payload) {
						String got = null;
						try {
							got = JSON.readTree(payload).path("authToken").asText(null);
						} catch (Exception e) {
							log("nucleus: unreadable connect message");
						}
						// With SVCUID unset, every connection is accepted whatever token it sends,
						// while the real nucleus requires a valid component token.
						boolean accepted = token == null || token.equals(got);
						log("nucleus: connection " + (accepted ? "accepted" : "refused, wrong SVCUID"));
						connection.sendProtocolMessage(null, null, MessageType.ConnectAck,
								accepted ? MessageFlags.ConnectionAccepted.getByteValue() : 0);
					}
				};
			}

			@Override
			protected void onConnectionShutdown(ServerConnection connection, int errorCode) {
			}
		});
		log("nucleus: listening on " + socket);
		Devices.start();
		Shadows.start(4567);
		Thread.currentThread().join();
	}

	/** One operation stream: the first message is the request, the reply follows on the same stream. */
	static class Operation extends ServerConnectionContinuationHandler {

		private final OperationModelContext<?, ?, ?, ?> context;
		private boolean started;

		Operation(ServerConnectionContinuation continuation, OperationModelContext<?, ?, ?, ?> context) {
			super(continuation);
			this.context = context;
		}

		@Override
		protected void onContinuationMessage(List<Header> headers, byte[] payload, MessageType type, int flags) {
			if (started || type != MessageType.ApplicationMessage) {
				return;
			}
			started = true;
			try {
				JsonNode request = JSON.readTree(payload);
				String reply = "{}";
				int replyFlags = 0;
				if (context.getOperationName().equals(GreengrassCoreIPCServiceModel.PUBLISH_TO_TOPIC)) {
					replyFlags = MessageFlags.TerminateStream.getByteValue();
				} else if (context.getOperationName().equals(GreengrassCoreIPCServiceModel.SUBSCRIBE_TO_TOPIC)) {
					String topic = request.path("topic").asText();
					localSubs.computeIfAbsent(topic, t -> ConcurrentHashMap.newKeySet()).add(continuation);
					reply = JSON.createObjectNode().put("topicName", topic).toString();
					log("nucleus: subscribed to " + topic);
				} else {
					String topic = request.path("topicName").asText();
					iotSubs.computeIfAbsent(topic, t -> ConcurrentHashMap.newKeySet()).add(continuation);
					log("nucleus: subscribed to IoT Core " + topic);
				}
				send(continuation, context.getResponseApplicationModelType(), reply.getBytes(), replyFlags);
				if (replyFlags != 0) {
					publish("published", request.path("topic").asText(), request.path("publishMessage"));
				}
			} catch (Exception e) {
				log("nucleus: bad " + context.getOperationName() + " request: " + e);
			}
		}

		@Override
		protected void onContinuationClosed() {
			localSubs.values().forEach(s -> s.remove(continuation));
			iotSubs.values().forEach(s -> s.remove(continuation));
			super.onContinuationClosed();
		}
	}

	/** Delivers a local pub/sub message ({"jsonMessage":...} or {"binaryMessage":...}) to the topic's subscribers and component. */
	static void publish(String who, String topic, JsonNode publishMessage) throws Exception {
		ObjectNode event = publishMessage.deepCopy();
		event.elements().forEachRemaining(kind -> {
			if (kind.isObject()) {
				((ObjectNode) kind).with("context").put("topic", topic);
			}
		});
		log(who + " " + topic + " " + publishMessage.path("jsonMessage").path("message"));
		// Subscribers are looked up by the exact topic string, so a subscription that uses MQTT
		// wildcards such as + or # never matches here, unlike the real nucleus, which supports
		// wildcards in local subscriptions.
		deliver(localSubs.get(topic), GreengrassCoreIPCServiceModel.getSubscribeToTopicModelContext(), JSON.writeValueAsBytes(event));
		Consumer<JsonNode> component = components.get(topic);
		JsonNode message = publishMessage.path("jsonMessage").path("message");
		if (component != null && message.isObject()) {
			workers.execute(() -> component.accept(message));
		}
	}

	/** Publishes a JSON message from one of the stand-in's own components. */
	static void publish(String component, String topic, Object message) {
		try {
			ObjectNode publishMessage = JSON.createObjectNode();
			publishMessage.with("jsonMessage").set("message", JSON.valueToTree(message));
			publish(component + " sent", topic, publishMessage);
		} catch (Exception e) {
			log(component + ": could not publish to " + topic + ": " + e);
		}
	}

	/** Delivers an MQTT message to the SubscribeToIoTCore subscribers of its topic. */
	static void publishToIoTCore(String topic, byte[] payload) throws Exception {
		ObjectNode event = JSON.createObjectNode();
		event.with("message").put("topicName", topic).put("payload", payload);
		log("IoT Core " + topic + " " + new String(payload));
		// Matching is by exact topic string here too, while the real SubscribeToIoTCore accepts
		// wildcard topic filters. Messages arrive only from Shadows, not from a cloud MQTT
		// connection.
		deliver(iotSubs.get(topic), GreengrassCoreIPCServiceModel.getSubscribeToIoTCoreModelContext(), JSON.writeValueAsBytes(event));
	}

	private static void deliver(Set<ServerConnectionContinuation> subscribers, OperationModelContext<?, ?, ?, ?> context, byte[] event) {
		if (subscribers != null) {
			for (ServerConnectionContinuation subscriber : subscribers) {
				send(subscriber, context.getStreamingResponseApplicationModelType().get(), event, 0);
			}
		}
	}

	private static void send(ServerConnectionContinuation continuation, String modelType, byte[] payload, int flags) {
		try {
			continuation.sendMessage(List.of(Header.createHeader(":content-type", "application/json"),
					Header.createHeader("service-model-type", modelType)), payload, MessageType.ApplicationMessage, flags);
		} catch (Exception e) {
			log("nucleus: could not send to a closed stream: " + e);
		}
	}

	static void log(String line) {
		System.out.println(LocalTime.now() + " " + line);
	}
}
