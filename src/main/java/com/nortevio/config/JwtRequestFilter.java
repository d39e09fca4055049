/*
 * Authenticates each request from its bearer token before Spring Security checks access, and is
 * placed in the chain by WebSecurityConfig. The token's subject comes from JwtTokenUtil,
 * JwtUserDetailsService loads the matching LoginResponse, and that object becomes the principal in
 * SecurityContextHolder. Any failure is swallowed, so the request goes on unauthenticated.
 */
package com.nortevio.config;

import com.nortevio.dto.LoginResponse;
import com.nortevio.service.impl.JwtUserDetailsService;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.authentication.WebAuthenticationDetailsSource;
import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Reads "Authorization: Bearer &lt;token&gt;" and puts the token's user in the security context.
 * A missing, invalid or expired token leaves the context empty, so the entry point answers.
 */
@Component
public class JwtRequestFilter extends OncePerRequestFilter {

	static Logger logger = LogManager.getLogger(JwtRequestFilter.class);

	@Autowired
	private JwtUserDetailsService jwtUserDetailsService;

	@Autowired
	private JwtTokenUtil jwtTokenUtil;

	@Override
	protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
			throws ServletException, IOException {
		final String header = request.getHeader("Authorization");
		// The filter acts only when no authentication is set yet, so an authentication already
		// made earlier in the same request is never replaced.
		if (header != null && header.startsWith("Bearer ")
				&& SecurityContextHolder.getContext().getAuthentication() == null) {
			try {
				// substring(7) drops the seven characters of "Bearer ". jjwt reports a bad
				// signature or an expired token as a RuntimeException, which the catch below
				// takes.
				LoginResponse userDetails = jwtUserDetailsService
						.loadUserByUsername(jwtTokenUtil.getUsernameFromToken(header.substring(7)));
				// The credentials are null because the token has already proved the identity. The
				// authorities come from the loaded user.
				UsernamePasswordAuthenticationToken authentication = new UsernamePasswordAuthenticationToken(
						userDetails, null, userDetails.getAuthorities());
				authentication.setDetails(new WebAuthenticationDetailsSource().buildDetails(request));
				SecurityContextHolder.getContext().setAuthentication(authentication);
			} catch (RuntimeException e) {
				// Logged at debug level only, and the context stays empty.
				logger.debug("JwtRequestFilter token refused: {}", e.getMessage());
			}
		}
		// This is reached in every case, so open paths such as /login still get to their handlers.
		// Refusing a protected path is left to the security chain.
		chain.doFilter(request, response);
	}
}
