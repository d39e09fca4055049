/*
 * Subscribes over Greengrass IPC to the delta topic of the "deviceConfig" named shadow for the
 * thing named by AWS_IOT_THING_NAME, and turns each delta message into a FOTA notification.
 * startSubscription builds the request, registers onStreamEvent, onStreamError and onStreamClosed
 * as the stream callbacks, then parks the calling thread until it is interrupted. onStreamEvent
 * reads state.osVersion from the JSON payload, looks up the device settings for the same thing
 * name, and passes a new notification to NotificationService with the device's tenant ID. A
 * failure while setting up the subscription ends the whole JVM with status 1.
 */
package com.nortevio.service.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nortevio.entity.DeviceSettings;
import com.nortevio.entity.NotificationType;
import com.nortevio.entity.Notifications;
import com.nortevio.repository.DatabaseManagerRepository;
import com.nortevio.service.NotificationService;
import com.nortevio.service.ShadowSubscriberService;
import com.nortevio.util.DateUtils;
import com.nortevio.util.GenUUIDUtils;

import java.nio.charset.StandardCharsets;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Function;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import software.amazon.awssdk.aws.greengrass.GreengrassCoreIPCClientV2;
import software.amazon.awssdk.aws.greengrass.SubscribeToIoTCoreResponseHandler;
import software.amazon.awssdk.aws.greengrass.model.IoTCoreMessage;
import software.amazon.awssdk.aws.greengrass.model.QOS;
import software.amazon.awssdk.aws.greengrass.model.SubscribeToIoTCoreRequest;
import software.amazon.awssdk.aws.greengrass.model.SubscribeToIoTCoreResponse;
import software.amazon.awssdk.aws.greengrass.model.UnauthorizedError;

@Service
public class ShadowSubscriberServiceImpl implements ShadowSubscriberService {

	 static Logger logger = LogManager.getLogger(ShadowSubscriberServiceImpl.class);
	@Autowired
	NotificationService notificationService;
	
	@Autowired
	DatabaseManagerRepository<Object, UUID> databaseManagerRepository;
	
    /**
     * This method start the IoT core subscription to specified topic.
     */
    @Override
    public void startSubscription() {

        logger.debug("Starting IoT Core subscription");

        String thingName= System.getenv("AWS_IOT_THING_NAME");
        // For a thing named pump-01 this gives
        // "$aws/things/pump-01/shadow/name/deviceConfig/update/delta", so only delta documents of
        // that one named shadow arrive.
        String topic= "$aws/things/"+thingName+"/shadow/name/deviceConfig/update/delta";
        try {
            
            // With at-least-once delivery the same delta can arrive more than once, and each
            // arrival creates a separate notification.
            SubscribeToIoTCoreRequest request = new SubscribeToIoTCoreRequest()
                    .withTopicName(topic)
                    .withQos(QOS.AT_LEAST_ONCE);

            GreengrassCoreIPCClientV2 ipcSubClient = GreengrassCoreIPCClientV2.builder().build();
            // The event callback runs once per message, the error callback's return value decides
            // whether the stream closes, and the closed callback only logs.
            GreengrassCoreIPCClientV2.StreamingResponse<SubscribeToIoTCoreResponse, SubscribeToIoTCoreResponseHandler> response =
                    ipcSubClient.subscribeToIoTCore(request, this::onStreamEvent, Optional.of((Function<Throwable, Boolean>) this::onStreamError), Optional.of((Runnable) this::onStreamClosed));

            SubscribeToIoTCoreResponseHandler responseHandler = response.getHandler();
            logger.debug(String.format("Successfully subscribed to topic: %s", topic));
            try {
                // Blocks the calling thread for as long as the subscription lives. This method
                // returns only after an interrupt, which also closes the stream and the client.
                while (true) {
                    Thread.sleep(10000);
                }
            } catch (InterruptedException e) {
            	logger.info("Subscription interrupted.");
                // The stream is closed before the client that owns it.
                responseHandler.closeStream();
                ipcSubClient.close();
            }
        } catch (Exception e) {
            // Authorization failures are recognised through the exception's cause; anything else
            // is logged with its stack trace.
            if (e.getCause() instanceof UnauthorizedError) {
            	logger.error("Unauthorized error while subscribing to topic: " + topic);
            } else {
            	logger.error("Exception occurred during IPC subscription.", e);
            }
            // This stops the whole process, not only the subscription, so the rest of the
            // application goes down with it.
            System.exit(1);
        }
	}

	

	private void onStreamEvent(IoTCoreMessage ioTCoreMessage) {
        try {
            String topic = ioTCoreMessage.getMessage().getTopicName();
            String message = new String(ioTCoreMessage.getMessage().getPayload(), StandardCharsets.UTF_8);
            logger.debug(String.format("Received new message on topic %s: %s", topic, message));
			ObjectMapper objectMapper = new ObjectMapper();
            JsonNode rootNode = objectMapper.readTree(message);
            // path() does not throw when "state" or "osVersion" is absent, so a delta without that
            // field still produces a notification.
            String osVersion = rootNode.path("state").path("osVersion").asText();
            // If no device settings are found, the getId call below throws; the catch then logs
            // the error and drops the message.
            DeviceSettings deviceDetails=databaseManagerRepository.fetchDeviceSettingsByDeviceId(System.getenv("AWS_IOT_THING_NAME"));
            String description=String.format("Software update available, new OS Version is %s", osVersion);
            Notifications notification=new Notifications(GenUUIDUtils.getRandomUUID(), GenUUIDUtils.getRandomUUID(), deviceDetails.getId(), NotificationType.FOTA, DateUtils.currentDateAndTime(), "Software Update", description, false, true);
            notificationService.createNotification(notification, deviceDetails.getTenantID());
        } catch (Exception e) {
        	logger.error("Exception occurred while processing the message.", e);
        }
    }

    private boolean onStreamError(Throwable error) {
    	logger.error("Stream error received.");
    	logger.error(error.getMessage(), error);
        return false; // Return true to close stream, return false to keep stream open.
    }

    private void onStreamClosed() {
    	logger.debug("IoT Core subscription stream closed.");
    }
}
