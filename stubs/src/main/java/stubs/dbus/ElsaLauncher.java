/*
 * Every setter only logs the call and echoes the parsed settings back under applied with status
 * success, and nothing is actually applied. Settings that are not a JSON object come back as an
 * empty object.
 */
package stubs.dbus;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nortevio.elsalauncher.crossappcommunication;

/**
 * Stands in for the device's UI launcher (bus name com.nortevio.elsalauncher): takes the settings it
 * is sent and answers with status success and the settings it applied.
 */
public class ElsaLauncher implements crossappcommunication {

	private String apply(String what, String settings) {
		Peers.log("elsalauncher", what + " " + settings);
		ObjectNode reply = Peers.JSON.createObjectNode().put("status", "success").put("command", what);
		reply.set("applied", Peers.parse(settings));
		return reply.toString();
	}

	@Override
	public String setDeviceSetup(String deviceSettings) {
		return apply("setDeviceSetup", deviceSettings);
	}

	@Override
	public String setDeviceDateTimeSettings(String dateTimeSetting) {
		return apply("setDeviceDateTimeSettings", dateTimeSetting);
	}

	@Override
	public String setDeviceDisplaySetting(String deviceSettings) {
		return apply("setDeviceDisplaySetting", deviceSettings);
	}

	@Override
	public String setDeviceSystemAudio(String systemAudioSetting) {
		return apply("setDeviceSystemAudio", systemAudioSetting);
	}

	@Override
	public String setDeviceApplicationControl(String deviceSettings) {
		return apply("setDeviceApplicationControl", deviceSettings);
	}

	@Override
	public void spotifyLoad(int state) {
		Peers.log("elsalauncher", "spotifyLoad " + state);
	}

	@Override
	public String setUserSetup(String userSettings) {
		return apply("setUserSetup", userSettings);
	}

	@Override
	public String setUserFeatures(String userSettings) {
		return apply("setUserFeatures", userSettings);
	}

	@Override
	public String setUserCommunicationNotification(String userSettings) {
		return apply("setUserCommunicationNotification", userSettings);
	}

	@Override
	public String setDeviceMusicControl(String musicControl) {
		return apply("setDeviceMusicControl", musicControl);
	}

	@Override
	public String setUnreadCount(String unreadCount) {
		return apply("setUnreadCount", unreadCount);
	}

	@Override
	public String getObjectPath() {
		return "/";
	}
}
