/*
 * Builds a token for a username by loading the user's details through JwtUserDetailsService, then
 * passing them with the voice and D-Bus request flags to JwtTokenUtil.
 */
package com.nortevio.service.impl;

import com.nortevio.config.JwtTokenUtil;
import com.nortevio.dto.LoginResponse;
import com.nortevio.entity.User;
import com.nortevio.repository.DatabaseManagerRepository;
import com.nortevio.service.LoginService;

import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LoginServiceImpl implements LoginService {

	@Autowired
	DatabaseManagerRepository<User, UUID> databaseManagerRepository;

	@Autowired
	private JwtTokenUtil jwtTokenUtil;

	@Autowired
	private JwtUserDetailsService userDetailsService;
	
	@Override
	public String getToken(String userName, boolean isVoiceAuthentication, boolean isDbusRequest) {
		String token = null;
		// A null username yields a null token rather than an exception, while an unknown username
		// still throws from loadUserByUsername.
		if (null != userName) {
			LoginResponse userDetails = userDetailsService.loadUserByUsername(userName);
			token = jwtTokenUtil.generateToken(userDetails, isVoiceAuthentication, isDbusRequest);
		}
		return token;
	}

}
