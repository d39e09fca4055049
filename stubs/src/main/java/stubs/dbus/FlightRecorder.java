package stubs.dbus;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.nortevio.flightrecorder.FlightRecorderDBusInterface;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneId;
import java.util.TreeSet;

import org.freedesktop.dbus.exceptions.DBusExecutionException;

/**
 * Stands in for the device's flight recorder (bus name com.nortevio.flightrecorder): time zones from
 * the JDK, a recording session that runs while it holds the cameras (startUVC until stopUVC), and a log
 * collection written under $STUBS_RUN_DIR/logs. It does not change the machine's time zone.
 */
public class FlightRecorder implements FlightRecorderDBusInterface {

	private volatile boolean recording;
	private volatile String timeZone;

	@Override
	public String getTimeZones() {
		Peers.log("flightrecorder", "getTimeZones");
		ArrayNode zones = Peers.JSON.createArrayNode();
		Instant now = Instant.now();
		for (String id : new TreeSet<>(ZoneId.getAvailableZoneIds())) {
			String offset = ZoneId.of(id).getRules().getOffset(now).getId();
			zones.addObject().put("timezone", id).put("offset", "Z".equals(offset) ? "+00:00" : offset);
		}
		return zones.toString();
	}

	@Override
	public void setSystemTimeZone(String data) {
		Peers.log("flightrecorder", "setSystemTimeZone " + data);
		timeZone = ZoneId.of(Peers.parse(data).path("timezone").asText()).getId();
	}

	@Override
	public void startUVC() {
		Peers.log("flightrecorder", "startUVC");
		recording = true;
	}

	@Override
	public void stopUVC() {
		Peers.log("flightrecorder", "stopUVC");
		recording = false;
	}

	@Override
	public boolean statusOfSurgerySession() {
		Peers.log("flightrecorder", "statusOfSurgerySession -> " + recording);
		return recording;
	}

	@Override
	public void systemReset() {
		Peers.log("flightrecorder", "systemReset (time zone " + timeZone + " and session cleared)");
		recording = false;
		timeZone = null;
	}

	@Override
	public void updateSensorSettings(String type) {
		Peers.log("flightrecorder", "updateSensorSettings " + type);
	}

	@Override
	public String logCollector(String log) {
		Peers.log("flightrecorder", "logCollector " + log);
		try {
			Path file = Peers.RUN_DIR.resolve("logs").resolve("device-logs-" + System.currentTimeMillis() + ".log");
			Files.createDirectories(file.getParent());
			Files.write(file, Peers.CALLS);
			return Peers.JSON.createObjectNode().put("status", "success").put("filePath", file.toAbsolutePath().toString()).toString();
		} catch (IOException e) {
			throw new DBusExecutionException("Log collection failed: " + e);
		}
	}

	@Override
	public String getRoomCameraConfigs() {
		throw new DBusExecutionException("getRoomCameraConfigs is not part of the stand-in");
	}

	@Override
	public String getFpgaCameraConfigs() {
		throw new DBusExecutionException("getFpgaCameraConfigs is not part of the stand-in");
	}

	@Override
	public String getObjectPath() {
		return "/";
	}
}
