/*
 * checkUSBUpdate only looks in the usb folder and installs nothing. Among the files named after
 * the requested type, it takes the one whose name sorts last as text. It reports the text between
 * the type prefix and the last dot as availableVersion, so os-2.1.0.img gives 2.1.0.
 */
package stubs.dbus;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nortevio.updatemanager.UpdateManagerDBusInterface;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Optional;

/**
 * Stands in for the device's update manager (bus name com.nortevio.updatemanager): version details
 * of this machine (os-release, kernel, machine id, root file system), and USB update images looked up
 * in $STUBS_RUN_DIR/usb, named <type>-<version>.<ext> (for example os-2.1.0.img).
 */
public class UpdateManager implements UpdateManagerDBusInterface {

	@Override
	public String getDeviceVersionDetails() {
		Peers.log("updatemanager", "getDeviceVersionDetails");
		String os = read("/etc/os-release").lines().filter(l -> l.startsWith("PRETTY_NAME="))
				.map(l -> l.substring(12).replace("\"", "")).findFirst().orElse(System.getProperty("os.name"));
		ObjectNode reply = Peers.JSON.createObjectNode().put("osVersion", os).put("deviceSlNo", read("/etc/machine-id").trim());
		try {
			FileStore root = Files.getFileStore(Path.of("/"));
			reply.putArray("storageDetails").addObject().put("name", "/").put("total", root.getTotalSpace())
					.put("free", root.getUsableSpace());
		} catch (IOException e) {
			reply.putArray("storageDetails");
		}
		reply.putArray("versionDetails").addObject().put("name", "kernel").put("version", System.getProperty("os.version"));
		return reply.toString();
	}

	@Override
	public String checkUSBUpdate(String request) {
		Peers.log("updatemanager", "checkUSBUpdate " + request);
		ObjectNode upgrade = Peers.parse(request);
		String prefix = upgrade.path("type").asText().toLowerCase() + "-";
		File[] files = Peers.RUN_DIR.resolve("usb").toFile().listFiles();
		Optional<File> image = Arrays.stream(files == null ? new File[0] : files)
				.filter(f -> f.isFile() && f.getName().startsWith(prefix)).max(Comparator.comparing(File::getName));
		ObjectNode reply = Peers.JSON.createObjectNode().put("commandID", upgrade.path("commandID").asText());
		if (image.isEmpty()) {
			return reply.put("info", "No " + prefix + "* update image on the USB drive").toString();
		}
		String name = image.get().getName();
		String version = name.substring(prefix.length(), name.lastIndexOf('.') > prefix.length() ? name.lastIndexOf('.') : name.length());
		return reply.put("availableVersion", version).put("size", String.valueOf(image.get().length())).toString();
	}

	private static String read(String file) {
		try {
			return Files.readString(Path.of(file));
		} catch (IOException e) {
			return "";
		}
	}

	@Override
	public String getObjectPath() {
		return "/";
	}
}
