package com.nortevio.config;

import com.nortevio.entity.DatabaseManagerTopics;
import com.nortevio.service.DatabaseManagerSubscriberService;
import com.nortevio.service.ShadowSubscriberService;
import com.nortevio.util.Generated;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.event.EventListener;
import org.springframework.core.annotation.Order;

/**
 * This class will initialize Greengrass topic subscription on application
 * startup
 * 
 *
 */
@Configuration
@Generated
public class GreengrassTopicSubscriptionConfig {

	static Logger logger = LogManager.getLogger(GreengrassTopicSubscriptionConfig.class);

	@Autowired
	DatabaseManagerSubscriberService databaseManagerSubscriberService;
	
	@Autowired
	ShadowSubscriberService shadowSubscriberService;

	/**
	 * Initialize Subscription for topic availability
	 * 
	 * @param event
	 */
	@EventListener
	@Order(10)
	private void subscribeToTopic(ApplicationReadyEvent event) throws IOException {
		List<String> subscriptionTopics = new ArrayList<String>();
		subscriptionTopics.add(DatabaseManagerTopics.ENROLLMENTSTATUS.getTopic());
		subscriptionTopics.add(DatabaseManagerTopics.CURRENTNETWORKINFORMATION.getTopic());
		subscriptionTopics.add(DatabaseManagerTopics.UPDATEETHERNETCONFIGSTATUS.getTopic());
		subscriptionTopics.add(DatabaseManagerTopics.WIFINETWORKADDRESPONSE.getTopic());
		
		subscriptionTopics.add(DatabaseManagerTopics.UPGRADESTATUS.getTopic());
		
		subscriptionTopics.add(DatabaseManagerTopics.UPGRADEFEEDBACK.getTopic());
		subscriptionTopics.add(DatabaseManagerTopics.CHKFORUSBUPDTSRSPNS.getTopic());
		subscriptionTopics.add(DatabaseManagerTopics.VIDEOCOMMAND.getTopic());
		logger.debug("GreengrassTopicSubscriptionConfig ------------------------ subscribeToTopic");
		// Each subscription keeps its thread for as long as it lives.
		new Thread(() -> databaseManagerSubscriberService.initiateScriptionOnTopics(subscriptionTopics),
				"topic-subscriptions").start();
		new Thread(() -> {
			try {
				shadowSubscriberService.startSubscription();
			} catch (IOException e) {
				logger.error(String.format("GreengrassTopicSubscriptionConfig.startSubscription %s", e));
			}
		}, "shadow-subscription").start();
	}

}
