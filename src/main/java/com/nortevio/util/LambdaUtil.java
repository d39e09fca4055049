package com.nortevio.util;

import com.google.gson.JsonObject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import software.amazon.awssdk.core.SdkBytes;
import software.amazon.awssdk.services.lambda.LambdaClient;
import software.amazon.awssdk.services.lambda.model.InvokeRequest;

/**
 * Invokes AWS Lambda functions. Region, credentials and endpoint come from the SDK's defaults.
 */
public class LambdaUtil {

	static Logger logger = LogManager.getLogger(LambdaUtil.class);

	/**
	 * @return the function's payload text as returned
	 */
	public String invokeLambda(String functionArn, JsonObject payload) {
		try (LambdaClient lambda = LambdaClient.create()) {
			String result = lambda.invoke(InvokeRequest.builder().functionName(functionArn)
					.payload(SdkBytes.fromUtf8String(payload.toString())).build()).payload().asUtf8String();
			logger.debug("LambdaUtil.invokeLambda {} returned {}", functionArn, result);
			return result;
		}
	}
}
