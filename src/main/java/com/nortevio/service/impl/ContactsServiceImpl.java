/*
 * Manages contact documents through a generic repository. New contacts get a random UUID, a
 * collection type, creation stamps and "Active" status before they are saved, and updates copy the
 * editable fields onto the stored copy. Validations checks every new or changed email address
 * against both users and contacts before it is written. Device contacts use a separate save path
 * that inserts or updates depending on whether an id is present, and deleting one first strips its
 * id from users' assigned lists. The two listing methods merge the caller's personal contacts with
 * all enrolled users.
 */
package com.nortevio.service.impl;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nortevio.dto.AssignUserResponse;
import com.nortevio.dto.ContactListResponse;
import com.nortevio.dto.UserStatus;
import com.nortevio.entity.ContactType;
import com.nortevio.entity.Contacts;
import com.nortevio.entity.DocTypeCollections;
import com.nortevio.entity.User;
import com.nortevio.exception.CollectionNotFoundException;
import com.nortevio.exception.EmailAlreadyExists;
import com.nortevio.repository.DatabaseManagerRepository;
import com.nortevio.service.ContactsService;
import com.nortevio.service.UserService;
import com.nortevio.util.DateUtils;
import com.nortevio.util.GenUUIDUtils;
import com.nortevio.util.Validations;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;

@Service
public class ContactsServiceImpl implements ContactsService {
	
	/**
	 * Static, so one logger is shared by all instances.
	 */
	static Logger logger = LogManager.getLogger(ContactsServiceImpl.class);
	@Autowired
	Validations validations;
	@Autowired
	DatabaseManagerRepository<Contacts, UUID> databaseManagerRepository;
	/**
	 * Typed for User documents; only deleteContact uses it, to rewrite users whose assigned
	 * contact ids changed.
	 */
	@Autowired
	DatabaseManagerRepository<User, UUID> databaseManagerUserRepository;
	@Autowired
	UserService userService;

	@Override
	public Contacts save(Contacts contacts) throws EmailAlreadyExists, CouchbaseLiteException {
		// The duplicate check runs before any field is set, so a rejected call leaves the argument
		// unmodified.
		if (validations.isEmailExists(contacts.getEmailId()) || validations.isContactEmailExists(contacts.getEmailId())) {
			throw new EmailAlreadyExists();
		}
		contacts.setId(GenUUIDUtils.getRandomUUID());
		contacts.setCollectionType(DocTypeCollections.CONTACTSCOLLECTION.getCollectionType());
		contacts.setCreatedDate(DateUtils.currentDateAndTime());
		// createdBy falls back to an empty string when no authentication is present in the
		// security context.
		contacts.setCreatedBy(SecurityContextHolder.getContext().getAuthentication() != null
				? SecurityContextHolder.getContext().getAuthentication().getName()
				: "");
		contacts.setStatus("Active");
		// Built by string concatenation, so a null part appears literally, e.g. first "Ana" and
		// last null gives "Ana null".
		contacts.setName(contacts.getFirstName() + " " + contacts.getLastName());
		// This path always marks a user contact, while saveDeviceContacts sets the device flag
		// instead.
		contacts.setContactType(ContactType.USERCONTACT);
		databaseManagerRepository.save(contacts, contacts.getId());
		return contacts;
	}
	
	@Override
	public List<Contacts> getAllContacts() throws JsonProcessingException, CouchbaseLiteException, ClassNotFoundException {
		return databaseManagerRepository.getAllContacts();
	}

	@Override
	public Contacts updateContact(Contacts contacts) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException, EmailAlreadyExists {
		// When getContact returns null, nothing is written and null is returned to the caller.
		Contacts storedContact = getContact(contacts.getId());
		if(storedContact != null) {
			if (!storedContact.getEmailId().equalsIgnoreCase(contacts.getEmailId())) {
				if (validations.isEmailExists(contacts.getEmailId()) || validations.isContactEmailExists(contacts.getEmailId())) {
						throw new EmailAlreadyExists();
				}
			}
			// Only the fields set below are copied from the request; status, contact type and
			// creation data keep their stored values.
			storedContact.setUpdatedDate(DateUtils.currentDateAndTime());		
			storedContact.setUpdatedBy(SecurityContextHolder.getContext().getAuthentication() != null ? SecurityContextHolder.getContext().getAuthentication().getName() : "");
			storedContact.setFirstName(contacts.getFirstName());
			storedContact.setLastName(contacts.getLastName());
			storedContact.setTitle(contacts.getTitle());
			storedContact.setMobile(contacts.getMobile());
			storedContact.setEmailId(contacts.getEmailId());
			storedContact.setName(contacts.getFirstName() + " " + contacts.getLastName());
			databaseManagerRepository.update(storedContact, storedContact.getId());
		}
		return storedContact;
	}

