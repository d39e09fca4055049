package com.nortevio.service;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nortevio.entity.Tenant;
import com.nortevio.exception.CollectionNotFoundException;

import java.util.UUID;

/**
 * Provides methods to manage tenants, including saving, retrieving, updating, and deleting tenant information.
 */
public interface TenantService {

    /**
     * Saves a new tenant to the system.
     * This method adds the tenant details to the database.
     *
     * @param tenant The tenant object to be saved.
     * @return The saved {@link Tenant} object.
     */
    Tenant save(Tenant tenant);

    /**
     * Retrieves the tenant information from the system.
     * This method fetches the stored tenant details.
     *
     * @return The {@link Tenant} object associated with the system.
     * @throws JsonProcessingException If there is an issue processing the tenant data.
     * @throws CollectionNotFoundException If the tenant collection is not found.
     */
    Tenant getTenant() throws JsonProcessingException, CollectionNotFoundException;

    /**
     * Updates the tenant information in the system.
     * This method modifies the details of the specified tenant in the database.
     *
     * @param tenant The tenant object with updated information.
     * @return The updated {@link Tenant} object.
     * @throws JsonProcessingException If there is an issue processing the tenant data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws CollectionNotFoundException If the tenant collection is not found.
     */
    Tenant updateTenant(Tenant tenant) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException;

    /**
     * Deletes the tenant information from the system.
     * This method removes the specified tenant from the database using the tenant's ID.
     *
     * @param tenantID The ID of the tenant to delete.
     * @throws JsonProcessingException If there is an issue processing the tenant data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws CollectionNotFoundException If the tenant collection is not found.
     */
    void deleteTenant(UUID tenantID) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException;
}
