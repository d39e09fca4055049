/*
 * Loads a user by username for Spring Security and wraps it in a LoginResponse. Lookup errors from
 * the user service are logged and then treated like a missing user, so both cases end in a
 * BadCredentialsException.
 */
package com.nortevio.service.impl;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nortevio.dto.LoginResponse;
import com.nortevio.entity.User;
import com.nortevio.exception.CollectionNotFoundException;
import com.nortevio.service.UserService;

import java.util.ArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Service;

@Service
public class JwtUserDetailsService implements UserDetailsService {

	static Logger logger = LogManager.getLogger(JwtUserDetailsService.class);

	@Autowired
	UserService userService;
	@Override
	public LoginResponse loadUserByUsername(String username) throws UsernameNotFoundException {
		User user = null;
		try {
			user = userService.getUser(username);
		} catch (JsonProcessingException | CouchbaseLiteException | CollectionNotFoundException | ClassNotFoundException e) {
			logger.error(String.format("JwtUserDetailsService.loadUserByUsername %s", e));
		}
		if(user == null){
			// BadCredentialsException is thrown rather than the declared
			// UsernameNotFoundException, so callers see a credentials failure for unknown users
			// and for lookup errors alike.
			throw new BadCredentialsException("Invalid Email");
		}
		// The authority list passed is always empty, and the full User object is attached as the
		// last argument.
		return new LoginResponse(user.getEmail(), user.getPassword(),
				new ArrayList<>(),  user);
	}

}
