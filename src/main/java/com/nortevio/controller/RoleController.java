/*
 * Exposes one read-only HTTP endpoint under /role that returns, as JSON, every role the role
 * service supplies, and turns any failure into an empty 500 response.
 */
package com.nortevio.controller;

import com.nortevio.entity.Role;
import com.nortevio.service.RoleService;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/role")
public class RoleController {

    Logger logger = LogManager.getLogger(RoleController.class);

    @Autowired
    RoleService roleService;

    @GetMapping
    public ResponseEntity<List<Role>> getAllRoles() {
        
        try {
            List<Role> result = roleService.getAllRole();
            return new ResponseEntity<>(result, HttpStatus.OK);
        } catch (Exception e) {
            // Formatting the exception itself logs its class name and message, not its stack
            // trace, and the caller then gets status 500 with no body.
            logger.error(String.format("RoleController.getAllRoles %s", e));
            return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }
}
