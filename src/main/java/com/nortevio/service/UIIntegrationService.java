package com.nortevio.service;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nortevio.dto.AboutResponse;
import com.nortevio.dto.Timezone;
import com.nortevio.exception.CollectionNotFoundException;

import java.io.IOException;

import org.freedesktop.dbus.exceptions.DBusException;

/**
 * Provides methods to manage enrollment, authentication, and system operations.
 * This service handles user enrollment, authentication, system resets, logging, and retrieving device details.
 */
public interface UIIntegrationService {

    /**
     * Initiates the enrollment process for a user.
     * This method sets up the user enrollment based on the provided user email ID, command and flag.
     *
     * @param userEmailId The email ID of the user to be enrolled.
     * @param command The enrollment command to be sent.
     * @param authEnable The authentication flag sent with the enrollment.
     * @throws IOException If there is an issue during the enrollment process.
     */
    void initiateEnrollemt(String userEmailId, String command, boolean authEnable) throws IOException;

    /**
     * Retrieves the role details of a user based on the provided user email ID.
     * This method fetches the user's role information from the system.
     *
     * @param userEmailId The email ID of the user whose role details are to be fetched.
     * @return The role details of the user as an object.
     * @throws JsonProcessingException If there is an issue processing the role data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws CollectionNotFoundException If the user collection is not found.
     * @throws ClassNotFoundException If the role class is not found during deserialization.
     */
    Object getUserRoleDetails(String userEmailId) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException, ClassNotFoundException;

    /**
     * Starts the authentication process for a user.
     * This method initializes the authentication flow.
     *
     * @throws JsonProcessingException If there is an issue processing the authentication data.
     */
    void startAuthentication() throws JsonProcessingException;

    /**
     * Retrieves the system's about details.
     * This method fetches the system's information such as version and device details.
     *
     * @return The system's about details as an {@link AboutResponse} object.
     * @throws DBusException If there is an issue communicating with the D-Bus system.
     * @throws JsonProcessingException If there is an issue processing the system details.
     * @throws CollectionNotFoundException If the system details collection is not found.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     */
    AboutResponse getAboutDetails() throws DBusException, JsonProcessingException, CollectionNotFoundException, CouchbaseLiteException;

    /**
     * Retrieves the list of available time zones from the system.
     * This method fetches all the time zones available for the device.
     *
     * @return An array of {@link Timezone} objects containing the available time zones.
     * @throws JsonProcessingException If there is an issue processing the time zone data.
     * @throws DBusException If there is an issue communicating with the D-Bus system.
     */
    Timezone[] getTimeZones() throws JsonProcessingException, DBusException;

    /**
     * Initiates a system reset.
     * This method triggers a reset of the system to its default settings.
     */
    void systemReset();

    /**
     * Checks if the system is currently recording.
     * This method returns true if the system is in a state of recording, otherwise false.
     *
     * @return A boolean indicating whether the system is recording.
     */
    boolean isRecordingOn();

    /**
     * Checks the current Zoom status of the system.
     * This method returns true if Zoom is currently active, otherwise false.
     *
     * @return A boolean indicating the current Zoom status.
     */
    boolean isZoomStatus();

    /**
     * Retrieves the ID of the ongoing meeting.
     * This method fetches the unique identifier for the meeting that is currently in progress.
     *
     * @return The ID of the ongoing meeting.
     */
    String getOngoingMeetingId();

    /**
     * Initiates the collection of logs.
     * This method triggers the system to collect logs for diagnostic purposes.
     */
    void logCollector();
}
