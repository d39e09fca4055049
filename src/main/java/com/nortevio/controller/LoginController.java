/*
 * Handles login, self-registration, first-login password reset and logout. Login first checks the
 * credentials through Spring Security's AuthenticationManager, rethrowing its disabled or
 * bad-credential failures as plain exceptions, and only then asks LoginService for a token. Reset
 * compares the stored user with the request's principal. It succeeds only for a caller already
 * authenticated as that same user whose account is active and still marked for first login.
 */
package com.nortevio.controller;

import com.nortevio.config.JwtTokenUtil;
import com.nortevio.dto.ChangePassword;
import com.nortevio.dto.Credential;
import com.nortevio.entity.User;
import com.nortevio.service.LoginService;
import com.nortevio.service.UserService;
import com.nortevio.util.DeviceTokenMap;
import com.nortevio.util.Validations;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.DisabledException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class LoginController {

	/**
	 * Spring injects a proxy bound to the current request, so this singleton controller reads the
	 * principal and server name of whichever request is being handled.
	 */
	@Autowired
	private HttpServletRequest request;

	@Autowired
	private AuthenticationManager authenticationManager;

	@Autowired
	private LoginService loginService;

	@Autowired
	private UserService userService;

	@Autowired
	JwtTokenUtil jwtTokenUtil;

	@Autowired
	UserDetailsService userDetailsService;


	/**
	 * This method used for login the application purpose
	 * 
	 * @param loginRequest
	 * @return Http response entity
	 * @throws Exception
	 */
	@PostMapping(value = "/login")
	public ResponseEntity<String> createAuthenticationToken(@RequestBody Credential loginRequest) throws Exception {
		// authenticate returns normally only on success; any failure throws here, before a token
		// is requested.
		authenticate(loginRequest.getUserName(), loginRequest.getPassword());
		// The two false flags are passed to getToken unchanged; LoginService decides what they
		// mean.
		return ResponseEntity.ok(loginService.getToken(loginRequest.getUserName(), false, false));
	}

	/**
	 * This method used for register the users in to the application
	 * 
	 * @param user
	 * @return user
	 * @throws Exception
	 */
	@PostMapping(value = "/register")
	public ResponseEntity<?> saveUser(@RequestBody User user) throws Exception {
		// Returns whatever UserService.save yields, with status 200 rather than 201.
		return ResponseEntity.ok(userService.save(user));
	}

	@PutMapping(value = "/reset")
	public ResponseEntity<?> resetPassword(@RequestBody ChangePassword changePasswordRequest) throws Exception {
		User user = userService.getUser(changePasswordRequest.getUserName());
		// All four checks must hold: the first-login flag is set, the status equals "active"
		// ignoring case, a principal is present, and its name equals the requested username
		// ignoring case. If any fails, the response is 401.
		if (user.isFirstLogin() && user.getStatus().equalsIgnoreCase("active") && request.getUserPrincipal() != null
				&& request.getUserPrincipal().getName().equalsIgnoreCase(changePasswordRequest.getUserName())) {
			// A password and retype that do not match give 409 CONFLICT, and the user record is
			// left unchanged.
			if (Validations.isPasswordSame(changePasswordRequest.getPassword(),
					changePasswordRequest.getRetypePassword())) {
				user.setPassword(changePasswordRequest.getPassword());
				// Clearing the flag makes later reset calls for this user fail the isFirstLogin
				// check and return 401.
				user.setFirstLogin(false);
				userService.resetUser(user);
				// The cached entry under deviceLoggedInUserToken in DeviceTokenMap is removed only
				// when the request's server name is localhost.
				if (request.getServerName().equalsIgnoreCase("localhost")) {
					DeviceTokenMap.getMapInstance().remove("deviceLoggedInUserToken");
				}
				return new ResponseEntity<>(HttpStatus.OK);
			}
			return new ResponseEntity<>(HttpStatus.CONFLICT);
		}
		return new ResponseEntity<>(HttpStatus.UNAUTHORIZED);
	}

	/**
	 * This method used for authentication
	 * 
	 * @param username
	 * @param password
	 * @throws Exception
	 */
	private void authenticate(String username, String password) throws Exception {
		// Only DisabledException and BadCredentialsException are translated, into "USER_DISABLED"
		// and "INVALID_CREDENTIALS"; other authentication failures propagate unchanged.
		try {
			authenticationManager.authenticate(new UsernamePasswordAuthenticationToken(username, password));
		} catch (DisabledException e) {
			throw new Exception("USER_DISABLED", e);
		} catch (BadCredentialsException e) {
			throw new Exception("INVALID_CREDENTIALS", e);
		}
	}

	/**
	 * This method used for logout purpose
	 * 
	 * @return http response entity
	 */
	@GetMapping(value = "/logout")
	public ResponseEntity<?> logout() {
		// Returns 200 with no body and calls nothing else; no token or session state is changed
		// here.
		return new ResponseEntity<>(HttpStatus.OK);
	}

}
