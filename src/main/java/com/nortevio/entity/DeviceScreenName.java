/*
 * Names the settings screens. Because of @JsonValue, Jackson writes each screen's label rather
 * than its constant name.
 */
package com.nortevio.entity;

import com.fasterxml.jackson.annotation.JsonValue;

public enum DeviceScreenName {
	
	DEVICESETUP("DeviceSetup"),DATETIME("DateTime"),SYSTEMAUDIO("SystemAudio"),DISPLAYSETTING("DisplaySetting"),DEVICEAPPLICATIONCONTROL("DeviceApplicationControl"),INTERNAL("Internal"),
	/**
	 * Most labels match their constant names in camel case, but MUSICSETTING serializes as
	 * "MusicSettings", with a trailing s.
	 */
	USERSETUP("UserSetup"),USERNOTIFICATION("UserNotification"),MUSICSETTING("MusicSettings"),USERFEATURES("UserFeatures"),USERSYSTEMAUDIO("UserSystemAudio"),SPOTIFYSETUP("SpotifySetup") ;

    private String screenName;

    private DeviceScreenName(String screenName) {
        this.screenName = screenName;
       
    }

    @JsonValue
    public String getScreenName() {
        return screenName;
    }
}
