package com.nortevio.service;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nortevio.dto.AssignUserResponse;
import com.nortevio.dto.ContactListResponse;
import com.nortevio.dto.UserStatus;
import com.nortevio.entity.Contacts;
import com.nortevio.exception.CollectionNotFoundException;
import com.nortevio.exception.EmailAlreadyExists;

import java.util.List;
import java.util.UUID;

/**
 * Provides methods to manage contacts, including functionality for saving,
 * updating, retrieving, and deleting contacts, as well as assigning users to contacts.
 */
public interface ContactsService {

    /**
     * Saves a new contact to the database.
     * This method adds the contact information to the system.
     *
     * @param contact The contact object to save.
     * @return The saved contact object.
     * @throws EmailAlreadyExists If a contact with the same email already exists.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     */
    Contacts save(Contacts contact) throws EmailAlreadyExists, CouchbaseLiteException;

    /**
     * Retrieves all contacts stored in the database.
     * This method provides access to the complete list of contacts.
     *
     * @return A list of all contacts.
     * @throws JsonProcessingException If there is an issue processing the contact data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws ClassNotFoundException If the contact class is not found during deserialization.
     */
    List<Contacts> getAllContacts() throws JsonProcessingException, CouchbaseLiteException, ClassNotFoundException;

    /**
     * Updates an existing contact with new information.
     * This method modifies the details of the specified contact.
     *
     * @param contact The contact object with updated information.
     * @return The updated contact object.
     * @throws JsonProcessingException If there is an issue processing the contact data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws CollectionNotFoundException If the contact collection is not found.
     * @throws EmailAlreadyExists If a contact with the new email already exists.
     */
    Contacts updateContact(Contacts contact) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException, EmailAlreadyExists;

    /**
     * Retrieves a contact by its unique identifier.
     * This method returns the details of a specific contact using its UUID.
     *
     * @param uuid The unique identifier of the contact.
     * @return The contact object associated with the given UUID.
     * @throws JsonProcessingException If there is an issue processing the contact data.
     * @throws CollectionNotFoundException If the contact collection is not found.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     */
    Contacts getContact(UUID uuid) throws JsonProcessingException, CollectionNotFoundException, CouchbaseLiteException;

    /**
     * Updates the status of a specific contact.
     * This method allows for modification of the contact's status.
     *
     * @param userStatus The status object containing the new status information for the contact.
     * @return The updated status object for the contact.
     * @throws JsonProcessingException If there is an issue processing the status data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws CollectionNotFoundException If the status collection is not found.
     */
    UserStatus updateStatus(UserStatus userStatus) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException;

    /**
     * Retrieves all contacts along with their user information.
     * This method provides a list of contacts with associated user details.
     *
     * @return A list of contacts combined with user information.
     * @throws JsonProcessingException If there is an issue processing the contact and user data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws ClassNotFoundException If the contact class is not found during deserialization.
     */
    List<Contacts> getContactsAndUsers() throws JsonProcessingException, CouchbaseLiteException, ClassNotFoundException;

    /**
     * Retrieves all contacts and their associated users for the given logged-in user.
     * This method fetches the logged-in user's personal contacts and the enrolled users.
     *
     * @param loggedInUserEmailId The email ID of the logged-in user whose personal contacts are included.
     * @return A list of contacts and users for the specified logged-in user.
     * @throws JsonProcessingException If there is an issue processing the contact and user data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws ClassNotFoundException If the contact class is not found during deserialization.
     */
    List<Contacts> getContactsAndUsers(String loggedInUserEmailId) throws JsonProcessingException, CouchbaseLiteException, ClassNotFoundException;

    /**
     * Deletes a contact from the database using its unique identifier.
     * This method removes the specified contact from the system.
     *
     * @param uuid The unique identifier of the contact to delete.
     * @throws JsonProcessingException If there is an issue processing the contact data.
     * @throws CollectionNotFoundException If the contact collection is not found.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws ClassNotFoundException If the contact class is not found during deserialization.
     */
    void deleteContact(UUID uuid) throws JsonProcessingException, CollectionNotFoundException, CouchbaseLiteException, ClassNotFoundException;

    /**
     * Saves a device-specific contact to the database.
     * This method stores a contact associated with a specific device.
     *
     * @param contact The contact object to save.
     * @return The saved device-specific contact object.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws EmailAlreadyExists If a contact with the same email already exists.
     * @throws JsonProcessingException If there is an issue processing the contact data.
     * @throws ClassNotFoundException If the contact class is not found during deserialization.
     * @throws CollectionNotFoundException If the contact collection is not found.
     */
    Contacts saveDeviceContacts(Contacts contact) throws CouchbaseLiteException, EmailAlreadyExists, JsonProcessingException, ClassNotFoundException, CollectionNotFoundException;

    /**
     * Retrieves a list of contacts specific to a device.
     * This method provides access to contacts associated with a particular device.
     *
     * @return A list of contacts stored for the device.
     * @throws JsonProcessingException If there is an issue processing the contact data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     */
    List<Contacts> getDeviceContacts() throws JsonProcessingException, CouchbaseLiteException;

    /**
     * Retrieves a list of users assigned to a specific contact.
     * This method fetches the users associated with the provided contact ID.
     *
     * @param id The unique identifier of the contact.
     * @return A list of users assigned to the contact.
     * @throws JsonProcessingException If there is an issue processing the user data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws ClassNotFoundException If the user class is not found during deserialization.
     */
    List<AssignUserResponse> getAssignedUsers(UUID id) throws JsonProcessingException, CouchbaseLiteException, ClassNotFoundException;

    /**
     * Retrieves a list of all contacts and their users for the given logged-in user.
     * This method combines contacts and user data to provide a comprehensive contact list for the logged-in user.
     *
     * @param loggedInUserEmailId The email ID of the logged-in user whose personal contacts are included.
     * @return A list of contact responses including user details.
     * @throws JsonProcessingException If there is an issue processing the contact and user data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws ClassNotFoundException If the contact class is not found during deserialization.
     */
    List<ContactListResponse> getAllContactList(String loggedInUserEmailId) throws JsonProcessingException, CouchbaseLiteException, ClassNotFoundException;
}
