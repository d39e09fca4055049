package stubs.dbus;

import com.fasterxml.jackson.core.type.TypeReference;
import com.nortevio.database.SecretDBusInterface;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.freedesktop.dbus.exceptions.DBusExecutionException;

/**
 * Stands in for the device's secret store (bus name com.nortevio.secrets): serves the values of the
 * settings file, with ${STUBS_RUN_DIR} expanded, and creates the local folders (keys ending in PathLocal).
 */
public class Secrets implements SecretDBusInterface {

	private final Map<String, String> values;

	Secrets(Path file) throws IOException {
		String text = Files.readString(file).replace("${STUBS_RUN_DIR}", Peers.RUN_DIR.toAbsolutePath().toString());
		values = Peers.JSON.readValue(text, new TypeReference<Map<String, String>>() { });
		for (Map.Entry<String, String> e : values.entrySet()) {
			if (e.getKey().endsWith("PathLocal")) {
				Files.createDirectories(Path.of(e.getValue()));
			}
		}
	}

	@Override
	public String getSecretValue(String key) {
		Peers.log("secrets", "getSecretValue " + key);
		String value = values.get(key);
		if (value == null) {
			throw new DBusExecutionException("No secret named " + key);
		}
		return value;
	}

	@Override
	public String getObjectPath() {
		return "/";
	}
}
