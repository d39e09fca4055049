package com.nortevio.service;

import java.util.List;

/**
 * Service responsible for managing subscriptions to topics.
 * Provides methods to initiate subscriptions for specified topics,
 * allowing the system to receive and process messages from those topics.
 */
public interface DatabaseManagerSubscriberService {

    /**
     * Initiates subscriptions on the provided list of topics.
     * The system will begin receiving and processing messages from these topics.
     *
     * @param topics A list of topics to subscribe to.
     */
    void initiateScriptionOnTopics(List<String> topics);
}
