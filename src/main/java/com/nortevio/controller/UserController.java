/*
 * Exposes user operations as REST endpoints under /user, and each one passes its request to
 * UserService, except the LDAP lookup, which calls LDAPUtil directly. Every endpoint catches its
 * failures and returns an empty response with an HTTP status instead of letting them propagate.
 * Some endpoints map each exception type inline, and the rest pass anything caught to
 * handleException, which logs under the given label and picks the status. The controller keeps no
 * state of its own beyond the shared logger and the injected service.
 */
package com.nortevio.controller;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nortevio.dto.AssignContactRequest;
import com.nortevio.dto.ChangePassword;
import com.nortevio.dto.UserStatus;
import com.nortevio.entity.DeviceApplicationControl;
import com.nortevio.entity.User;
import com.nortevio.exception.CollectionNotFoundException;
import com.nortevio.exception.ContactAssignAlreadyExists;
import com.nortevio.exception.EmailAlreadyExists;
import com.nortevio.exception.LdapNotConfigured;
import com.nortevio.exception.PasswordMismatchException;
import com.nortevio.exception.UserNotFound;
import com.nortevio.service.UserService;
import com.nortevio.util.LDAPUtil;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

import javax.naming.NamingException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.freedesktop.dbus.exceptions.DBusException;
import org.freedesktop.dbus.exceptions.DBusExecutionException;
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
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/user")
public class UserController {
	/**
	 * Shared by all endpoints; the inline catches log the exception's toString, while
	 * handleException logs only its message.
	 */
	private static Logger logger = LogManager.getLogger(UserController.class);
	/**
	 * Field injection: Spring sets the service after construction, so the controller only works
	 * when it is created as a Spring bean.
	 */
	@Autowired
	UserService userService;

