package com.nortevio.service;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nortevio.entity.Role;
import com.nortevio.exception.CollectionNotFoundException;

import java.util.List;

/**
 * Provides methods to retrieve role information.
 * This service is responsible for fetching all roles available in the system.
 */
public interface RoleService {

    /**
     * Retrieves a list of all roles in the system.
     * This method returns all roles that are configured in the system.
     *
     * @return A list of all {@link Role} objects.
     * @throws JsonProcessingException If there is an issue processing the role data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws CollectionNotFoundException If the role collection is not found.
     */
    List<Role> getAllRole() throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException;
}
