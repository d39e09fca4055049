/*
 * Subscribes to a list of Greengrass IPC topics over one event-stream connection and routes each
 * incoming JSON message by its topic. initiateScriptionOnTopics opens the connection and
 * proceedForSubscribe registers a SubscriptionResponseHandler per topic, waiting up to ten seconds
 * for each acknowledgement. It then blocks the calling thread in a sleep loop so the subscriptions
 * stay open. Each handler compares its topic with DatabaseManagerTopics values to forward
 * enrollment, upgrade, network and video messages to front-end utilities or services. Exceptions
 * while handling a message are logged and do not end the stream.
 */
package com.nortevio.service.impl;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nortevio.entity.DatabaseManagerTopics;
import com.nortevio.entity.DocTypeCollections;
import com.nortevio.exception.CollectionNotFoundException;
import com.nortevio.service.DatabaseManagerPublisherService;
import com.nortevio.service.DatabaseManagerSubscriberService;
import com.nortevio.service.DeviceUpgradeInfoService;
import com.nortevio.service.LoginService;
import com.nortevio.service.SensorySyncService;
import com.nortevio.util.FrontEndMessangerUtility;
import com.nortevio.util.GenUUIDUtils;
import com.nortevio.util.IPCUtils;
import com.nortevio.util.SensoryFileSyncUtility;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import software.amazon.awssdk.aws.greengrass.GreengrassCoreIPCClient;
import software.amazon.awssdk.aws.greengrass.SubscribeToTopicResponseHandler;
import software.amazon.awssdk.aws.greengrass.model.JsonMessage;
import software.amazon.awssdk.aws.greengrass.model.SubscribeToTopicRequest;
import software.amazon.awssdk.aws.greengrass.model.SubscribeToTopicResponse;
import software.amazon.awssdk.aws.greengrass.model.SubscriptionResponseMessage;
import software.amazon.awssdk.aws.greengrass.model.UnauthorizedError;
import software.amazon.awssdk.eventstreamrpc.EventStreamRPCConnection;
import software.amazon.awssdk.eventstreamrpc.StreamResponseHandler;

@Service
public class DatabaseManagerSubscriberServiceImpl implements DatabaseManagerSubscriberService {

	Logger logger = LogManager.getLogger(DatabaseManagerSubscriberServiceImpl.class);
	/**
	 * Applied per topic, so with three topics that all time out, subscribing can take up to thirty
	 * seconds before the wait loop starts.
	 */
	public static final int TIMEOUT_SECONDS = 10; 

	@Autowired
	LoginService loginService;
	@Autowired
	DatabaseManagerPublisherService databaseManagerPublisherService;
	@Autowired
	DeviceUpgradeInfoService deviceUpgradeInfoService;
	@Autowired
	SensorySyncService sensorySyncService;

