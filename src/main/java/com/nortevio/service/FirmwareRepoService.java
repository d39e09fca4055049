package com.nortevio.service;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nortevio.entity.FirmwareRepo;
import com.nortevio.exception.CollectionNotFoundException;

import java.util.UUID;

/**
 * Provides methods to manage firmware repository entries, including saving,
 * retrieving, updating, and deleting firmware information in the repository.
 */
public interface FirmwareRepoService {

	/**
	 * Saves a new firmware information entry in the repository.
	 * This method adds the provided firmware details to the database.
	 *
	 * @param firmwareRepo The firmware information to be saved.
	 * @return The saved {@link FirmwareRepo} object.
	 */
	FirmwareRepo save(FirmwareRepo firmwareRepo);

	/**
	 * Retrieves firmware information from the repository by its unique identifier.
	 * This method fetches the firmware details associated with the provided ID.
	 *
	 * @param firmwareRepoId The unique identifier of the firmware information to retrieve.
	 * @return The {@link FirmwareRepo} object associated with the specified ID.
	 * @throws JsonProcessingException If there is an issue processing the firmware data.
	 * @throws CollectionNotFoundException If the firmware repository collection is not found.
	 * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
	 */
	FirmwareRepo getFirmwareById(UUID firmwareRepoId) throws JsonProcessingException, CollectionNotFoundException, CouchbaseLiteException;

	/**
	 * Updates an existing firmware information entry in the repository.
	 * This method modifies the details of the specified firmware information in the database.
	 *
	 * @param firmwareRepo The updated firmware information to be saved.
	 * @return The updated {@link FirmwareRepo} object.
	 * @throws JsonProcessingException If there is an issue processing the firmware data.
	 * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
	 * @throws CollectionNotFoundException If the firmware repository collection is not found.
	 */
	FirmwareRepo updateFirmwareById(FirmwareRepo firmwareRepo) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException;

	/**
	 * Deletes firmware information from the repository by its unique identifier.
	 * This method removes the firmware entry with the specified ID from the database.
	 *
	 * @param firmwareRepoId The unique identifier of the firmware information to delete.
	 * @throws JsonProcessingException If there is an issue processing the firmware data.
	 * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
	 * @throws CollectionNotFoundException If the firmware repository collection is not found.
	 */
	void deleteById(UUID firmwareRepoId) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException;

}
