/*
 * Reads and writes the device settings record over HTTP under /devicesettings through
 * DeviceSettingsService. Every caught failure is logged with the full exception and answered with
 * 500 and an empty body, whatever the exception type.
 */
package com.nortevio.controller;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nortevio.entity.DeviceSettings;
import com.nortevio.exception.CollectionNotFoundException;
import com.nortevio.service.DeviceSettingsService;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/devicesettings")
public class DeviceSettingsController {
	
	/**
	 * Calls use the (message, throwable) overload, so the stack trace is kept in the log.
	 */
	static Logger logger = LogManager.getLogger(DeviceSettingsController.class);
	@Autowired
	DeviceSettingsService deviceSettingsService;

	/**
	 * The screen name comes from the path and is passed to save alongside the body. The final
	 * catch of Exception must follow the specific catches to compile. It turns anything else,
	 * including runtime errors, into 500 as well.
	 */
	@PostMapping("/{deviceScreenName}")
	public ResponseEntity<DeviceSettings> add(@PathVariable String deviceScreenName,@RequestBody DeviceSettings deviceSettings) {
		try {
			DeviceSettings savedDeviceSettings = deviceSettingsService.save(deviceSettings,deviceScreenName);
			return new ResponseEntity<>(savedDeviceSettings, HttpStatus.CREATED);
		} catch (CouchbaseLiteException cbe) {
			logger.error("CouchbaseLite  Exception!" , cbe );
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		} catch (JsonProcessingException jpe) {
			logger.error("JsonProcessing  Exception!" , jpe );
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		} catch (CollectionNotFoundException cnfe) {
			logger.error("CollectionNotFound  Exception!" , cnfe );
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		} catch (Exception e) {
			logger.error("Exceptions !  "  , e);
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}
	
	/**
	 * Takes no id, so the service alone decides which settings record to load. Only three checked
	 * exceptions are caught here, so a runtime exception escapes to Spring's error handling.
	 */
	@GetMapping
	public ResponseEntity<DeviceSettings> getDeviceSettings() {
		try {
			DeviceSettings deviceSettings= deviceSettingsService.getDeviceSettingsByDeviceId();
			return new ResponseEntity<>(deviceSettings, HttpStatus.OK);
		} catch (CollectionNotFoundException cnfe) {
			logger.error("CollectionNotFoundException!" , cnfe );
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		}
		catch (JsonProcessingException jpe) {
			logger.error("JsonProcessingException!" , jpe );
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		}
		catch (CouchbaseLiteException cbe) {
			logger.error("CouchbaseLite  Exception!" , cbe );
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}
}
