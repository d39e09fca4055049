/*
 * Configuration requests change nothing on the machine. Ethernet and WiFi requests are stored in
 * fields that later replies read back. A STATIC Ethernet configuration that has statics replaces
 * the interface's own addresses in replies. updateNetworkPreference only echoes its request with
 * status success.
 */
package stubs.dbus;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nortevio.networkmanager.NetworkManagerDBusInterface;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Stands in for the device's network manager (bus name com.nortevio.networkmanager): reports this
 * machine's interfaces (names e* = Ethernet, wl* = WiFi, ww* = modem) with addresses, default gateway
 * and resolv.conf name servers, and keeps the configuration it is sent (it does not touch the machine).
 */
public class NetworkManager implements NetworkManagerDBusInterface {

	private volatile ObjectNode ethernetConfig;
	private volatile ObjectNode wifiJoined;

	@Override
	public String ethernetExtractInfo() {
		Peers.log("networkmanager", "ethernetExtractInfo");
		NetworkInterface ni = find("e");
		ObjectNode reply = link(ni, ethernetConfig);
		reply.put("macAddress", mac(ni));
		return reply.toString();
	}

	@Override
	public String ethernetConfigRequest(String info) {
		Peers.log("networkmanager", "ethernetConfigRequest " + info);
		ethernetConfig = Peers.parse(info);
		return link(find("e"), ethernetConfig).put("status", "success").toString();
	}

	@Override
	public String getScannedWifiNetworks() {
		Peers.log("networkmanager", "getScannedWifiNetworks");
		// No radio scan is made: only the network this stand-in was told to join is in range.
		ObjectNode reply = Peers.JSON.createObjectNode();
		if (wifiJoined != null) {
			reply.putArray("result").addObject().put("ssID", wifiJoined.path("ssID").asText())
					.put("securityType", wifiJoined.path("securityType").asText());
		} else {
			reply.putArray("result");
		}
		return reply.toString();
	}

	@Override
	public String wifiConfigRequest(String info) {
		Peers.log("networkmanager", "wifiConfigRequest " + info);
		ObjectNode request = Peers.parse(info);
		String security = request.path("securityType").asText("").toLowerCase();
		// No network is actually joined and no password is checked. Any non-empty password counts
		// as joined, as does an open, none or blank security type. Only an empty password with
		// another security type fails.
		if (request.path("password").asText("").isEmpty() && !security.isEmpty() && !security.contains("open") && !security.contains("none")) {
			return Peers.JSON.createObjectNode().put("statusCode", "300").put("status", "failed").put("connected", false).toString();
		}
		wifiJoined = request;
		return wifiInfo().put("statusCode", "200").toString();
	}

	@Override
	public String wifiExtractInfo() {
		Peers.log("networkmanager", "wifiExtractInfo");
		return wifiInfo().toString();
	}

	@Override
	public String extractModemInfo() {
		Peers.log("networkmanager", "extractModemInfo");
		return link(find("ww"), null).toString();
	}

	@Override
	public String updateNetworkPreference(String info) {
		Peers.log("networkmanager", "updateNetworkPreference " + info);
		return Peers.parse(info).put("status", "success").toString();
	}

	private ObjectNode wifiInfo() {
		NetworkInterface ni = find("wl");
		ObjectNode reply = Peers.JSON.createObjectNode().put("connected", false);
		if (wifiJoined != null) {
			reply = link(ni != null ? ni : find("e"), wifiJoined).put("connected", true).put("status", "success")
					.put("ssID", wifiJoined.path("ssID").asText()).put("securityType", wifiJoined.path("securityType").asText());
		}
		return reply.put("macAddress", mac(ni));
	}

	/** connected, connectionType and statics of an interface; a STATIC configuration it was sent wins. */
	private ObjectNode link(NetworkInterface ni, ObjectNode config) {
		ObjectNode reply = Peers.JSON.createObjectNode();
		try {
			reply.put("connected", ni != null && ni.isUp());
		} catch (SocketException e) {
			reply.put("connected", false);
		}
		String type = config != null ? config.path("connectionType").asText("DHCP").toUpperCase() : "DHCP";
		if (ni == null && config == null) {
			return reply;
		}
		reply.put("connectionType", type);
		if ("STATIC".equals(type) && config.has("statics")) {
			reply.set("statics", config.get("statics"));
		} else if (ni != null) {
			reply.set("statics", statics(ni));
		}
		return reply;
	}

	private static ObjectNode statics(NetworkInterface ni) {
		ObjectNode statics = Peers.JSON.createObjectNode();
		for (InterfaceAddress a : ni.getInterfaceAddresses()) {
			if (a.getAddress() instanceof Inet4Address) {
				int mask = a.getNetworkPrefixLength() == 0 ? 0 : -1 << (32 - a.getNetworkPrefixLength());
				statics.put("ipAddress", a.getAddress().getHostAddress())
						.put("netmask", (mask >>> 24) + "." + (mask >> 16 & 255) + "." + (mask >> 8 & 255) + "." + (mask & 255));
			}
		}
		statics.put("gateway", gateway(ni.getName()));
		List<String> dns = read(Path.of("/etc/resolv.conf")).stream().filter(l -> l.startsWith("nameserver"))
				.map(l -> l.substring(10).trim()).collect(Collectors.toList());
		statics.put("primaryDns", dns.size() > 0 ? dns.get(0) : "").put("secondaryDns", dns.size() > 1 ? dns.get(1) : "");
		return statics;
	}

	/** The default route's gateway of an interface, from /proc/net/route (little-endian hex). */
	private static String gateway(String name) {
		for (String line : read(Path.of("/proc/net/route"))) {
			String[] f = line.trim().split("\\s+");
			if (f.length > 2 && f[0].equals(name) && f[1].equals("00000000")) {
				long g = Long.parseLong(f[2], 16);
				return (g & 255) + "." + (g >> 8 & 255) + "." + (g >> 16 & 255) + "." + (g >> 24 & 255);
			}
		}
		return "";
	}

	private static NetworkInterface find(String prefix) {
		try {
			return Collections.list(NetworkInterface.getNetworkInterfaces()).stream()
					.filter(n -> n.getName().startsWith(prefix)).sorted((a, b) -> a.getName().compareTo(b.getName()))
					.findFirst().orElse(null);
		} catch (SocketException e) {
			return null;
		}
	}

	private static String mac(NetworkInterface ni) {
		try {
			byte[] b = ni == null ? null : ni.getHardwareAddress();
			if (b == null) {
				return null;
			}
			StringBuilder s = new StringBuilder();
			for (byte x : b) {
				s.append(s.length() > 0 ? ":" : "").append(String.format("%02x", x));
			}
			return s.toString();
		} catch (SocketException e) {
			return null;
		}
	}

	private static List<String> read(Path file) {
		try {
			return Files.readAllLines(file);
		} catch (IOException e) {
			return List.of();
		}
	}

	@Override
	public String getObjectPath() {
		return "/";
	}
}
