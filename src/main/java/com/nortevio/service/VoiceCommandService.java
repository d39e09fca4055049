package com.nortevio.service;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nortevio.entity.VoiceCommand;
import com.nortevio.exception.CollectionNotFoundException;

import java.util.List;
import java.util.UUID;

/**
 * Provides methods to manage voice commands, including saving, retrieving, updating, and deleting voice commands.
 */
public interface VoiceCommandService {

    /**
     * Saves a new voice command in the system.
     * This method persists the provided voice command.
     *
     * @param voiceCommand The voice command to be saved.
     * @return The saved {@link VoiceCommand} object.
     */
    VoiceCommand save(VoiceCommand voiceCommand);

    /**
     * Retrieves a voice command by its unique identifier (UUID).
     * This method returns the voice command associated with the provided UUID.
     *
     * @param uuid The unique identifier of the voice command.
     * @return The {@link VoiceCommand} object associated with the given UUID.
     * @throws JsonProcessingException If there is an issue processing the voice command data.
     * @throws CollectionNotFoundException If the voice command collection is not found.
     */
    VoiceCommand get(UUID uuid) throws JsonProcessingException, CollectionNotFoundException;

    /**
     * Updates an existing voice command.
     * This method modifies the details of the specified voice command.
     *
     * @param voiceCommand The voice command to be updated.
     * @return The updated {@link VoiceCommand} object.
     * @throws JsonProcessingException If there is an issue processing the voice command data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws CollectionNotFoundException If the voice command collection is not found.
     */
    VoiceCommand update(VoiceCommand voiceCommand) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException;

    /**
     * Deletes a voice command by its unique identifier (UUID).
     * This method removes the voice command with the specified UUID from the system.
     *
     * @param uuid The unique identifier of the voice command to delete.
     * @throws JsonProcessingException If there is an issue processing the voice command data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws CollectionNotFoundException If the voice command collection is not found.
     */
    void delete(UUID uuid) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException;

    /**
     * Retrieves all available voice commands in the system.
     * This method returns a list of all voice commands stored in the system.
     *
     * @return A list of all {@link VoiceCommand} objects.
     */
    List<VoiceCommand> getAll();
}
