/*
 * Declares one D-Bus method that returns a String for a key.
 */
package com.nortevio.database;

import org.freedesktop.dbus.interfaces.DBusInterface;

public interface SecretDBusInterface  extends DBusInterface{
	
	public String getSecretValue(String key);

}
