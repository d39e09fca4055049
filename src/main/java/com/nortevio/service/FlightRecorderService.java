package com.nortevio.service;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nortevio.entity.FlightRecorder;
import com.nortevio.exception.CollectionNotFoundException;

import java.util.List;
import java.util.UUID;

/**
 * Provides methods to manage flight recorder data, including saving logs, retrieving logs by surgery ID,
 * and obtaining all flight recorder entries from the system.
 */
public interface FlightRecorderService {

    /**
     * Saves the provided flight recorder data to the system.
     * This method stores the details of the flight recorder entry.
     *
     * @param flightRecorder The flight recorder object to be saved.
     * @return The saved {@link FlightRecorder} object.
     */
    FlightRecorder save(FlightRecorder flightRecorder);

    /**
     * Retrieves flight recorder logs associated with a specific surgery ID.
     * This method fetches all flight recorder entries that match the given surgery ID.
     *
     * @param surgeryId The ID of the surgery to retrieve flight recorder logs for.
     * @return A list of {@link FlightRecorder} objects associated with the specified surgery ID.
     * @throws JsonProcessingException If there is an issue processing the flight recorder data.
     * @throws CollectionNotFoundException If the flight recorder collection is not found.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     */
    List<FlightRecorder> getFlightRecorderBySurgeryId(UUID surgeryId) throws JsonProcessingException, CollectionNotFoundException, CouchbaseLiteException;

    /**
     * Retrieves all flight recorder logs available in the system.
     * This method returns a list of all flight recorder entries.
     *
     * @return A list of all {@link FlightRecorder} objects.
     * @throws JsonProcessingException If there is an issue processing the flight recorder data.
     * @throws CollectionNotFoundException If the flight recorder collection is not found.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     */
    List<FlightRecorder> getFlightRecorder() throws JsonProcessingException, CollectionNotFoundException, CouchbaseLiteException;
}
