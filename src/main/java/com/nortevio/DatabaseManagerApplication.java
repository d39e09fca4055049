package com.nortevio;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * The device's local service: the device UI's REST API, the D-Bus object com.nortevio.database,
 * the Greengrass topic handlers and the local document database synced with the cloud.
 */
@SpringBootApplication
@EnableScheduling
public class DatabaseManagerApplication {

	public static void main(String[] args) {
		SpringApplication.run(DatabaseManagerApplication.class, args);
	}
}
