package com.nortevio.util;

import com.google.gson.Gson;

import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import software.amazon.awssdk.core.exception.SdkException;
import software.amazon.awssdk.services.secretsmanager.SecretsManagerClient;
import software.amazon.awssdk.services.secretsmanager.model.ResourceNotFoundException;

/**
 * Reads and writes the device's secret (a JSON map) in AWS Secrets Manager. Region, credentials
 * and endpoint come from the SDK's defaults. Failures are logged, not thrown: the device keeps
 * working without the cloud.
 */
public class SecretsUtil {

	static Logger logger = LogManager.getLogger(SecretsUtil.class);

	private SecretsUtil() {
	}

	/**
	 * @return the secret's JSON text, or null when it cannot be read
	 */
	public static String fetchSecret(String secretId) {
		try (SecretsManagerClient client = SecretsManagerClient.create()) {
			return client.getSecretValue(r -> r.secretId(secretId)).secretString();
		} catch (SdkException e) {
			logger.error("SecretsUtil.fetchSecret {} failed {}", secretId, e.getMessage());
			return null;
		}
	}

	/**
	 * Writes the map as the secret's JSON value, creating the secret when it does not exist.
	 */
	public static void createOrUpdateSecret(String secretId, Map<String, String> values) {
		String json = new Gson().toJson(values);
		try (SecretsManagerClient client = SecretsManagerClient.create()) {
			try {
				client.putSecretValue(r -> r.secretId(secretId).secretString(json));
			} catch (ResourceNotFoundException e) {
				client.createSecret(r -> r.name(secretId).secretString(json));
			}
		} catch (SdkException e) {
			logger.error("SecretsUtil.createOrUpdateSecret {} failed {}", secretId, e.getMessage());
		}
	}
}
