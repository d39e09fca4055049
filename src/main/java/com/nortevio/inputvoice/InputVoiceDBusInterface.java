/*
 * Remote D-Bus interface whose two void methods start and stop listening.
 */
package com.nortevio.inputvoice;

import org.freedesktop.dbus.interfaces.DBusInterface;

/**
 * InputVoiceDBusInterface
 */
public interface InputVoiceDBusInterface extends DBusInterface {

	void stopListening();

	void startListening();

}
