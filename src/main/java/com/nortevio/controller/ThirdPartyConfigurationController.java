/*
 * Serves /thirdparty endpoints that create, read and update a third-party configuration record,
 * and that update its Zoom, Spotify and pref-card sub-configurations through the configuration
 * service. Each handler passes the request body straight to one service call and wraps the result
 * in status 201 or 200. Creation catches its two checked exceptions itself and answers 500 for
 * both. Every other handler catches all exceptions and delegates to a shared helper that logs the
 * failure and chooses the status, so an error response never carries a body.
 */
package com.nortevio.controller;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nortevio.entity.PrefCardConfiguration;
import com.nortevio.entity.SpotifyConfiguration;
import com.nortevio.entity.ThirdpartyConfiguration;
import com.nortevio.entity.ZoomConfiguration;
import com.nortevio.exception.CollectionNotFoundException;
import com.nortevio.service.ThirdPartyConfigurationService;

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
@RequestMapping("/thirdparty")
public class ThirdPartyConfigurationController {
    private static Logger logger = LogManager.getLogger(ThirdPartyConfigurationController.class);

    @Autowired
    ThirdPartyConfigurationService thirdPartyConfigurationService;

    @PostMapping
    public ResponseEntity<ThirdpartyConfiguration> addThirdpartyConfiguration(
            @RequestBody ThirdpartyConfiguration thirdpartyConfiguration) throws CouchbaseLiteException {
        try {
            // The client receives the service's return value with 201, not the request body it
            // sent.
            ThirdpartyConfiguration result = thirdPartyConfigurationService
                    .saveThirdpartyConfiguration(thirdpartyConfiguration);
            return new ResponseEntity<>(result, HttpStatus.CREATED);
        } catch (CouchbaseLiteException e) {
            logger.error(String.format("ThirdPartyConfigurationController.addThirdpartyConfiguration.CouchbaseLiteException %s", e));
            return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
        } catch (JsonProcessingException e) {
            logger.error(String.format("ThirdPartyConfigurationController.addThirdpartyConfiguration.JsonProcessingException %s", e));
            return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    @PutMapping("/updateThirdpartyConfiguration")
    public ResponseEntity<ThirdpartyConfiguration> updateThirdpartyConfiguration(
            @RequestBody ThirdpartyConfiguration thirdpartyConfiguration) {
        try {
            ThirdpartyConfiguration result = thirdPartyConfigurationService.updateThirdpartyConfiguration(thirdpartyConfiguration);
            return new ResponseEntity<>(result, HttpStatus.OK);
        } catch (Exception e) {
            return handleException(e, "updateThirdpartyConfiguration");
        }
    }

    @GetMapping("/getThirdpartyConfiguration")
    public ResponseEntity<ThirdpartyConfiguration> getThirdpartyConfiguration() {
        try {
            // The read takes no input, and the helper reports any failure here, including a
            // CollectionNotFoundException, as 500.
            ThirdpartyConfiguration result = thirdPartyConfigurationService.getThirdpartyConfiguration();
            return new ResponseEntity<>(result, HttpStatus.OK);
        } catch (Exception e) {
            return handleException(e, "getThirdpartyConfiguration");
        }
    }

    @PutMapping("/updateZoomConfiguration")
    public ResponseEntity<ZoomConfiguration> updateZoomConfiguration(
            @RequestBody ZoomConfiguration zoomConfiguration) {
        try {
            ZoomConfiguration result = thirdPartyConfigurationService.updateZoomConfiguration(zoomConfiguration);
            return new ResponseEntity<>(result, HttpStatus.OK);
        } catch (Exception e) {
            return handleException(e, "updateZoomConfiguration");
        }
    }

    @PutMapping("/updateSpotifyConfiguration")
    public ResponseEntity<SpotifyConfiguration> updateSpotifyConfiguration(
            @RequestBody SpotifyConfiguration spotifyConfiguration) {
        try {
            SpotifyConfiguration result = thirdPartyConfigurationService
                    .updateSpotifyConfiguration(spotifyConfiguration);
            return new ResponseEntity<>(result, HttpStatus.OK);
        } catch (Exception e) {
            return handleException(e, "updateSpotifyConfiguration");
        }
    }

    @PutMapping("/updatePrefCardConfiguration")
    public ResponseEntity<PrefCardConfiguration> updatePrefCardConfiguration(
            @RequestBody PrefCardConfiguration prefCardConfiguration) {
        try {
            PrefCardConfiguration result = thirdPartyConfigurationService.updatePrefCardConfiguration(prefCardConfiguration);
            return new ResponseEntity<>(result, HttpStatus.OK);
        } catch (Exception e) {
            return handleException(e, "updatePrefCardConfiguration");
        }
    }

    /**
     * Chooses the status by the exception's runtime type. Only JsonProcessingException gives 400;
     * CouchbaseLiteException, CollectionNotFoundException, ClassNotFoundException and any other
     * exception all give 500 and differ only in the log label. The type parameter lets each
     * handler return the result as its own ResponseEntity type with an empty body.
     */
    private <T> ResponseEntity<T> handleException(Exception e, String methodName) {
        if (e instanceof JsonProcessingException) {
            logger.error(String.format("ThirdpartyConfiguration.%s.JsonProcessingException: %s", methodName, e.getMessage()));
            return new ResponseEntity<>(HttpStatus.BAD_REQUEST);
        } else if (e instanceof CouchbaseLiteException) {
            logger.error(String.format("ThirdpartyConfiguration.%s.CouchbaseLiteException: %s", methodName, e.getMessage()));
            return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
        } else if (e instanceof CollectionNotFoundException) {
            // A missing collection is 500 here, unlike the 404 the tenant controller gives. For
            // example, if updateZoomConfiguration fails this way, the log shows
            // ThirdpartyConfiguration.updateZoomConfiguration.CollectionNotFoundException:
            // followed by the message.
            logger.error(String.format("ThirdpartyConfiguration.%s.CollectionNotFoundException: %s", methodName, e.getMessage()));
            return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
        } else if (e instanceof ClassNotFoundException) {
            logger.error(String.format("ThirdpartyConfiguration.%s.ClassNotFoundException: %s", methodName, e.getMessage()));
            return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
        } else {
            // Only the message is logged, not the stack trace, so an exception whose message is
            // null appears in the log as null.
            logger.error(String.format("ThirdpartyConfiguration.%s.Exception: %s", methodName, e.getMessage()));
            return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }
    
}