	@Override
	public void initiateScriptionOnTopics(List<String> subScribeTopics) {
		logger.debug("DatabaseManagerSubscriberServiceImpl.initiateScriptionOnTopics Called ");		
		// The connection closes when proceedForSubscribe returns, which happens only after an
		// interrupt or an exception.
		try (EventStreamRPCConnection eventStreamRPCConnection = IPCUtils.getEventStreamRpcConnection()) {
			proceedForSubscribe(subScribeTopics, eventStreamRPCConnection);
		} catch (InterruptedException e) {
			logger.error("DatabaseManagerSubscriberServiceImpl IPC interrupted.");
		} catch (ExecutionException e) {			
			logger.error("DatabaseManagerSubscriberServiceImpl Exception occurred when using IPC. %s", e);
			// A failure other than an unauthorized subscription ends the whole process with status
			// 1.
			System.exit(1);
		}
	}

	
	private void proceedForSubscribe(List<String> subScribeTopics, EventStreamRPCConnection eventStreamRPCConnection)
			throws InterruptedException, ExecutionException {
		StreamResponseHandler<SubscriptionResponseMessage> streamResponseHandler = null;
		// Reassigned for each topic, so after the loop it refers only to the last topic's handler.
		SubscribeToTopicResponseHandler responseHandler = null;
		GreengrassCoreIPCClient ipcClient = new GreengrassCoreIPCClient(eventStreamRPCConnection);
		for (String topic : subScribeTopics) {
			logger.debug("topic : {}", topic);
			streamResponseHandler = new SubscriptionResponseHandler(topic);
			responseHandler = subscribeToTopic(ipcClient, topic, streamResponseHandler);
			CompletableFuture<SubscribeToTopicResponse> futureResponse = responseHandler.getResponse();
			try {
				// A timeout is logged and the loop moves on to the next topic.
				futureResponse.get(TIMEOUT_SECONDS, TimeUnit.SECONDS);
				logger.debug(
						"DatabaseManagerSubscriberServiceImpl Successfully subscribed to topic: {} ", topic);
			} catch (TimeoutException e) {
				logger.error(
						"DatabaseManagerSubscriberServiceImpl Timeout occurred while subscribing to topic: {}",
						topic);
			} catch (ExecutionException e) {
				// An unauthorized topic is logged and skipped; any other cause is rethrown, stops
				// the remaining subscriptions and reaches the exit handler above.
				if (e.getCause() instanceof UnauthorizedError) {
					logger.error(
							"DatabaseManagerSubscriberServiceImpl Unauthorized error while subscribing to topic: {}",
							topic);
				} else {
					throw e;
				}
			}
		}
		// Keep the subscriptions open until the thread is interrupted.
		try {
			// Leaves only through InterruptedException; the sleep just keeps the thread alive.
			while (true) {
				Thread.sleep(10000);
			}
		} catch (InterruptedException e) {
			logger.error("DatabaseManagerSubscriberServiceImpl Subscribe interrupted.");
			// Only the last subscribed stream is closed explicitly; the connection itself is
			// closed by the caller's try-with-resources.
			responseHandler.closeStream();
		}
	}
	
	
	public SubscribeToTopicResponseHandler subscribeToTopic(final GreengrassCoreIPCClient greengrassCoreIPCClient,
			final String topic, StreamResponseHandler<SubscriptionResponseMessage> streamResponseHandler) {
		SubscribeToTopicRequest subscribeToTopicRequest = new SubscribeToTopicRequest();
		subscribeToTopicRequest.setTopic(topic);		    	    
		// Optional.of requires a non-null handler.
		return greengrassCoreIPCClient.subscribeToTopic(subscribeToTopicRequest,
												Optional.of(streamResponseHandler));
	}

	/**
	 * An inner class, so each instance can reach the enclosing service's injected beans, such as
	 * deviceUpgradeInfoService and sensorySyncService.
	 */
	public class SubscriptionResponseHandler implements StreamResponseHandler<SubscriptionResponseMessage> {

		/**
		 * Shadows the outer class's logger inside the handler.
		 */
		Logger logger = LogManager.getLogger(SubscriptionResponseHandler.class);
		
		private final String topic;
	
		public SubscriptionResponseHandler(String topic) {
			this.topic = topic;
		}

