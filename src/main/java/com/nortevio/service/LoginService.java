package com.nortevio.service;

/**
 * Provides methods to generate authentication tokens for users.
 */
public interface LoginService {

    /**
     * Generates an authentication token for the given user name and flags.
     *
     * @param userName The user name of the user requesting authentication.
     * @param isVoiceAuthentication A flag indicating whether the request comes from voice authentication.
     * @param isDbusRequest A flag indicating whether the request comes over D-Bus, in which case the token is kept as the device's logged-in user token.
     * @return The generated token.
     */
    String getToken(String userName, boolean isVoiceAuthentication, boolean isDbusRequest);
}
