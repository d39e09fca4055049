package com.nortevio.service;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nortevio.dto.AssignContactRequest;
import com.nortevio.dto.ChangePassword;
import com.nortevio.dto.UserStatus;
import com.nortevio.entity.DeviceApplicationControl;
import com.nortevio.entity.User;
import com.nortevio.exception.CollectionNotFoundException;
import com.nortevio.exception.ContactAssignAlreadyExists;
import com.nortevio.exception.EmailAlreadyExists;
import com.nortevio.exception.PasswordMismatchException;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

import org.freedesktop.dbus.exceptions.DBusException;
import org.springframework.web.multipart.MultipartFile;

/**
 * Provides methods to manage user accounts, including saving, updating, deleting,
 * and retrieving user information, as well as handling user status, preferences, and more.
 */
public interface UserService {

    /**
     * Saves a new user to the system.
     * This method persists the provided user information in the database.
     *
     * @param user The user object to be saved.
     * @return The saved {@link User} object.
     * @throws EmailAlreadyExists If a user with the same email already exists.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws JsonProcessingException If there is an issue processing the user data.
     * @throws CollectionNotFoundException If the user collection is not found.
     */
    User save(User user) throws EmailAlreadyExists, CouchbaseLiteException, JsonProcessingException, CollectionNotFoundException;

    /**
     * Retrieves a user by their unique identifier (UUID).
     * This method returns the user information associated with the given UUID.
     *
     * @param uuid The unique identifier of the user.
     * @return The {@link User} object associated with the given UUID.
     * @throws JsonProcessingException If there is an issue processing the user data.
     * @throws CollectionNotFoundException If the user collection is not found.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     */
    User getUser(UUID uuid) throws JsonProcessingException, CollectionNotFoundException, CouchbaseLiteException;

    /**
     * Updates an existing user in the system.
     * This method modifies the user's information in the database.
     *
     * @param user The user object to be updated.
     * @return The updated {@link User} object.
     * @throws JsonProcessingException If there is an issue processing the user data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws CollectionNotFoundException If the user collection is not found.
     * @throws ClassNotFoundException If the user class is not found during deserialization.
     */
    User updateUser(User user) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException, ClassNotFoundException;

    /**
     * Deletes a user from the system by their unique identifier (UUID).
     * This method removes the user with the specified UUID from the database.
     *
     * @param uuid The unique identifier of the user to delete.
     * @throws JsonProcessingException If there is an issue processing the user data.
     * @throws CollectionNotFoundException If the user collection is not found.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws DBusException If there is an issue with the D-Bus communication.
     */
    void deleteUser(UUID uuid) throws JsonProcessingException, CollectionNotFoundException, CouchbaseLiteException, DBusException;

    /**
     * Retrieves a list of all users in the system.
     * This method returns a list of all user objects stored in the database.
     *
     * @return A list of all {@link User} objects.
     * @throws JsonProcessingException If there is an issue processing the user data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws ClassNotFoundException If the user class is not found during deserialization.
     */
    List<User> getAllUser() throws JsonProcessingException, CouchbaseLiteException, ClassNotFoundException;

    /**
     * Retrieves a user by their username.
     * This method returns the user object associated with the given username.
     *
     * @param userName The username of the user to retrieve.
     * @return The {@link User} object associated with the given username.
     * @throws JsonProcessingException If there is an issue processing the user data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws CollectionNotFoundException If the user collection is not found.
     * @throws ClassNotFoundException If the user class is not found during deserialization.
     */
    User getUser(String userName) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException, ClassNotFoundException;

    /**
     * Updates the status of a user.
     * This method modifies the user's status based on the provided user status information.
     *
     * @param userStatus The user status to be updated.
     * @return The updated user status.
     * @throws JsonProcessingException If there is an issue processing the status data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws CollectionNotFoundException If the user collection is not found.
     * @throws ClassNotFoundException If the user class is not found during deserialization.
     */
    UserStatus updateStatus(UserStatus userStatus) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException, ClassNotFoundException;

