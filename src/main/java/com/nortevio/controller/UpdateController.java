/*
 * Maps the three HTTP verbs on /update to the update service. POST returns the service's result
 * for an upgrade request, PUT starts an upgrade and GET reads an update notification. Every
 * failure is logged and answered with 500.
 */
package com.nortevio.controller;

import com.nortevio.dto.UpgradeRequest;
import com.nortevio.exception.UpgradeException;
import com.nortevio.service.UpdateService;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/update")
public class UpdateController {

    static Logger logger = LogManager.getLogger(UpdateController.class);

    @Autowired
    UpdateService updateService;

    @PostMapping
    public ResponseEntity<?> checkUpdates(@RequestBody UpgradeRequest upgradeRequest) {
        try {
            return new ResponseEntity<>(updateService.getLatestOSVersion(upgradeRequest), HttpStatus.OK);
        } catch (UpgradeException e) {
            logger.error(String.format("UpdateController.checkUpdates.UpgradeException %s", e));
            // The caught exception itself becomes the 500 response body, so the client receives
            // its serialized form instead of an empty response. Any other exception gives 500 with
            // no body.
            return new ResponseEntity<>(e, HttpStatus.INTERNAL_SERVER_ERROR);
        } catch (Exception e) {
            logger.error("Exception !", e);
            return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    @PutMapping
    public ResponseEntity<Void> startUpdate(@RequestBody UpgradeRequest upgradeRequest) {
        try {
            updateService.startUpdate(upgradeRequest);
            // Success returns 200 with no body, so the outcome of the update is not reported in
            // this response.
            return new ResponseEntity<>(HttpStatus.OK);
        } catch (Exception e) {
            logger.error("UpdateController.checkUpdates.Exception %s !", e);
            return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    @GetMapping
    public ResponseEntity<Void> readNotificationForUpdate() {
        try {
            updateService.readNotificationForUpdate();
            return new ResponseEntity<>(HttpStatus.OK);
        } catch (Exception e) {
            logger.error("UpdateController.checkUpdates.Exception %s !", e);
            return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }
    
}
