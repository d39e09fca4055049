package stubs.dbus;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.file.Path;
import java.time.Instant;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.freedesktop.dbus.connections.impl.DBusConnection;
import org.freedesktop.dbus.connections.impl.DBusConnectionBuilder;
import org.freedesktop.dbus.interfaces.DBusInterface;

/**
 * Stands in for the device programs the service calls on the D-Bus system bus: the secret store,
 * network manager, flight recorder, input voice adapter, update manager and the ELSA launcher.
 * Each gets its own connection to $DBUS_SYSTEM_BUS_ADDRESS, owns its bus name and exports its object at "/".
 * Usage: stubs.dbus.Peers [secrets.json] (default stubs/dbus/secrets.json); files go under $STUBS_RUN_DIR.
 */
public class Peers {

	static final ObjectMapper JSON = new ObjectMapper().enable(JsonParser.Feature.ALLOW_COMMENTS);
	static final Path RUN_DIR = Path.of(System.getenv().getOrDefault("STUBS_RUN_DIR", "target/stubs-run"));
	/** Every call the stand-ins got, for logCollector. */
	static final List<String> CALLS = new CopyOnWriteArrayList<>();

	public static void main(String[] args) throws Exception {
		Path secrets = Path.of(args.length > 0 ? args[0] : "stubs/dbus/secrets.json");
		export("com.nortevio.secrets", new Secrets(secrets));
		export("com.nortevio.networkmanager", new NetworkManager());
		export("com.nortevio.flightrecorder", new FlightRecorder());
		export("com.nortevio.inputvoice", new InputVoice());
		export("com.nortevio.updatemanager", new UpdateManager());
		export("com.nortevio.elsalauncher", new ElsaLauncher());
		log("peers", "ready on " + System.getenv("DBUS_SYSTEM_BUS_ADDRESS"));
		Thread.currentThread().join();
	}

	private static void export(String busName, DBusInterface object) throws Exception {
		DBusConnection conn = DBusConnectionBuilder.forSystemBus().withShared(false).build();
		conn.requestBusName(busName);
		conn.exportObject("/", object);
	}

	static void log(String who, String what) {
		String line = Instant.now() + " [" + who + "] " + what;
		CALLS.add(line);
		System.out.println(line);
	}

	/** The request as a JSON object; an empty one when it is not JSON. */
	static ObjectNode parse(String json) {
		try {
			return (ObjectNode) JSON.readTree(json);
		} catch (Exception e) {
			return JSON.createObjectNode();
		}
	}
}