	@Override
	public Contacts getContact(UUID id) throws JsonProcessingException, CollectionNotFoundException, CouchbaseLiteException {
		return (Contacts) databaseManagerRepository.getById(Contacts.class, id);
	}
	
	/**
	 * Returns the first match from serachContact, or null when the result is null or empty; if
	 * several contacts match, only the first is used.
	 */
	private Contacts getContactByEmail(String emailId) throws JsonProcessingException, CouchbaseLiteException {
		List<Contacts> contacts = databaseManagerRepository.serachContact(emailId);
		if (contacts != null && !contacts.isEmpty()) {
			return contacts.get(0);			
		}
		return null;
	}
	
	@Override
	public UserStatus updateStatus(UserStatus contactStatus) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {
		Contacts contact = getContactByEmail(contactStatus.getEmailId());
		// With no matching contact, the request object is returned unchanged and nothing is
		// written.
		if(contact != null) {
			// The incoming status is treated as the current one and toggled: "Active" in any case
			// becomes "Inactive", and any other value becomes "Active". The entity and the
			// returned DTO are both updated.
			if (contactStatus.getStatus().equalsIgnoreCase("Active")) {
				contact.setStatus("Inactive");
				contactStatus.setStatus("Inactive");
			} else {
				contact.setStatus("Active");
				contactStatus.setStatus("Active");
			}
			// Only updatedDate is stamped here; updatedBy is left as stored.
			contact.setUpdatedDate(DateUtils.currentDateAndTime());
			databaseManagerRepository.update(contact, contact.getId());
		}
		return contactStatus;
	}

	@Override
	public List<Contacts> getContactsAndUsers() throws JsonProcessingException, CouchbaseLiteException, ClassNotFoundException{
		// Passing null skips personal contacts, so the result holds only enrolled users.
		return getContactsAndUsers(null);
	}

	@Override
	public List<Contacts> getContactsAndUsers(String loggedInUserEmailID) throws JsonProcessingException, CouchbaseLiteException, ClassNotFoundException {
		List<Contacts> personalContacts = new ArrayList<>();
		// With a single argument, isNoneBlank is true only for a non-null string that has
		// non-whitespace content.
		if(StringUtils.isNoneBlank(loggedInUserEmailID))
			personalContacts = databaseManagerRepository.getAllContacts(loggedInUserEmailID);
		logger.info(" Personal Contacts Count is :: {}", personalContacts.size() );	
		List<User> users = userService.getAllUser();
		logger.info(" Enrolled Users Count is :: {}", users.size() );	
		// Each user becomes a transient Contacts built from its names, role, email, phone and
		// status, with the LDAP flag as the string "true" or "false".
		List<Contacts> userContacts = users.stream().map(u -> {
			return new Contacts(u.getFirstName() , u.getLastName() , u.getRoleName() , u.getEmail() , u.getPhoneNumber() , u.getStatus() , Boolean.toString(u.isLdapUser()));	
		}).collect(Collectors.toList());
		// Personal contacts come first, then users. There is no deduplication, so an address
		// present in both lists appears twice.
		personalContacts.addAll(userContacts);
		logger.info(" Total Contacts Count would be :: {}", personalContacts.size() );	
		return personalContacts;
	}
	

	@Override
	public void deleteContact(UUID id) throws JsonProcessingException, CollectionNotFoundException, CouchbaseLiteException, ClassNotFoundException {
		Contacts contacts = databaseManagerRepository.getContactById(id);
		// Only device contacts trigger the assignment cleanup; other contacts go straight to
		// deletion.
		if(contacts != null && contacts.isDeviceContact()) {
			List<User> userList = databaseManagerRepository.getAllUser(null);
			for (User user : userList) {
				if(user.getAssignContactIds() != null) {
					// A user document is rewritten only when its assigned ids actually contained
					// this contact id.
					boolean isRemoved = user.getAssignContactIds().remove(id);
					if(isRemoved) {
						databaseManagerUserRepository.update(user, user.getId());
					}
				}
			}
		}
		// Runs whether or not the lookup above found a contact.
		databaseManagerRepository.delete(new Contacts(), id);		
	}

