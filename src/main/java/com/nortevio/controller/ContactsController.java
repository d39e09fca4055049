/*
 * Exposes contact records over HTTP under /contacts by handing each request body or path id
 * straight to ContactsService and turning its checked exceptions into status codes. Every handler
 * makes exactly one service call. On success it returns the service result with 200, 201 or 202.
 * On failure it returns an empty body whose status depends on the exception type. The only state
 * is the injected service and a static logger, so handlers are independent and need no call order.
 */
package com.nortevio.controller;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nortevio.dto.AssignUserResponse;
import com.nortevio.dto.UserStatus;
import com.nortevio.entity.Contacts;
import com.nortevio.exception.CollectionNotFoundException;
import com.nortevio.exception.EmailAlreadyExists;
import com.nortevio.service.ContactsService;

import java.util.List;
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
@RequestMapping("/contacts")
public class ContactsController {

	/**
	 * Only deleteContact and addDeviceContacts write to this logger; the other handlers turn
	 * exceptions into statuses without logging them.
	 */
	private static Logger logger = LogManager.getLogger(ContactsController.class);
	@Autowired
	ContactsService contactsService;

	/**
	 * POST /contacts creates a contact. EmailAlreadyExists from the service becomes 409 Conflict
	 * and a CouchbaseLiteException becomes 500, so a caller can tell the two failures apart by
	 * status alone.
	 */
	@PostMapping
	public ResponseEntity<Contacts> addContacts(@RequestBody Contacts contacts) throws CouchbaseLiteException {
		try {
			Contacts savedContacts = contactsService.save(contacts);
			return new ResponseEntity<>(savedContacts, HttpStatus.CREATED);
		} catch (EmailAlreadyExists e) {
			return new ResponseEntity<>(HttpStatus.CONFLICT);
		} catch (CouchbaseLiteException cbe) {
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}
	
	/**
	 * Catching Exception means any failure, including a runtime error inside the service, is
	 * reported as 404 with no body rather than 500. The other list endpoints in this class follow
	 * the same pattern.
	 */
	@GetMapping
    public ResponseEntity<List<Contacts>> getAllContacts() {
        try {
            List<Contacts> contacts = contactsService.getAllContacts();
            return new ResponseEntity<>(contacts, HttpStatus.OK);
        } catch (Exception e) {
            return new ResponseEntity<>(HttpStatus.NOT_FOUND);
        }
    }
	
	/**
	 * PUT /contacts takes the whole contact in the body. The four catches map EmailAlreadyExists
	 * to 409, CollectionNotFoundException to 404, JsonProcessingException to 400 and
	 * CouchbaseLiteException to 500.
	 */
	@PutMapping
    public ResponseEntity<Contacts> updateContacts(@RequestBody Contacts contacts) {
        try {
            Contacts updatedContact = contactsService.updateContact(contacts);
            return new ResponseEntity<>(updatedContact, HttpStatus.OK);
        } catch (EmailAlreadyExists e) {
            return new ResponseEntity<>(HttpStatus.CONFLICT);
        } catch (CollectionNotFoundException e) {
            return new ResponseEntity<>(HttpStatus.NOT_FOUND);
        } catch (JsonProcessingException e) {
            return new ResponseEntity<>(HttpStatus.BAD_REQUEST);
        } catch (CouchbaseLiteException e) {
            return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }
	
	/**
	 * Spring converts the id to UUID before this method runs, so a malformed id such as "abc"
	 * fails binding and never reaches these catch blocks. Literal GET paths like /allcontacts
	 * match their own mappings ahead of this pattern.
	 */
	@GetMapping("/{id}")
    public ResponseEntity<Contacts> getContacts(@PathVariable UUID id) {
        try {
            Contacts contact = contactsService.getContact(id);
            return new ResponseEntity<>(contact, HttpStatus.OK);
        } catch (CollectionNotFoundException e) {
            return new ResponseEntity<>(HttpStatus.NOT_FOUND);
        } catch (JsonProcessingException e) {
            return new ResponseEntity<>(HttpStatus.BAD_REQUEST);
        } catch (CouchbaseLiteException e) {
            return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }
	
	/**
	 * A separate PUT path lets a status change carry only a UserStatus body. The UserStatus the
	 * service returns is echoed back with 200.
	 */
	@PutMapping("/updateStatus")
    public ResponseEntity<UserStatus> updateStatus(@RequestBody UserStatus updateStatus) {
        try {
        	UserStatus userStatus = contactsService.updateStatus(updateStatus);
            return new ResponseEntity<>(userStatus, HttpStatus.OK);
        } catch (CollectionNotFoundException e) {
            return new ResponseEntity<>(HttpStatus.NOT_FOUND);
        } catch (JsonProcessingException e) {
            return new ResponseEntity<>(HttpStatus.BAD_REQUEST);
        } catch (CouchbaseLiteException e) {
            return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }
	
	/**
	 * Uses the same catch-all-to-404 handling as getAllContacts. Which contacts and users are
	 * combined is decided entirely by the service's getContactsAndUsers.
	 */
	@GetMapping("/allcontacts")
    public ResponseEntity<List<Contacts>> getContactsAndUsers() {
        try {
            List<Contacts> contacts = contactsService.getContactsAndUsers();
            return new ResponseEntity<>(contacts, HttpStatus.OK);
        } catch (Exception e) {
            return new ResponseEntity<>(HttpStatus.NOT_FOUND);
        }
    }
	
	/**
	 * On success this returns the literal text "deleted" with 202 Accepted. Each failure is logged
	 * through String.format with %s, which writes the exception's toString (type and message) but
	 * no stack trace. A CollectionNotFoundException maps to 500 here, whereas getContacts maps it
	 * to 404.
	 */
	@DeleteMapping("/{id}")
    public ResponseEntity<String> deleteContact(@PathVariable UUID id){
        try {
            contactsService.deleteContact(id);
            return new ResponseEntity<>("deleted", HttpStatus.ACCEPTED);
        } catch (CollectionNotFoundException e) {
        	logger.error(String.format("ContactsController.deleteContact.CollectionNotFoundException %s",e));
            return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
        }  catch (JsonProcessingException e) {
        	logger.error(String.format("ContactsController.deleteContact.JsonProcessingException %s",e));
            return new ResponseEntity<>(HttpStatus.BAD_REQUEST);
        } catch (CouchbaseLiteException e) {
        	logger.error(String.format("ContactsController.deleteContact.CouchbaseLiteException %s",e));
            return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
        } catch (ClassNotFoundException e) {
        	logger.error(String.format("ContactsController.deleteContact.ClassNotFoundException %s",e));
            return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }
	
	/**
	 * Device contacts go through saveDeviceContacts instead of save. This handler also catches
	 * JsonProcessingException (400) and ClassNotFoundException and CollectionNotFoundException
	 * (both 500). It logs every failure except the 409 conflict.
	 */
	@PostMapping("/addDeviceContacts")
	public ResponseEntity<Contacts> addDeviceContacts(@RequestBody Contacts contacts) {
		try {
			Contacts savedContacts = contactsService.saveDeviceContacts(contacts);
			return new ResponseEntity<>(savedContacts, HttpStatus.CREATED);
		} catch (EmailAlreadyExists e) {
			return new ResponseEntity<>(HttpStatus.CONFLICT);
		} catch (CouchbaseLiteException cbe) {
			logger.error(String.format("ContactsController.addDeviceContacts.CouchbaseLiteException %s",cbe));
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		} catch (JsonProcessingException e) {
			logger.error(String.format("ContactsController.addDeviceContacts.JsonProcessingException %s",e));
			return new ResponseEntity<>(HttpStatus.BAD_REQUEST);
		} catch (ClassNotFoundException e) {
			logger.error(String.format("ContactsController.addDeviceContacts.ClassNotFoundException %s",e));
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		} catch (CollectionNotFoundException e) {
			logger.error(String.format("ContactsController.addDeviceContacts.CollectionNotFoundException %s",e));
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}
	
	/**
	 * Any exception from the service yields 404 with no body, as in getAllContacts.
	 */
	@GetMapping("/allDevicecontacts")
    public ResponseEntity<List<Contacts>> getDeviceContacts() {
        try {
            List<Contacts> deviceContacts = contactsService.getDeviceContacts();
            return new ResponseEntity<>(deviceContacts, HttpStatus.OK);
        } catch (Exception e) {
            return new ResponseEntity<>(HttpStatus.NOT_FOUND);
        }
    }
	
	/**
	 * Returns the AssignUserResponse entries for one contact. A malformed UUID is rejected by
	 * Spring before the try block runs, and any exception inside the block becomes 404.
	 */
	@GetMapping("/getAssignedUsers/{contactId}")
	public ResponseEntity<List<AssignUserResponse>> getAssignedUsers(@PathVariable UUID contactId){
		try {
			List<AssignUserResponse> listOfAssignedUser = contactsService.getAssignedUsers(contactId);
			return new ResponseEntity<>(listOfAssignedUser, HttpStatus.OK);
		}catch (Exception e) {
            return new ResponseEntity<>(HttpStatus.NOT_FOUND);
        }
	}
}
