package com.nortevio.service;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nortevio.database.SecretDBusInterface;
import com.nortevio.dto.UserDetails;
import com.nortevio.entity.DeviceSettings;

import java.io.IOException;

import org.freedesktop.dbus.connections.impl.DBusConnection;

/**
 * Provides common services for managing device settings, retrieving user role details,
 * obtaining tokens, and interacting with secret D-Bus interfaces.
 */
public interface CommonService {

    /**
     * Sets the default device settings for the specified device.
     * This function updates the device settings with predefined default values.
     *
     * @param deviceSettings The {@link DeviceSettings} object containing the current device settings.
     */
    void setDefaultDeviceSettings(DeviceSettings deviceSettings);

    /**
     * Retrieves the role details for a specified user.
     * This function returns a {@link UserDetails} object with the role information for the user.
     *
     * @param userEmailId The email ID of the user whose role details are to be retrieved.
     * @return The {@link UserDetails} object with the user's role details.
     * @throws JsonProcessingException If there is an issue processing the user data.
     * @throws ClassNotFoundException If the user class is not found during deserialization.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     */
    UserDetails getUserRoleDetails(String userEmailId) throws JsonProcessingException, ClassNotFoundException, CouchbaseLiteException;

    /**
     * Retrieves the authentication token.
     * This function returns the token associated with the current authentication session.
     *
     * @return The authentication token as a String.
     * @throws IOException If there is an issue retrieving the token.
     */
    String getToken() throws IOException;

    /**
     * Retrieves the {@link SecretDBusInterface} for managing secret-related D-Bus communications.
     * This function uses the given connection to manage secrets through D-Bus.
     *
     * @param conn The D-Bus connection used for communication.
     * @return The {@link SecretDBusInterface} object for secrets management.
     */
    SecretDBusInterface getSecretDBusInterface(DBusConnection conn);
}
