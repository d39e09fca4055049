/*
 * Turns a failed Spring Security authentication into an HTTP error response, choosing the status
 * code and message by the exception's type.
 */
package com.nortevio.config;

import java.io.IOException;
import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.InternalAuthenticationServiceException;
import org.springframework.security.authentication.ProviderNotFoundException;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.AuthenticationEntryPoint;
import org.springframework.stereotype.Component;

@Component
public class JwtAuthenticationEntryPoint implements AuthenticationEntryPoint, Serializable {

	private static final long serialVersionUID = -7858869558953243875L;

	@Override
	public void commence(HttpServletRequest request, HttpServletResponse response,
			AuthenticationException authException) throws IOException {

		// The checks run in order, so an exception that matches more than one branch takes the
		// first, and any type not listed falls through to a 401.
		if (authException instanceof InternalAuthenticationServiceException) {
			// This is the only branch that sends the exception's own message to the client.
			response.sendError(HttpServletResponse.SC_NOT_FOUND, authException.getMessage());
		} else if (authException instanceof BadCredentialsException) {
			// Sends a 404 with a fixed message instead of the exception's text.
			response.sendError(HttpServletResponse.SC_NOT_FOUND, "Invalid Email");
		} else if (authException instanceof ProviderNotFoundException) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND, "Invalid Password");
		} else {
			response.sendError(HttpServletResponse.SC_UNAUTHORIZED, "Unauthorized");
		}

	}
}