	@PostMapping
	public ResponseEntity<User> addUser(@RequestBody User user) throws CouchbaseLiteException {
		// Returns 201 with the user the service returned, 409 when the email is already taken, and
		// 500 for storage, JSON or missing-collection failures; unchecked exceptions outside these
		// catches propagate to Spring.
		try {
			User result = userService.save(user);
			return new ResponseEntity<User>(result, HttpStatus.CREATED);
		} catch (EmailAlreadyExists e) {
			logger.error(String.format("UserController.addUser.EmailAlreadyExists %s", e));
			return new ResponseEntity<User>(HttpStatus.CONFLICT);
		} catch (CouchbaseLiteException e) {
			logger.error(String.format("UserController.addUser.CouchbaseLiteException %s", e));
			return new ResponseEntity<User>(HttpStatus.INTERNAL_SERVER_ERROR);
		} catch (JsonProcessingException e) {
			logger.error(String.format("UserController.addUser.JsonProcessingException %s", e));
			return new ResponseEntity<User>(HttpStatus.INTERNAL_SERVER_ERROR);
		} catch (CollectionNotFoundException e) {
			logger.error(String.format("UserController.addUser.CollectionNotFoundException %s", e));
			return new ResponseEntity<User>(HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	@GetMapping("/{id}")
	public ResponseEntity<User> getUser(@PathVariable String id) {
	    // Every exception goes through handleException, so only a JsonProcessingException yields
	    // 400 and everything else yields 500.
	    try {
	        User result = userService.getUser(id);
	        return new ResponseEntity<>(result, HttpStatus.OK);
	    } catch (Exception e) {
	        return handleException(e, "getUser");
	    }
	}

	/*
	 * This service fetches user information from the LDAP server.
	 */
	@GetMapping("/ldap/{id}")
	public ResponseEntity<?> getLDAPUser(@PathVariable String id) {
		// Unlike the other lookups this bypasses UserService; UserNotFound maps to 404, and JSON,
		// naming or missing-LDAP-configuration failures map to 500.
		try {
			User result = LDAPUtil.searchLDAPUser(id);
			return new ResponseEntity<>(result, HttpStatus.OK);
		} catch (JsonProcessingException e) {
			logger.error(String.format("UserController.getUser.JsonProcessingException %s", e));
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		} catch (NamingException e) {
			logger.error(String.format("UserController.getUser.NamingException %s", e));
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		} catch (LdapNotConfigured e) {
			logger.error(String.format("UserController.getUser.LdapNotConfigured %s", e));
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		}catch(UserNotFound e) {
			logger.error(String.format("UserController.getUser.UserNotFound %s", e));
			return new ResponseEntity<>(HttpStatus.NOT_FOUND);
		}
	}

	@PutMapping
	public ResponseEntity<User> updateUser(@RequestBody User user) {
	    try {
	        User result = userService.updateUser(user);
	        return new ResponseEntity<>(result, HttpStatus.OK);
	    } catch (Exception e) {
	        return handleException(e, "updateUser");
	    }
	}

	@PutMapping("/updateStatus")
	public ResponseEntity<UserStatus> updateStatus(@RequestBody UserStatus updateStatus) {
	    // Responds with whatever UserStatus the service returns, and failures follow
	    // handleException's mapping.
	    try {
	        UserStatus result = userService.updateStatus(updateStatus);
	        return new ResponseEntity<>(result, HttpStatus.OK);
	    } catch (Exception e) {
	        return handleException(e, "updateStatus");
	    }
	}

	@DeleteMapping("/{id}")
	public ResponseEntity<String> deleteUser(@PathVariable UUID id) {
	    // Spring converts the path segment to a UUID before this runs, so a malformed id is
	    // rejected without reaching the service. Success answers 202 with the plain text deleted.
	    // A JsonProcessingException gives 400, while D-Bus failures and any other exception both
	    // give 503. The specific catches must stay above the final Exception catch, or Java
	    // rejects them as unreachable.
	    try {
	        userService.deleteUser(id);
	        return new ResponseEntity<>("deleted", HttpStatus.ACCEPTED);
	    } catch (CollectionNotFoundException e) {
	        logger.error(String.format("UserController.deleteUser.CollectionNotFoundException %s", e));
	        return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
	    } catch (JsonProcessingException e) {
	        logger.error(String.format("UserController.deleteUser.JsonProcessingException %s", e));
	        return new ResponseEntity<>(HttpStatus.BAD_REQUEST);
	    } catch (CouchbaseLiteException e) {
	        logger.error(String.format("UserController.deleteUser.CouchbaseLiteException %s", e));
	        return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
	    } catch (DBusException | DBusExecutionException e) {
	        logger.error(String.format("UserController.deleteUser.DBusException.DBusExecutionException %s", e));
	        return new ResponseEntity<>(HttpStatus.SERVICE_UNAVAILABLE);
	    } catch (Exception e) {
	        logger.error(String.format("UserController.deleteUser.Exception %s", e));
	        return new ResponseEntity<>(HttpStatus.SERVICE_UNAVAILABLE);
	    }
	}

	@GetMapping
	public ResponseEntity<List<User>> getAllUser() {
	    // Any failure is reported as 404, not 500, so the actual exception type is only visible in
	    // the log.
	    try {
	        List<User> result = userService.getAllUser();
	        return new ResponseEntity<>(result, HttpStatus.OK);
	    } catch (Exception e) {
	        logger.error(String.format("UserController.getAllUser.Exception %s", e));
	        return new ResponseEntity<>(HttpStatus.NOT_FOUND);
	    }
	}

	@PutMapping("/updateUserPreference/{userScreenName}")
	public ResponseEntity<User> updateUserPreference(@PathVariable String userScreenName, @RequestBody User user) {
	    try {
	        User result = userService.updateUserPreference(user, userScreenName);
	        return new ResponseEntity<>(result, HttpStatus.OK);
	    } catch (Exception e) {
	        return handleException(e, "updateUserPreference");
	    }
	}

	@PutMapping("/resetpassword")
	public ResponseEntity<User> resetPassword(@RequestBody String emailId) {
	    // With a String @RequestBody, Spring hands over the raw request body, so the email is
	    // exactly the text sent, including any JSON quotes, and no JSON parsing happens here.
	    try {
	        User result = userService.resetPassword(emailId);
	        return new ResponseEntity<>(result, HttpStatus.OK);
	    } catch (Exception e) {
	        return handleException(e, "resetPassword");
	    }
	}

	@PutMapping("/changepassword")
	public ResponseEntity<User> changepassword(@RequestBody ChangePassword changePasswordRequest) {
	    // PasswordMismatchException must be caught before the Exception catch to get its own 409;
	    // any other failure goes to handleException.
	    try {
	        User result = userService.changepassword(changePasswordRequest);
	        return new ResponseEntity<>(result, HttpStatus.OK);
	    } catch (PasswordMismatchException e) {
	        logger.error(String.format("UserController.changepassword.PasswordMismatchException %s", e));
	        return new ResponseEntity<>(HttpStatus.CONFLICT);
	    } catch (Exception e) {
	        return handleException(e, "changepassword");
	    }
	}

	@PutMapping(path = "/updateProfile", consumes = { "application/json", "multipart/form-data" })
	public ResponseEntity<User> updateProfile(@RequestPart("user") String user,
	                                          @RequestPart(name = "profileImage", required = false) MultipartFile profileImage) {
	    // The user arrives as a raw string part for the service to interpret, and the image is
	    // null when that part is absent. Jackson's JsonProcessingException extends IOException, so
	    // a JSON failure thrown here is caught by the IOException branch and answers 500, never
	    // reaching handleException's 400 case.
	    try {
	        User result = userService.updateProfile(user, profileImage);
	        return new ResponseEntity<>(result, HttpStatus.OK);
	    } catch (IOException e) {
	        logger.error(String.format("UserController.updateProfile.IOException %s", e));
	        return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
	    } catch (Exception e) {
	        return handleException(e, "updateProfile");
	    }
	}

	@PutMapping("/assignDeviceContactToUser")
	public ResponseEntity<?> assignDeviceContactToUser(@RequestBody AssignContactRequest assignContactRequest) {
	    // The wildcard type lets success carry the text Assigned with 201, while failures return
	    // empty bodies. A duplicate assignment gives 409 and a storage error gives 500, and
	    // neither is logged. A JSON failure gives 400 and a missing collection gives 500, and both
	    // are logged.
	    try {
	        userService.assignDeviceContactToUser(assignContactRequest);
	        return new ResponseEntity<>("Assigned", HttpStatus.CREATED);
	    } catch (ContactAssignAlreadyExists e) {
	        return new ResponseEntity<>(HttpStatus.CONFLICT);
	    } catch (CouchbaseLiteException e) {
	        return new ResponseEntity<User>(HttpStatus.INTERNAL_SERVER_ERROR);
	    } catch (JsonProcessingException e) {
	        logger.error(String.format("UserController.assignToUserContacts.JsonProcessingException %s", e));
	        return new ResponseEntity<User>(HttpStatus.BAD_REQUEST);
	    } catch (CollectionNotFoundException e) {
	        logger.error(String.format("UserController.assignToUserContacts.CollectionNotFoundException %s", e));
	        return new ResponseEntity<User>(HttpStatus.INTERNAL_SERVER_ERROR);
	    }
	}

	@GetMapping("/getDeviceApplicationControlForUser")
	public ResponseEntity<DeviceApplicationControl> getDeviceApplicationControlForUser() {
	    // Takes no user identifier, so the service decides which user's settings are resolved; any
	    // failure answers 404.
	    try {
	        DeviceApplicationControl result = userService.getDeviceApplicationControlForUser();
	        return new ResponseEntity<>(result, HttpStatus.OK);
	    } catch (Exception e) {
	        logger.error(String.format("UserController.getDeviceApplicationControlForUser.Exception %s", e));
	        return new ResponseEntity<>(HttpStatus.NOT_FOUND);
	    }
	}

	@GetMapping("/spotify/{userName}")
	public ResponseEntity<User> getUserForSpotify(@PathVariable String userName) {
	    // Looks the user up by name and shares handleException's mapping, logging under the
	    // getUser label.
	    try {
	        User result = userService.getUserForSpotify(userName);
	        return new ResponseEntity<>(result, HttpStatus.OK);
	    } catch (Exception e) {
	        return handleException(e, "getUser");
	    }
	}

	/**
	 * Generic, so each caller can return its typed ResponseEntity directly. Only
	 * JsonProcessingException gives 400, and every other case, including anything unmatched, gives
	 * 500; the branches differ only in the log label. For example, a CouchbaseLiteException from
	 * updateUser is logged as UserController.updateUser.CouchbaseLiteException: followed by its
	 * message and answered with 500.
	 */
	private <T> ResponseEntity<T> handleException(Exception e, String methodName) {
	    if (e instanceof JsonProcessingException) {
	        logger.error(String.format("UserController.%s.JsonProcessingException: %s", methodName, e.getMessage()));
	        return new ResponseEntity<>(HttpStatus.BAD_REQUEST);
	    } else if (e instanceof CouchbaseLiteException) {
	        logger.error(String.format("UserController.%s.CouchbaseLiteException: %s", methodName, e.getMessage()));
	        return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
	    } else if (e instanceof CollectionNotFoundException) {
	        logger.error(String.format("UserController.%s.CollectionNotFoundException: %s", methodName, e.getMessage()));
	        return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
	    } else if (e instanceof ClassNotFoundException) {
	        logger.error(String.format("UserController.%s.ClassNotFoundException: %s", methodName, e.getMessage()));
	        return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
	    } else {
	        logger.error(String.format("UserController.%s.Exception: %s", methodName, e.getMessage()));
	        return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
	    }
	}

}
