package com.nortevio.service;

/**
 * Provides methods to generate authentication tokens for users.
 */
public interface LoginService {

    /**
     * Generates an authentication token for the given user ID and flags.
     *
     * @param userId The ID of the user requesting authentication.
     * @param SenederId A flag related to the device sending the authentication request.
     * @param RememberMe A flag indicating whether the session should be remembered.
     * @return The generated token.
     */
    String getToken(String userId, boolean SenederId, boolean RememberMe);
}
