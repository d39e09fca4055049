package com.nortevio.util;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nortevio.dto.SendSMSRequest;
import com.nortevio.exception.CollectionNotFoundException;
import com.nortevio.service.SMSService;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import software.amazon.awssdk.services.sns.SnsClient;
import software.amazon.awssdk.services.sns.model.PublishRequest;

/**
 * Sends SMS through AWS SNS. Region, credentials and endpoint come from the SDK's defaults.
 */
@Component
public class SNSUtil {

	static Logger logger = LogManager.getLogger(SNSUtil.class);

	@Autowired
	SMSService smsService;

	/**
	 * @return the SNS message id
	 */
	public String sendSMS(String phoneNumber, String message) {
		try (SnsClient sns = SnsClient.create()) {
			String messageId = sns.publish(PublishRequest.builder().phoneNumber(phoneNumber).message(message).build())
					.messageId();
			logger.info("SNSUtil.sendSMS sent message {}", messageId);
			return messageId;
		}
	}

	/**
	 * Sends the request's text to the user's number and stores it with the SNS message id, so a
	 * reply can be matched to it.
	 * 
	 * @return the SNS message id
	 */
	public String sendSMSToUser(SendSMSRequest request, String tenantId)
			throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {
		String messageId = sendSMS(request.getUserContactNumber(), request.getMsgBody());
		smsService.saveExternalDeviceToUserSMS(request, messageId, tenantId);
		return messageId;
	}
}
