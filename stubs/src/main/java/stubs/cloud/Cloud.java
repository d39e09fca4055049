package stubs.cloud;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts the stand-ins for the cloud services the device's local service calls: AWS (S3, SNS, Lambda,
 * Secrets Manager) on 4566, Zoom on 4570, PrefCards on 4571 and the LDAP directory on 3389, all on 127.0.0.1.
 * Argument: the data folder (default stubs/cloud); state goes to $STUBS_RUN_DIR/cloud.
 */
public class Cloud {

	static final ObjectMapper JSON = new ObjectMapper().enable(JsonParser.Feature.ALLOW_COMMENTS);
	static Path data;
	static Path run;

	public static void main(String[] args) throws Exception {
		data = Path.of(args.length > 0 ? args[0] : "stubs/cloud").toAbsolutePath().normalize();
		run = Files.createDirectories(Path.of(System.getenv("STUBS_RUN_DIR"), "cloud"));
		serve(4566, new Aws());
		serve(4570, new Zoom());
		serve(4571, new PrefCards());
		Ldap.start();
		System.out.println("cloud stand-ins ready");
	}

	static void serve(int port, HttpHandler handler) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", x -> {
			try {
				handler.handle(x);
			} catch (Exception e) {
				e.printStackTrace();
				send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
	}

	static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
		if (type != null) {
			x.getResponseHeaders().set("Content-Type", type);
		}
		x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		x.getResponseBody().write(body);
		x.close();
	}

	static void json(HttpExchange x, int code, Object body) throws IOException {
		send(x, code, "application/json", JSON.writeValueAsBytes(body));
	}

	/** Decodes a query string or form body into a map. */
	static Map<String, String> form(String raw) {
		Map<String, String> map = new HashMap<>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return map;
	}
}
