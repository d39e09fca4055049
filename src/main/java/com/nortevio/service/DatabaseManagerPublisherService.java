package com.nortevio.service;

/**
 * Service responsible for publishing messages to specified topics.
 * Handles data synchronization by sending queries to the appropriate topic.
 */
public interface DatabaseManagerPublisherService {

	/**
	 * Publishes a message to the given topic.
	 *
	 * @param topic The topic to publish the message to.
	 * @param message The JSON message to be published.
	 */
	void publishToTopic(String topic, String message);
}
