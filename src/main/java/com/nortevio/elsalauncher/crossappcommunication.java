/*
 * Declares the remote methods another process can call on the launcher over D-Bus through the
 * dbus-java DBusInterface type. Each setter takes one string payload and returns a string reply.
 * spotifyLoad instead takes only an int state and returns nothing, so its caller gets no reply
 * value.
 */
package com.nortevio.elsalauncher;

import org.freedesktop.dbus.interfaces.DBusInterface;

public interface crossappcommunication extends DBusInterface {

    String setDeviceSetup(String deviceSettings);

    String setDeviceDateTimeSettings(String dateTimeSetting);

    String setDeviceDisplaySetting(String deviceSettings);

    String setDeviceSystemAudio(String systemAudioSetting);

    String setDeviceApplicationControl(String deviceSettings);

    void spotifyLoad(int state);

    String setUserSetup(String userSettings);

    String setUserFeatures(String userSettings);

    String setUserCommunicationNotification(String userSettings);

    String setDeviceMusicControl(String musicControl);

    String setUnreadCount(String unreadCount);
}
