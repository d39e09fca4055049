package com.nortevio.util;

import com.couchbase.lite.CouchbaseLiteException;
import com.nortevio.repository.DatabaseManagerRepository;

import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Checks used before saving users and contacts.
 */
@Component
public class Validations {

	@Autowired
	DatabaseManagerRepository<Object, UUID> databaseManagerRepository;

	/**
	 * @return true when a user has this email
	 */
	public boolean isEmailExists(String email) throws CouchbaseLiteException {
		return databaseManagerRepository.isEmailExists(email);
	}

	/**
	 * @return true when a contact has this email
	 */
	public boolean isContactEmailExists(String email) throws CouchbaseLiteException {
		return databaseManagerRepository.isContactEmailExists(email);
	}

	public static boolean isPasswordSame(String password, String retypePassword) {
		return password != null && password.equals(retypePassword);
	}
}
