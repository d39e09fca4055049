package com.nortevio.config;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nortevio.entity.User;
import com.nortevio.exception.CollectionNotFoundException;
import com.nortevio.service.UserService;
import com.nortevio.util.EncryptionUtil;
import com.nortevio.util.Generated;
import com.nortevio.util.LDAPUtil;

import java.util.Collections;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.stereotype.Component;

@Component
@Generated
public class CustomAuthenticationProvider implements AuthenticationProvider {

	static Logger logger = LogManager.getLogger(CustomAuthenticationProvider.class);

	@Autowired
	UserService userService;

	@Override
	public Authentication authenticate(Authentication authentication) throws AuthenticationException {

		try {

			logger.info("User: {}", authentication.getName());

			User user = userService.getUser(authentication.getName());

			if (user == null) {
				throw new BadCredentialsException("Invalid Email");
			}
			if (ObjectUtils.isEmpty(user)) {
				return null;
			}

			logger.info("User: {}", user.isLdapUser());
			// LDAP user login
			if (user.isLdapUser()) {
				boolean isLDAPPasswordMatched = LDAPUtil.authenticteLDAPUser(authentication.getName(),
						authentication.getCredentials().toString());
				if (isLDAPPasswordMatched) {
					logger.info("ldap done");
					return new UsernamePasswordAuthenticationToken(authentication.getName(),
							authentication.getCredentials().toString(), Collections.emptyList());
				}
			} else {

				if (user.getEmail().equalsIgnoreCase(authentication.getName())
						&& user.getPassword().equalsIgnoreCase(EncryptionUtil.encrypt(authentication.getCredentials().toString()))) {
					return new UsernamePasswordAuthenticationToken(authentication.getName(),
							authentication.getCredentials().toString(), Collections.emptyList());
				} else {
					return null;
				}
			}

		} catch (JsonProcessingException | CouchbaseLiteException | CollectionNotFoundException | ClassNotFoundException e) {
			logger.error(String.format("CustomAuthenticationProvider.authenticate %s", e));
		}
		return null;

	}

	@Override
	public boolean supports(Class<?> authentication) {
		return authentication.equals(UsernamePasswordAuthenticationToken.class);
	}

}
