/*
 * Gathers a user's device preferences in one object: a voice-control switch, a room camera value,
 * and nested system audio, feature, communication alert, music and Spotify settings. It has no
 * explicit constructor, so it starts with the flag false and every other field null, and it is
 * filled through setters. Getters hand back the nested objects themselves, so changes made through
 * them alter this preference.
 */
package com.nortevio.entity;

public class UserPreference {

    private boolean deviceVoiceControl;
    /**
     * The room camera setting is a string, not a flag, so its allowed values are not fixed here.
     */
    private String deviceRoomCamera;
    private SystemAudio systemAudio;
    private UserFeature userFeature;
    private CommunicationNotiAlert communicationNotiAlert;
    private MusicSetting musicSetting;
    /**
     * Spotify settings also appear in ThirdpartyConfiguration; the two are separate references and
     * nothing here keeps them in step.
     */
    private SpotifyConfiguration spotifyConfiguration;

    public boolean isDeviceVoiceControl() {
        return deviceVoiceControl;
    }

    public void setDeviceVoiceControl(boolean deviceVoiceControl) {
        this.deviceVoiceControl = deviceVoiceControl;
    }

    public String getDeviceRoomCamera() {
        return deviceRoomCamera;
    }

    public void setDeviceRoomCamera(String deviceRoomCamera) {
        this.deviceRoomCamera = deviceRoomCamera;
    }

    public SystemAudio getSystemAudio() {
        return systemAudio;
    }

    public void setSystemAudio(SystemAudio systemAudio) {
        this.systemAudio = systemAudio;
    }

    public UserFeature getUserFeature() {
        return userFeature;
    }

    public void setUserFeature(UserFeature userFeature) {
        this.userFeature = userFeature;
    }

    public CommunicationNotiAlert getCommunicationNotiAlert() {
        return communicationNotiAlert;
    }

    public void setCommunicationNotiAlert(
            CommunicationNotiAlert communicationNotiAlert) {
        this.communicationNotiAlert = communicationNotiAlert;
    }

    public MusicSetting getMusicSetting() {
        return musicSetting;
    }

    public void setMusicSetting(MusicSetting musicSetting) {
        this.musicSetting = musicSetting;
    }

    public SpotifyConfiguration getSpotifyConfiguration() {
        return spotifyConfiguration;
    }

    public void setSpotifyConfiguration(
            SpotifyConfiguration spotifyConfiguration) {
        this.spotifyConfiguration = spotifyConfiguration;
    }

}
