/*
 * Declares the methods another process can call on the database service over D-Bus through
 * dbus-java, which it uses by extending DBusInterface. Almost all calls trade plain Strings, so
 * the implementing side encodes any structure in arguments or results as text, while the
 * unread-count methods return int. Many signatures list checked exceptions from JSON handling, the
 * Couchbase Lite store and missing collections, so implementations may fail for those reasons
 * instead of returning a value. With dbus-java the remote interface name defaults to this type's
 * fully qualified name, so moving or renaming it changes what callers must address.
 */
package com.nortevio.database;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nortevio.exception.CollectionNotFoundException;

import java.io.IOException;

import javax.script.ScriptException;

import org.freedesktop.dbus.exceptions.DBusException;
import org.freedesktop.dbus.interfaces.DBusInterface;
import org.jose4j.jwt.consumer.InvalidJwtException;
import org.jose4j.lang.JoseException;
import org.json.JSONException;

/**
 * Interface defining a Database DBus service.
 *
 */
public interface DatabaseDBusInterface extends DBusInterface {

	/**
	 * Read-only lookups like this take no argument but can still fail with JSON or Couchbase Lite
	 * errors, as the signature declares.
	 */
	public String getDeviceCurrentOsVersion() throws JsonProcessingException, CouchbaseLiteException;
	
	public String updateDeviceCurrentOsVersion(String inputJson) throws JsonProcessingException, CouchbaseLiteException;

	public String getDeviceName() throws JsonProcessingException, CouchbaseLiteException;

	/**
	 * Declares DBusException, so its implementation is allowed to fail with a D-Bus error of its
	 * own.
	 */
	public String updateDeviceConfiguration(String object) throws ClassNotFoundException, DBusException;

	public String getContactsList() throws JsonProcessingException, CouchbaseLiteException, ClassNotFoundException;

	/**
	 * Returns void, so a caller gets no result value to check.
	 */
	public void insertFlightRecorderEvents(String object);
	
	public String sendSMS(String json);
	
	public String getLicenseInformation();
	
	public String clearTheCachedToken() throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException, ClassNotFoundException;
	
	public String getCachedToken();

	public String getLoggedInUserInformation() throws ClassNotFoundException;
	
	public String verifyAnyUserAlreadyLoggedIn();

	public String generateVoiceBasedAuthenticatedUserToken(String passcode) throws ClassNotFoundException;
	
	public String getNetworkConfigurations();

	public String checkForUpdates(String body) throws JsonProcessingException;

	public String startUpdates(String body);

	/**
	 * Carries the widest throws clause here, so callers must be ready for parsing, scripting,
	 * reflection, number-format, JOSE/JWT, storage and collection failures.
	 */
	public String getVideoConferencingURL(String json) throws IOException, JSONException, ScriptException, NoSuchMethodException,
	NumberFormatException, JoseException, InvalidJwtException, CouchbaseLiteException, CollectionNotFoundException, ClassNotFoundException;

	public String sendVideoCoammand(String json) throws JsonProcessingException;

	public String createOrUpdateNetworkSettings(String postNetworkSettings);
	
	public String isLocalVoiceEnabled() throws JsonProcessingException, CouchbaseLiteException;
	
	public String getSensorSettings();
	
	public String getDeviceDateTimeSettings();;

	public String isSettingsOrZoomOrFlightRecorderActive();
	
	public String getAutoLogoutIdleTime();

	public String setOrUpdateZoomCommand(String zoom);

	public String getInformationAboutUserEvent(String userName);
	
	public String generatePrefCardAuthToken();

	public String getPrefCardUrl(String body);
	public String deviceSecret();

	public String getPreference() throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException, ClassNotFoundException;

	public String getDeviceSetup();

	public String getDeviceApplicationControl();

	public String getDeviceDisplaySetting();

	public String getDeviceSystemAudio();

	public String getSpotifyInfo() throws JsonProcessingException, ClassNotFoundException, CouchbaseLiteException, CollectionNotFoundException;

	/**
	 * Takes two Strings as separate D-Bus arguments rather than one encoded body, so argument
	 * order matters: the access token comes first, then the refresh token.
	 */
	public String updateSpotifyToken(String accessToken, String refreshToken) throws JsonProcessingException, ClassNotFoundException, CouchbaseLiteException, CollectionNotFoundException, DBusException;

	public String applyMiroTalkCommand(String body);

	public String getMiroTalkState();
	
	/**
	 * These user-scoped getters take no user argument, so the implementation decides whose data is
	 * returned.
	 */
	public String getUserSetup() throws ClassNotFoundException, CollectionNotFoundException;
	
	public String getUserSystemAudio() throws ClassNotFoundException, CollectionNotFoundException;

	public String getUserFeatures() throws ClassNotFoundException, CollectionNotFoundException;

	public String getUserCommunicationNotification() throws ClassNotFoundException, CollectionNotFoundException;

	public String getUserMusicSetting() throws ClassNotFoundException, CollectionNotFoundException;
	
	public String saveInternalDeviceToDeviceSMS(String smsString) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException;

	public String sendExternalSMSToUser(String smsString) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException;

	/**
	 * Returns a D-Bus int32 count rather than a String, as the other unread-count methods below
	 * do.
	 */
	public int getUnreadMessageTotalCount() throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException;

	public String getAllSMS() throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException;

	public String getAllSMSByOneToOneHistory(String userId) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException;

	public String getDisplayDetailsForR2R() throws JsonProcessingException, CouchbaseLiteException;

	public String getNotificationList() throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException;

	public int getUnreadNotificationCount() throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException;

	public String clearNotifications() throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException;

	public String readNotificationFromUnread(String notificationId) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException;

	public String createCallHistory(String serviceName) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException;

	public String getCallHistory() throws JsonProcessingException, ClassNotFoundException, CouchbaseLiteException, CollectionNotFoundException;

	public String createNotification(String serviceName) throws JsonProcessingException, ClassNotFoundException, CouchbaseLiteException, CollectionNotFoundException;

	public int getUnreadCallCount() throws JsonProcessingException, CouchbaseLiteException;
	
	public int getUnreadUpdateTotalCount() throws JsonProcessingException, CouchbaseLiteException;

}
