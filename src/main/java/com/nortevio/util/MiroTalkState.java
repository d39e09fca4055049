package com.nortevio.util;

/**
 * The last MiroTalk state the front end reported over STOMP; empty until the first report.
 */
public class MiroTalkState {

	private static volatile String miroTalkState = "";

	private MiroTalkState() {
	}

	public static String getMiroTalkState() {
		return miroTalkState;
	}

	public static void setMiroTalkState(String state) {
		miroTalkState = state;
	}
}
