package com.nortevio.service;

import java.io.IOException;

/**
 * Provides methods to manage the subscription to shadow topics.
 */
public interface ShadowSubscriberService {

    /**
     * Initiates a subscription to shadow topics.
     *
     * @throws IOException If there is an issue during the subscription process.
     */
    void startSubscription() throws IOException;
}
