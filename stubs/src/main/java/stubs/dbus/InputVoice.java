package stubs.dbus;

import com.nortevio.inputvoice.InputVoiceDBusInterface;

/**
 * Stands in for the device's input voice adapter (bus name com.nortevio.inputvoice): keeps whether
 * it has been told to listen for voice commands.
 */
public class InputVoice implements InputVoiceDBusInterface {

	private volatile boolean listening;

	@Override
	public void startListening() {
		Peers.log("inputvoice", "startListening (was listening: " + listening + ")");
		listening = true;
	}

	@Override
	public void stopListening() {
		Peers.log("inputvoice", "stopListening (was listening: " + listening + ")");
		listening = false;
	}

	@Override
	public String getObjectPath() {
		return "/";
	}
}
