/*
 * Exposes unprefixed GET endpoints that either trigger actions through the UI integration service
 * (enrollment, authentication, system reset, log collection) or fetch data (user role details,
 * about information, time zones). Action endpoints return nothing on success and rethrow any
 * failure as a ResponseStatusException, so the client gets 500 with the exception message as the
 * reason. Data endpoints answer any failure with 404 and no body, and they do not log it. Two
 * further endpoints only write JVM system properties whose keys include the AWS_IOT_THING_NAME
 * environment variable.
 */
package com.nortevio.controller;

import com.nortevio.dto.AboutResponse;
import com.nortevio.dto.Timezone;
import com.nortevio.service.UIIntegrationService;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

@RestController
public class UIIntegrationController {

    Logger logger = LogManager.getLogger(UIIntegrationController.class);

    @Autowired
    UIIntegrationService uIIntegrationService;
    
    @GetMapping("/initiateEnrollment/{userEmailId}/{command}/{authEnable}")
    public void initiateEnrollment(@PathVariable String userEmailId, 
    @PathVariable String command, @PathVariable boolean authEnable){
        try {
            logger.debug("UIIntegrationController.initiateEnrollment ...");
            uIIntegrationService.initiateEnrollemt(userEmailId, command, authEnable);
        } catch (Exception e) {
            logger.error(e.getMessage());
            // Passing the original exception as the cause keeps its stack trace, while the status
            // and reason come from the other arguments.
            throw new ResponseStatusException(HttpStatus.INTERNAL_SERVER_ERROR, e.getMessage(), e);
        }
    }

    @GetMapping("/startAuthentication")
    public void startAuthentication(){
        try {
            logger.debug("UIIntegrationController.startAuthentication ...");
            uIIntegrationService.startAuthentication();
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new ResponseStatusException(HttpStatus.INTERNAL_SERVER_ERROR, e.getMessage(), e);
        }
    }

    @GetMapping("/getUserRoleDetails/{userEmailId}")
    public ResponseEntity<Object> getUserRoleDetails(@PathVariable String userEmailId){
        try {
            Object result = uIIntegrationService.getUserRoleDetails(userEmailId);
            return new ResponseEntity<>(result, HttpStatus.OK);
        } catch (Exception e) {
            // Any failure, not only a missing user, maps to 404, and nothing is logged.
            return new ResponseEntity<>(HttpStatus.NOT_FOUND);
        }
    }
    
    @GetMapping("/about")
    public ResponseEntity<AboutResponse> getAboutDetails(){
        try {
            AboutResponse result = uIIntegrationService.getAboutDetails();
            return new ResponseEntity<>(result, HttpStatus.OK);
        } catch (Exception e) {
            return new ResponseEntity<>(HttpStatus.NOT_FOUND);
        }
    }

    @GetMapping("/timezones")
    public ResponseEntity<Timezone[]> getTimeZones(){
        try {
            // The array is passed through as it is, so an empty array still gives 200, and a null
            // result gives 200 with an empty body.
            Timezone[] result = uIIntegrationService.getTimeZones();
            return new ResponseEntity<>(result, HttpStatus.OK);
        } catch (Exception e) {
            return new ResponseEntity<>(HttpStatus.NOT_FOUND);
        }
    }
    @GetMapping("/systemreset")
    public void systemReset(){
        try {
            logger.debug("UIIntegrationController.systemReset");
            uIIntegrationService.systemReset();
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new ResponseStatusException(HttpStatus.INTERNAL_SERVER_ERROR, e.getMessage(), e);
        }
    }

    @GetMapping("/isSettingsAccessed")
    public void isSettingsAccessed(){
        try {
            logger.debug("UIIntegrationController.isSettingsAccessed");
            // The property is set for the whole JVM, with a key built from the thing name, and if
            // the environment variable is unset the key ends in null. Exceptions are only logged,
            // so the client gets 200 with no body either way.
            System.setProperty("isSettingsAccessed_" + System.getenv("AWS_IOT_THING_NAME"),
                    "true");
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    @GetMapping("/isSettingsInactive/{active}")
    public void isSettingsInactive(@PathVariable String active){
        try {
            logger.debug("UIIntegrationController.isSettingsInactive");
            // The path value is stored exactly as given, with no check that it is true or false.
            System.setProperty("isSettingsInactive_" + System.getenv("AWS_IOT_THING_NAME"),
                    active);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    @GetMapping("/logCollector")
    public void logCollector(){
        try {
            logger.debug("UIIntegrationController.logCollector");
            uIIntegrationService.logCollector();
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new ResponseStatusException(HttpStatus.INTERNAL_SERVER_ERROR, e.getMessage(), e);
        }
    }

    
}