	@Override
	public Contacts saveDeviceContacts(Contacts contacts)
			throws EmailAlreadyExists, CouchbaseLiteException, JsonProcessingException, ClassNotFoundException, CollectionNotFoundException {
		// These fields are set on both the insert and update paths.
		contacts.setCollectionType(DocTypeCollections.CONTACTSCOLLECTION.getCollectionType());
		contacts.setStatus("Active");
		contacts.setName(contacts.getFirstName() + " " + contacts.getLastName());
		contacts.setDeviceContact(true);
		// A null id selects the insert path; a present id means update.
		if (contacts.getId() == null) {
			if (validations.isEmailExists(contacts.getEmailId()) || validations.isContactEmailExists(contacts.getEmailId())) {
				throw new EmailAlreadyExists();
			}
			contacts.setId(GenUUIDUtils.getRandomUUID());
			contacts.setCreatedDate(DateUtils.currentDateAndTime());
			contacts.setCreatedBy(SecurityContextHolder.getContext().getAuthentication() != null
					? SecurityContextHolder.getContext().getAuthentication().getName()
					: "");
			databaseManagerRepository.save(contacts, contacts.getId());
		} else {
			Contacts existContact = databaseManagerRepository.getContactById(contacts.getId());
			// A looked-up contact whose id is null is treated as missing and reported as
			// CollectionNotFoundException.
			if (existContact.getId() == null) {
				throw new CollectionNotFoundException();
			}
			// Unlike updateContact, this comparison is case-sensitive, so a case-only change still
			// goes through the duplicate check.
			if (!existContact.getEmailId().equals(contacts.getEmailId())) {
				if (validations.isEmailExists(contacts.getEmailId()) || validations.isContactEmailExists(contacts.getEmailId())) {
					throw new EmailAlreadyExists();
				}
			}
			contacts.setUpdatedDate(DateUtils.currentDateAndTime());
			contacts.setUpdatedBy(SecurityContextHolder.getContext().getAuthentication() != null
					? SecurityContextHolder.getContext().getAuthentication().getName()
					: "");
			// The incoming object is written as given, so creation fields are whatever the caller
			// supplied rather than values read back from the stored copy.
			databaseManagerRepository.update(contacts, contacts.getId());
		}
		return contacts;
	}

	@Override
	public List<Contacts> getDeviceContacts() throws JsonProcessingException, CouchbaseLiteException {
		return databaseManagerRepository.getAllDeviceContacts();
	}

	@Override
	public List<AssignUserResponse> getAssignedUsers(UUID contactId)
			throws JsonProcessingException, CouchbaseLiteException, ClassNotFoundException {
		return databaseManagerRepository.getAssignedUsers(contactId);
	}

	/**
	 * Follows the same merge as getContactsAndUsers but returns ContactListResponse rows; personal
	 * contacts come first.
	 */
	@Override
	public List<ContactListResponse> getAllContactList(String loggedInUserEmailID)
			throws JsonProcessingException, CouchbaseLiteException, ClassNotFoundException {
		List<Contacts> personalContacts = new ArrayList<>();
		if(StringUtils.isNoneBlank(loggedInUserEmailID))
			personalContacts = databaseManagerRepository.getAllContacts(loggedInUserEmailID);
		logger.info(" Personal Contacts Count is :: {}", personalContacts.size() );	
		List<User> enrolledUsers = userService.getAllUser();
		logger.info(" Enrolled Users Count is :: {}", enrolledUsers.size());
		List<ContactListResponse> contacts = personalContacts.stream().map(u -> {
			return new ContactListResponse(u.getId(), u.getName(), u.getFirstName(), u.getLastName(), u.getTitle(), u.getEmailId(), u.getMobile(), u.getStatus() , u.getLdapUser());
		}).collect(Collectors.toList());
		
		List<ContactListResponse> users = enrolledUsers.stream().map(u -> {
			// For users, the role name fills the position used for a contact's title, and the LDAP
			// flag is converted to "true" or "false".
			return new ContactListResponse(u.getId(), u.getName(), u.getFirstName(), u.getLastName(), u.getRoleName(), u.getEmail(), u.getPhoneNumber(), u.getStatus(), Boolean.toString(u.isLdapUser()));	
		}).collect(Collectors.toList());
		
		contacts.addAll(users);
		logger.info(" Total Contacts Count would be :: {}", contacts.size() );	
		return contacts;
	}

}
