/*
 * Answers two questions against a directory: does this password belong to this user, and what are
 * this user's details. Both start from findUser, which binds with the configured service account,
 * searches for the id and returns the first entry. Authentication then tries a second bind as that
 * entry's DN with the given password, while searchLDAPUser copies attributes into a new User.
 * Settings are read again on every call, so nothing is cached between calls.
 */
package com.nortevio.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.nortevio.entity.User;
import com.nortevio.exception.LdapNotConfigured;
import com.nortevio.exception.UserNotFound;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * LDAP users through JNDI. The directory is set by the system properties ldapURL, ldapBaseDN,
 * ldapBindDN and ldapBindPassword. A user is found under the base DN by uid or mail; its mail,
 * givenName, sn and telephoneNumber fill the User.
 */
public class LDAPUtil {

	static Logger logger = LogManager.getLogger(LDAPUtil.class);

	private LDAPUtil() {
	}

	/**
	 * @return true when the user's entry accepts a bind with this password
	 */
	public static boolean authenticteLDAPUser(String username, String password) {
		// LDAP servers treat a simple bind with an empty password as an unauthenticated bind,
		// which can succeed without checking anything. So null or empty is refused before any
		// connection is made.
		if (password == null || password.isEmpty()) {
			return false;
		}
		try {
			// The full DN comes from the search result. Opening a context as that DN is the
			// password check itself, and it is closed at once because nothing is read through it.
			String userDN = findUser(username).getNameInNamespace();
			connect(userDN, password).close();
			return true;
		} catch (NamingException | LdapNotConfigured | UserNotFound e) {
			logger.error("LDAPUtil.authenticteLDAPUser {} failed {}", username, e.toString());
			return false;
		}
	}

	/**
	 * @return the directory user with this uid or mail, as a User marked as an LDAP user
	 */
	public static User searchLDAPUser(String id)
			throws JsonProcessingException, NamingException, LdapNotConfigured, UserNotFound {
		Attributes attributes = findUser(id).getAttributes();
		User user = new User();
		user.setEmail(value(attributes, "mail"));
		user.setFirstName(value(attributes, "givenName"));
		user.setLastName(value(attributes, "sn"));
		// First and last names are joined by one space, so givenName "Grace" and sn "Hopper" give
		// "Grace Hopper".
		user.setName(user.getFirstName() + " " + user.getLastName());
		user.setPhoneNumber(value(attributes, "telephoneNumber"));
		user.setLdapUser(true);
		return user;
	}

	private static SearchResult findUser(String id) throws NamingException, LdapNotConfigured, UserNotFound {
		String baseDN = setting("ldapBaseDN");
		DirContext context = connect(setting("ldapBindDN"), setting("ldapBindPassword"));
		try {
			SearchControls controls = new SearchControls();
			controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
			// The id is passed as a filter argument rather than spliced into the text, so JNDI
			// escapes characters such as '*' or '(' in it. Subtree scope finds entries at any
			// depth under the base DN, and when several match only the first returned is used.
			NamingEnumeration<SearchResult> results = context.search(baseDN, "(|(uid={0})(mail={0}))",
					new Object[] { id }, controls);
			if (!results.hasMore()) {
				throw new UserNotFound("LDAP user not found: " + id);
			}
			return results.next();
		} finally {
			// Runs on every path, including UserNotFound and search errors, so the service-account
			// connection is closed before the result or exception leaves.
			context.close();
		}
	}

	private static DirContext connect(String principal, String credentials) throws NamingException, LdapNotConfigured {
		Hashtable<String, String> env = new Hashtable<>();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		env.put(Context.PROVIDER_URL, setting("ldapURL"));
		env.put(Context.SECURITY_AUTHENTICATION, "simple");
		env.put(Context.SECURITY_PRINCIPAL, principal);
		env.put(Context.SECURITY_CREDENTIALS, credentials);
		return new InitialDirContext(env);
	}

	private static String setting(String name) throws LdapNotConfigured {
		// Empty counts as missing, so a property set to "" raises LdapNotConfigured just like an
		// unset one.
		String value = System.getProperty(name);
		if (value == null || value.isEmpty()) {
			throw new LdapNotConfigured("LDAP is not configured: system property " + name + " is missing");
		}
		return value;
	}

	private static String value(Attributes attributes, String name) throws NamingException {
		Attribute attribute = attributes.get(name);
		// A missing attribute gives null; for a multi-valued attribute only the first value is
		// taken.
		return attribute == null ? null : (String) attribute.get();
	}
}
