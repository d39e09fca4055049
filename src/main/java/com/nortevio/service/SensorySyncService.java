package com.nortevio.service;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nortevio.entity.SensorySyncInfo;
import com.nortevio.exception.CollectionNotFoundException;

/**
 * Provides methods to manage sensory synchronization information.
 * This service is responsible for saving information related to sensory synchronization.
 */
public interface SensorySyncService {

    /**
     * Saves the sensory synchronization information to the system.
     * This method stores the details of the sensory synchronization process and returns the saved information.
     *
     * @return The saved {@link SensorySyncInfo} object.
     * @throws JsonProcessingException If there is an issue processing the sensory synchronization data.
     * @throws CollectionNotFoundException If the sensory synchronization collection is not found.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     */
    SensorySyncInfo save() throws JsonProcessingException, CollectionNotFoundException, CouchbaseLiteException;
}