    /**
     * Resets the user's data based on the provided user information.
     * This method resets the user profile and settings in the system.
     *
     * @param user The user object with updated information.
     * @return The reset {@link User} object.
     * @throws JsonProcessingException If there is an issue processing the user data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws CollectionNotFoundException If the user collection is not found.
     */
    User resetUser(User user) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException;

    /**
     * Updates the user preference for a specific parameter.
     * This method modifies the user's preference based on the provided user information and screen name.
     *
     * @param user The user object with updated preferences.
     * @param screenName The name of the screen whose preference is to be updated.
     * @return The updated {@link User} object.
     * @throws JsonProcessingException If there is an issue processing the user data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws CollectionNotFoundException If the user collection is not found.
     * @throws DBusException If there is an issue with the D-Bus communication.
     */
    User updateUserPreference(User user, String screenName) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException, DBusException;

    /**
     * Resets the user's password.
     * This method resets the user's password to a default or temporary one.
     *
     * @param userName The username of the user whose password is to be reset.
     * @return The updated {@link User} object.
     * @throws JsonProcessingException If there is an issue processing the user data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws CollectionNotFoundException If the user collection is not found.
     * @throws ClassNotFoundException If the user class is not found during deserialization.
     */
    User resetPassword(String userName) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException, ClassNotFoundException;

    /**
     * Changes the user's password.
     * This method changes the user's password to the new one provided.
     *
     * @param changePass The new password details.
     * @return The updated {@link User} object.
     * @throws JsonProcessingException If there is an issue processing the password data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws CollectionNotFoundException If the user collection is not found.
     * @throws PasswordMismatchException If the new password does not match the confirmation password.
     * @throws ClassNotFoundException If the user class is not found during deserialization.
     */
    User changepassword(ChangePassword changePass) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException, PasswordMismatchException, ClassNotFoundException;

    /**
     * Updates the user's profile information.
     * This method updates the user profile based on the provided user JSON and profile image.
     *
     * @param userJson The JSON of the user whose profile is to be updated.
     * @param profileImage The user's profile picture; when absent, the name and phone fields are updated instead.
     * @return The updated {@link User} object.
     * @throws IOException If there is an issue handling the file.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws CollectionNotFoundException If the user collection is not found.
     * @throws ClassNotFoundException If the user class is not found during deserialization.
     */
    User updateProfile(String userJson, MultipartFile profileImage) throws IOException, CouchbaseLiteException, CollectionNotFoundException, ClassNotFoundException;

    /**
     * Assigns a device contact to a user.
     * This method associates a device contact with a user based on the provided contact request.
     *
     * @param assignContactRequest The request object containing the contact assignment details.
     * @throws JsonProcessingException If there is an issue processing the contact data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws CollectionNotFoundException If the contact collection is not found.
     * @throws ContactAssignAlreadyExists If the contact is already assigned to the user.
     */
    void assignDeviceContactToUser(AssignContactRequest assignContactRequest) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException, ContactAssignAlreadyExists;

    /**
     * Retrieves the user application control settings for the system.
     * This method returns the application control settings for the user.
     *
     * @return The user application control settings.
     * @throws JsonProcessingException If there is an issue processing the settings data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     */
    DeviceApplicationControl getDeviceApplicationControlForUser() throws JsonProcessingException, CouchbaseLiteException;

    /**
     * Retrieves a user by their username for Spotify integration.
     * This method fetches the user information associated with the provided username for Spotify.
     *
     * @param userName The username of the user to retrieve.
     * @return The {@link User} object associated with the given username for Spotify.
     * @throws JsonProcessingException If there is an issue processing the user data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws CollectionNotFoundException If the user collection is not found.
     * @throws ClassNotFoundException If the user class is not found during deserialization.
     */
    User getUserForSpotify(String userName) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException, ClassNotFoundException;
}
