package com.nortevio.service.impl;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nortevio.service.DatabaseManagerPublisherService;
import com.nortevio.util.Generated;

import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Service;

import software.amazon.awssdk.aws.greengrass.GreengrassCoreIPCClientV2;
import software.amazon.awssdk.aws.greengrass.model.JsonMessage;
import software.amazon.awssdk.aws.greengrass.model.PublishMessage;
import software.amazon.awssdk.aws.greengrass.model.PublishToTopicRequest;
import software.amazon.awssdk.aws.greengrass.model.PublishToTopicResponse;
import software.amazon.awssdk.aws.greengrass.model.UnauthorizedError;

@Service
@Generated
public class DatabaseManagerPublisherServiceImpl implements DatabaseManagerPublisherService {

	Logger logger = LogManager.getLogger(DatabaseManagerPublisherServiceImpl.class);

	@Override
	public void publishToTopic(String topic, String message) {

		try (final GreengrassCoreIPCClientV2 ipcClient = GreengrassCoreIPCClientV2.builder().build()) {

			publishJSONMessageToTopic(ipcClient, topic, message);
			logger.debug("<----------- publishToTopic starts ----------->");
			logger.debug("Successfully published to topic: {}", topic);
			logger.debug("<----------- published message: {}", message);
			logger.debug("<----------- publishToTopic ends ----------->");

		} catch (InterruptedException e) {
			logger.error("InterruptedException error while publishing to topic: {}", topic);
		} catch (Exception e) {

			if (e.getCause() instanceof UnauthorizedError) {
				logger.error("Unauthorized error while publishing to topic: {}", topic);
			} else {
				logger.error("Exception occurred when using IPC.");
			}
			logger.error(String.format("DatabaseManagerPublisherServiceImpl.publishToTopic %s", e));
			throw new IllegalStateException("Publishing to " + topic + " failed", e);
		}
	}

	/**
	 * Parses the message as JSON and publishes it to the topic.
	 * 
	 * @param ipcClient The IPC client used to publish the message.
	 * @param topic     The topic to publish to.
	 * @param message   The JSON message to publish.
	 */
	private PublishToTopicResponse publishJSONMessageToTopic(final GreengrassCoreIPCClientV2 ipcClient,
			final String topic, String message) throws InterruptedException {
		PublishToTopicRequest publishToTopicRequest = null;
		try {
			Map<String, Object> mapping = new ObjectMapper().readValue(message, HashMap.class);
			JsonMessage jsonMessage = new JsonMessage().withMessage(mapping);
			PublishMessage publishMessage = new PublishMessage().withJsonMessage(jsonMessage);
			publishToTopicRequest = new PublishToTopicRequest().withTopic(topic).withPublishMessage(publishMessage);

		} catch (JsonMappingException e) {
			logger.error(String.format("DatabaseManagerPublisherServiceImpl.authenticteLDAPUser.JsonMappingException %s", e));
			throw new IllegalArgumentException(e);
		} catch (JsonProcessingException e) {
			logger.error(String.format("DatabaseManagerPublisherServiceImpl.authenticteLDAPUser.JsonProcessingException %s", e));
			throw new IllegalArgumentException(e);
		}

		return ipcClient.publishToTopic(publishToTopicRequest);

	}

}