		@Override
		public void onStreamEvent(SubscriptionResponseMessage subscriptionResponseMessage) {
			try {
				
				JsonMessage message = subscriptionResponseMessage.getJsonMessage();
				logger.debug("<-------- subscription response starts -------->");
				logger.debug("Received new message [{}] on topic [{}]", message.getMessage(), topic);
				logger.debug("<-------- subscription response ends -------->");
				
				// Runs for every topic but acts only on enrollment-status messages that carry a
				// progress key.
				processForEnrollment(message);
		
				if (topic.equals(DatabaseManagerTopics.UPGRADEFEEDBACK.getTopic()) || topic.equals(DatabaseManagerTopics.UPGRADESTATUS.getTopic())
						|| topic.equals(DatabaseManagerTopics.CHKFORUSBUPDTSRSPNS.getTopic()) ) {

					if (topic.equals(DatabaseManagerTopics.CHKFORUSBUPDTSRSPNS.getTopic())) {
						
						// USB update check responses are only forwarded to the front end.
						FrontEndMessangerUtility.sendUpgradeStatusToFrontEnd(message.getMessage());
						
					}
					
					if (topic.equals(DatabaseManagerTopics.UPGRADESTATUS.getTopic())) {

						// The upgrade status is saved before it is forwarded, so a failed save
						// skips the front-end notification and is logged below.
						deviceUpgradeInfoService.saveDeviceUpgradeInfo(message.getMessage());
						FrontEndMessangerUtility.sendUpgradeStatusToFrontEnd(message.getMessage());
											
					}
				}

				if (topic.equals(DatabaseManagerTopics.CURRENTNETWORKINFORMATION.getTopic())) {
					// Enriches the received map in place with the collection type, the tenantID
					// system property, the AWS_IOT_THING_NAME environment value and a new
					// commandID, then saves it under that commandID.
					message.getMessage().put("collectionType", DocTypeCollections.NETWORKCOLLECTION.getCollectionType());
					message.getMessage().put("tenantID", System.getProperty("tenantID"));
					message.getMessage().put("deviceID", System.getenv("AWS_IOT_THING_NAME"));
					message.getMessage().put("commandID", GenUUIDUtils.getRandomUUID());
					NetworkServiceImpl.saveNetworkInformations(message.getMessage(), message.getMessage().get("commandID").toString());
				}

				if (topic.equals(DatabaseManagerTopics.UPDATEETHERNETCONFIGSTATUS.getTopic())) {
					// The status is compared with "success" ignoring case; a missing status key
					// throws, and the exception is logged below.
					NetworkServiceImpl.responseStatus(message.getMessage().get("status").toString().equalsIgnoreCase("success"), message.getMessage());
				}

				if (topic.equals(DatabaseManagerTopics.WIFINETWORKADDRESPONSE.getTopic())) {
					NetworkServiceImpl.responseStatus(message.getMessage().get("status").toString().equalsIgnoreCase("success"), message.getMessage());
				}

				if (topic.equals(DatabaseManagerTopics.VIDEOCOMMAND.getTopic())) {
					
					FrontEndMessangerUtility.sendVideoCommand(message.getMessage());
					
				}
				
			} catch (Exception e) {
				// Catches everything so one bad message does not propagate out of the stream
				// callback.
				logger.error("Exception occurred while processing %s%s", topic + " subscription response", e.getMessage());
			}
		}
		
		private void processForEnrollment(JsonMessage message) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException, ClassNotFoundException {
			if (topic.equals(DatabaseManagerTopics.ENROLLMENTSTATUS.getTopic()) && message.getMessage().containsKey("progress")) {					
				
				FrontEndMessangerUtility.sendEnrollmentStatusToFrontEnd(message.getMessage());
				
				// Completion means progress "100%" in any case together with enrollmentType
				// "tssv". Sensory files are uploaded before the sync record is saved, and a
				// non-string value causes a ClassCastException that is logged by onStreamEvent.
				if (message.getMessage().containsKey("progress") && ((String) message.getMessage().get("progress")).equalsIgnoreCase("100%")
						&& ((String) message.getMessage().get("enrollmentType")).equalsIgnoreCase("tssv")) {

						SensoryFileSyncUtility.uploadSensoryFiles();
						sensorySyncService.save();								
				}		
				
			}
		}

		@Override
		public boolean onStreamError(Throwable error) {
			logger.error("DatabaseManagerSubscriberServiceImpl Received a stream error. %s", error);
			// Returning false asks the IPC client to keep the stream open after an error.
			return false;
		}

		@Override
		public void onStreamClosed() {
			logger.debug("DatabaseManagerSubscriberServiceImpl Subscribe to topic stream closed.");
		}
	}


}
