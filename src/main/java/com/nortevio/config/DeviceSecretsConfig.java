package com.nortevio.config;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nortevio.util.DeviceSecrets;
import com.nortevio.util.Generated;
import com.nortevio.util.SecretsUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.event.EventListener;
import org.springframework.core.annotation.Order;

/**
 * On Boot / Startup fetch the device secrets
 * 
 */
@Configuration
@Generated
public class DeviceSecretsConfig {

	static Logger logger = LogManager.getLogger(DeviceSecretsConfig.class);

	/**
	 * On Boot / Start Up fetch the device secrets and store them in DeviceSecrets
	 * 
	 * @param event
	 */
	@EventListener
	@Order(3) // add secrets for reference in other services
	public void loadDeviceSecrets(ApplicationReadyEvent event) {
		logger.debug("DeviceSecretsConfig.loadDeviceSecrets started ... ");
		String secretJson = SecretsUtil.fetchSecret(System.getenv("AWS_IOT_THING_NAME"));
		if (StringUtils.isNotBlank(secretJson)) {
			Map<String, String> secrets = new Gson().fromJson(secretJson, new TypeToken<HashMap<String, String>>() {}.getType());

			for (Map.Entry<String, String> entry : secrets.entrySet()) {
				logger.debug("KEY : {}", entry.getKey());
				DeviceSecrets.storeSecretValues(entry.getKey(), entry.getValue());
			}
		}
		logger.debug("DeviceSecretsConfig.loadDeviceSecrets Map loaded ... ");
		logger.debug("DeviceSecretsConfig.loadDeviceSecrets ended ... ");
	}

}
