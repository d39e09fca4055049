/*
 * Registers handlers in Nucleus.components keyed by topic, so that a local publish of a JSON
 * object on one of these topics runs its handler on a worker thread, and the reply is published
 * back through Nucleus. The network replies read this Linux machine's interfaces, /proc/net/route,
 * /etc/resolv.conf, /sys/class/net and the ip command. The configure replies only check the
 * requested addresses and echo them, so nothing on the machine changes. Update and enrollment
 * progress is simulated as fixed steps half a second apart, whatever the request asks for, and a
 * handler that throws is only logged, with no failure reply.
 */
package stubs.greengrass;

import com.fasterxml.jackson.databind.JsonNode;

import java.net.Inet4Address;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the device's other Greengrass components that answer the program on local
 * topics: the network manager (network information and Ethernet/Wi-Fi configuration), the update
 * manager (update/request to update/status) and voice enrollment (start/enrollment to
 * enrollment/status).
 */
class Devices {

	private static final String[] STATICS = { "ipAddress", "netmask", "gateway", "primaryDns", "secondaryDns" };
	private static final String[] UPDATE_STEPS = { "DOWNLOADING", "DOWNLOADED", "VERIFYING", "VERIFIED", "INSTALLING",
			"INSTALLED", "CONFIGURING", "CONFIGURED", "REBOOTING", "DONE", "UPDATE DONE" };

	static void start() {
		on("network-manager", "device/extractNetworkInformation",
				m -> Nucleus.publish("network-manager", "device/currentNetworkInformation", network()));
		on("network-manager", "device/ethernetConfigRequest",
				m -> Nucleus.publish("network-manager", "device/updateEthernetConfigStatus", configure(m, "ethernetConfig")));
		on("network-manager", "device/wifiNetworkAddRequest",
				m -> Nucleus.publish("network-manager", "device/wifiNetworkAddResponse", configure(m, "wifiConfig")));
		on("update-manager", "update/request", m -> {
			for (int step = 1; step <= UPDATE_STEPS.length; step++) {
				Thread.sleep(500);
				Map<String, Object> status = new LinkedHashMap<>();
				status.put("commandID", m.path("commandID").asText());
				status.put("type", m.path("type").asText());
				status.put("curstep", String.valueOf(step));
				status.put("status", UPDATE_STEPS[step - 1]);
				Nucleus.publish("update-manager", "update/status", status);
			}
		});
		on("enrollment", "start/enrollment", m -> {
			for (int progress = 20; progress <= 100; progress += 20) {
				Thread.sleep(500);
				Map<String, Object> status = new LinkedHashMap<>();
				status.put("commandId", m.path("commandId").asText());
				status.put("userEmailId", m.path("userEmailId").asText());
				status.put("enrollmentType", m.path("command").asText());
				status.put("progress", progress + "%");
				Nucleus.publish("enrollment", "enrollment/status", status);
			}
		});
	}

	interface Handler {
		void handle(JsonNode message) throws Exception;
	}

	private static void on(String component, String topic, Handler handler) {
		Nucleus.components.put(topic, m -> {
			Nucleus.log(component + " got " + topic + " " + m);
			try {
				handler.handle(m);
			} catch (Exception e) {
				Nucleus.log(component + ": failed on " + topic + ": " + e);
			}
		});
	}

	/** Applies the statics asked for (this machine's for those not given); fails if one is not an IPv4 address. */
	private static Map<String, Object> configure(JsonNode request, String section) throws Exception {
		@SuppressWarnings("unchecked")
		Map<String, Object> current = (Map<String, Object>) ((Map<String, Object>) network()
				.getOrDefault(section, Map.of("statics", Map.of()))).get("statics");
		JsonNode asked = request.path(section).path("statics");
		Map<String, Object> reply = new LinkedHashMap<>();
		boolean valid = true;
		for (String key : STATICS) {
			String value = asked.path(key).asText("");
			valid &= value.isEmpty() || value.matches("(\\d{1,3}\\.){3}\\d{1,3}");
			reply.put(key, value.isEmpty() ? current.getOrDefault(key, "") : value);
		}
		reply.put("status", valid ? "success" : "failure");
		return reply;
	}

	/** This machine's network in the Network shape: the first wired and the first wireless IPv4 interface. */
	static Map<String, Object> network() throws Exception {
		Map<String, String> gateways = new LinkedHashMap<>();
		for (String line : Files.readAllLines(Path.of("/proc/net/route"))) {
			String[] f = line.trim().split("\\s+");
			if (f[1].equals("00000000")) {
				long g = Long.parseLong(f[2], 16);
				gateways.putIfAbsent(f[0], (g & 255) + "." + (g >> 8 & 255) + "." + (g >> 16 & 255) + "." + (g >> 24 & 255));
			}
		}
		List<String> dns = Files.readAllLines(Path.of("/etc/resolv.conf")).stream()
				.filter(l -> l.startsWith("nameserver")).map(l -> l.split("\\s+")[1]).toList();
		Map<String, Object> network = new LinkedHashMap<>();
		for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			InterfaceAddress address = ni.getInterfaceAddresses().stream()
					.filter(a -> a.getAddress() instanceof Inet4Address).findFirst().orElse(null);
			String section = wireless(ni.getName()) ? "wifiConfig" : "ethernetConfig";
			if (ni.isLoopback() || address == null || network.containsKey(section)) {
				continue;
			}
			long mask = 0xffffffffL << (32 - address.getNetworkPrefixLength());
			Map<String, Object> statics = new LinkedHashMap<>();
			statics.put("ipAddress", address.getAddress().getHostAddress());
			statics.put("netmask", (mask >> 24 & 255) + "." + (mask >> 16 & 255) + "." + (mask >> 8 & 255) + "." + (mask & 255));
			statics.put("gateway", gateways.getOrDefault(ni.getName(), ""));
			statics.put("primaryDns", dns.size() > 0 ? dns.get(0) : "");
			statics.put("secondaryDns", dns.size() > 1 ? dns.get(1) : "");
			StringBuilder mac = new StringBuilder();
			for (byte b : ni.getHardwareAddress() == null ? new byte[0] : ni.getHardwareAddress()) {
				mac.append(mac.length() > 0 ? ":" : "").append(String.format("%02x", b));
			}
			Map<String, Object> config = new LinkedHashMap<>();
			config.put("connected", ni.isUp());
			config.put("connectionType", dynamic(ni.getName()) ? "DHCP" : "STATIC");
			config.put("macAddress", mac.toString());
			config.put("statics", statics);
			network.put(section, config);
		}
		boolean wifiFirst = gateways.keySet().stream().findFirst().map(Devices::wireless).orElse(false);
		network.put("prefferedNetwork", wifiFirst ? "WIFI" : "Ethernet");
		network.put("fallbackNetwork", wifiFirst ? "Ethernet" : "WIFI");
		return network;
	}

	private static boolean wireless(String name) {
		return Files.exists(Path.of("/sys/class/net", name, "wireless"));
	}

	/** An address leased by DHCP is marked "dynamic" by iproute2. */
	private static boolean dynamic(String name) {
		try {
			Process p = new ProcessBuilder("ip", "-o", "-4", "addr", "show", "dev", name).start();
			return new String(p.getInputStream().readAllBytes()).contains("dynamic");
		} catch (Exception e) {
			return false;
		}
	}
}
