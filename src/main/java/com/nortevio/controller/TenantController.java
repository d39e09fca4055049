/*
 * Maps /tenant requests onto the tenant service: POST creates a tenant, a GET returns the current
 * tenant, PUT replaces it and DELETE removes one by id. Each handler except creation catches every
 * exception and passes it to a shared helper. The helper logs the failure under the handler's name
 * and picks the status code, so a failure reaches the client only as a status with an empty body.
 */
package com.nortevio.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.nortevio.entity.Tenant;
import com.nortevio.exception.CollectionNotFoundException;
import com.nortevio.service.TenantService;

import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/tenant")
public class TenantController {

    Logger logger = LogManager.getLogger(TenantController.class);

    @Autowired
    TenantService tenantService;

    @PostMapping
    public ResponseEntity<Tenant> addTenant(@RequestBody Tenant tenant) {
        // There is no try block here, so a failure from save propagates to the framework's default
        // error handling instead of the helper below.
        Tenant result = tenantService.save(tenant);
        return new ResponseEntity<>(result, HttpStatus.CREATED);
    }

    @GetMapping("/getTenantInformation")
    public ResponseEntity<Tenant> getTenant() {
        try {
            Tenant result = tenantService.getTenant();
            return new ResponseEntity<>(result, HttpStatus.OK);
        } catch (Exception e) {
            return handleException(e, "getTenant");
        }
    }

    @PutMapping
    public ResponseEntity<Tenant> updateTenants(@RequestBody Tenant tenant) {
        try {
            Tenant result = tenantService.updateTenant(tenant);
            return new ResponseEntity<>(result, HttpStatus.OK);
        } catch (Exception e) {
            return handleException(e, "updateTenants");
        }
    }

    @DeleteMapping("/{id}")
    public ResponseEntity<String> deleteTenant(@PathVariable UUID id) {
        try {
            tenantService.deleteTenant(id);
            // Success answers 202 with the plain text body deleted, not the removed entity.
            return new ResponseEntity<>("deleted", HttpStatus.ACCEPTED);
        } catch (Exception e) {
            return handleException(e, "deleteTenant");
        }
    }

    /**
     * The type parameter lets each handler return the helper's result as its own ResponseEntity
     * type, and the body is always empty. For example, a CollectionNotFoundException from
     * deleteTenant is logged as TenantController.deleteTenant.CollectionNotFoundException with its
     * message, and the client gets 404.
     */
    private <T> ResponseEntity<T> handleException(Exception e, String methodName) {
        if (e instanceof CollectionNotFoundException) {
            logger.error(String.format("TenantController.%s.CollectionNotFoundException: %s", methodName, e.getMessage()));
            return new ResponseEntity<>(HttpStatus.NOT_FOUND);
        } else if (e instanceof JsonProcessingException) {
            logger.error(String.format("TenantController.%s.JsonProcessingException: %s", methodName, e.getMessage()));
            return new ResponseEntity<>(HttpStatus.BAD_REQUEST);
        } else {
            logger.error(String.format("TenantController.%s.Exception: %s", methodName, e.getMessage()));
            return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

}
