/*
 * Declares remote D-Bus methods, called through a dbus-java proxy, for camera configs, sensor
 * settings, time zones, UVC start and stop, system reset, session status and log collection.
 */
package com.nortevio.flightrecorder;

import org.freedesktop.dbus.interfaces.DBusInterface;

/**
 * FlightRecorderDBusInterface
 */
public interface FlightRecorderDBusInterface extends DBusInterface {

	String getRoomCameraConfigs();

	String getFpgaCameraConfigs();

	void updateSensorSettings(String type);

	void setSystemTimeZone(String data);

	String getTimeZones();

	void startUVC();

	void stopUVC();

	void systemReset();

	boolean statusOfSurgerySession();

	String logCollector(String log);

}
