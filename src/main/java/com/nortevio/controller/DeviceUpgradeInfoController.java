/*
 * Exposes device upgrade records under /deviceupgradeinfo, backed by DeviceUpgradeInfoService.
 * Most handlers catch every Exception and pass it to handleException, which picks a status by
 * exception type and logs the calling method's name with the message. getAllDeviceUpgradeInfo
 * instead logs and answers 404 for any failure. Successful saves and updates return 201; lookups
 * return 200.
 */
package com.nortevio.controller;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nortevio.entity.DeviceUpgradeInfo;
import com.nortevio.exception.CollectionNotFoundException;
import com.nortevio.service.DeviceUpgradeInfoService;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/deviceupgradeinfo")
public class DeviceUpgradeInfoController {

	static Logger logger = LogManager.getLogger(DeviceUpgradeInfoController.class);
	@Autowired
	DeviceUpgradeInfoService deviceUpgradeInfoService;

	/**
	 * Persists the posted record and returns the object the service gives back, with 201.
	 */
	@PostMapping
	public ResponseEntity<DeviceUpgradeInfo> save(@RequestBody DeviceUpgradeInfo deviceUpgradeInfo) {
		try {
			DeviceUpgradeInfo upgradeInfo = deviceUpgradeInfoService.save(deviceUpgradeInfo);
			return new ResponseEntity<>(upgradeInfo, HttpStatus.CREATED);
		} catch (Exception e) {
			return handleException(e, "save");
		}
	}

	/**
	 * Does not use handleException, so any exception, including a storage error, gives 404 with no
	 * body.
	 */
	@GetMapping("/getAllDeviceUpgradeInfo")
	public ResponseEntity<List<DeviceUpgradeInfo>> getAllDeviceUpgradeInfo() {
		try {
			List<DeviceUpgradeInfo> upgradeInfo = deviceUpgradeInfoService.getAllDeviceUpgradeInfo();
			return new ResponseEntity<>(upgradeInfo, HttpStatus.OK);
		} catch (Exception e) {
			logger.error(String.format("DeviceUpgradeInfoController.getAllDeviceUpgradeInfo.Exception %s",e.getMessage()));
			return new ResponseEntity<>(HttpStatus.NOT_FOUND);
		}
	}

	/**
	 * Spring prefers the literal /getAllDeviceUpgradeInfo mapping over this pattern, so that path
	 * never arrives here as a jobId.
	 */
	@GetMapping("/{jobId}")
	public ResponseEntity<DeviceUpgradeInfo> getAllDeviceUpgradeInfoByJobId(@PathVariable String jobId) {
		try {
			DeviceUpgradeInfo upgradeInfo = deviceUpgradeInfoService.getDeviceUpgradeInfoByJobId(jobId);
			return new ResponseEntity<>(upgradeInfo, HttpStatus.OK);
		} catch (Exception e) {
			return handleException(e, "getAllDeviceUpgradeInfoByJobId");
		}
	}

	/**
	 * Returns the service's list for the device id with 200; an empty list is still 200 because
	 * nothing here checks the size.
	 */
	@GetMapping("deviceid/{deviceId}")
	public ResponseEntity<List<DeviceUpgradeInfo>> getDeviceUpgradeInfoByDeviceId(@PathVariable String deviceId) {
		try {
			List<DeviceUpgradeInfo> upgradeInfo = deviceUpgradeInfoService.getDeviceUpgradeInfoByDeviceId(deviceId);
			return new ResponseEntity<>(upgradeInfo, HttpStatus.OK);
		} catch (Exception e) {
			return handleException(e, "getDeviceUpgradeInfoByDeviceId");
		}
	}
	
	/**
	 * Passes null as the second argument to updateDeviceConfigurationById and answers 201 on
	 * success, not 200.
	 */
	@PutMapping("/updateinfo")
    public ResponseEntity<DeviceUpgradeInfo> updateDeviceUpgradeInfoById(@RequestBody DeviceUpgradeInfo deviceUpgradeInfo) {
        try {
        	DeviceUpgradeInfo updatedUpgradeInfo = deviceUpgradeInfoService.updateDeviceConfigurationById(deviceUpgradeInfo,null);
            return new ResponseEntity<>(updatedUpgradeInfo, HttpStatus.CREATED);
        } catch (Exception e) {
        	return handleException(e, "updateDeviceUpgradeInfoById");
        }
    }

	/**
	 * The type parameter T lets one helper return an empty-bodied ResponseEntity for any handler's
	 * body type. The instanceof chain maps JsonProcessingException to 400,
	 * CollectionNotFoundException to 404, and CouchbaseLiteException, ClassNotFoundException and
	 * anything else to 500. Only e.getMessage() is logged, so no stack trace is recorded.
	 */
	private <T> ResponseEntity<T> handleException(Exception e, String methodName) {
        if (e instanceof JsonProcessingException) {
        	logger.error(String.format("DeviceUpgradeInfoController.%s.JsonProcessingException: %s", methodName, e.getMessage()));
            return new ResponseEntity<>(HttpStatus.BAD_REQUEST);
        } else if (e instanceof CouchbaseLiteException) {
        	logger.error(String.format("DeviceUpgradeInfoController.%s.CouchbaseLiteException: %s", methodName, e.getMessage()));
            return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
        } else if (e instanceof CollectionNotFoundException) {
        	logger.error(String.format("DeviceUpgradeInfoController.%s.CollectionNotFoundException: %s", methodName, e.getMessage()));
            return new ResponseEntity<>(HttpStatus.NOT_FOUND);
        } else if (e instanceof ClassNotFoundException) {
        	logger.error(String.format("DeviceUpgradeInfoController.%s.ClassNotFoundException: %s", methodName, e.getMessage()));
            return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
        } else {
        	logger.error(String.format("DeviceUpgradeInfoController.%s.Exception: %s", methodName, e.getMessage()));
            return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }
}
