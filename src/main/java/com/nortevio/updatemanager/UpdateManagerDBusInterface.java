package com.nortevio.updatemanager;

import org.freedesktop.dbus.interfaces.DBusInterface;

/**
 * UpdateManagerDBusInterface: the update manager's object com.nortevio.updatemanager at "/".
 */
public interface UpdateManagerDBusInterface extends DBusInterface {

	/**
	 * Each method binds by name to a D-Bus member, so renaming one breaks the remote call.
	 */
	String checkUSBUpdate(String requestJson);

	String getDeviceVersionDetails();

}
