/*
 * Builds the one security filter chain: token authentication through JwtRequestFilter, no server
 * session, and logout through CustomLogoutHandler. Logins are checked through an
 * AuthenticationManager that holds only CustomAuthenticationProvider.
 */
package com.nortevio.config;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.ProviderManager;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;
import org.springframework.security.web.authentication.logout.HttpStatusReturningLogoutSuccessHandler;

/**
 * Stateless token security: /login, /register, /reset and the front end's STOMP endpoint are
 * open, everything else needs "Authorization: Bearer &lt;token&gt;". /reset itself takes only the
 * token of the user it resets.
 */
@Configuration
@EnableWebSecurity
public class WebSecurityConfig {

	@Autowired
	private CustomAuthenticationProvider customAuthenticationProvider;

	@Autowired
	private JwtAuthenticationEntryPoint jwtAuthenticationEntryPoint;

	@Autowired
	private CustomLogoutHandler customLogoutHandler;

	@Autowired
	private JwtRequestFilter jwtRequestFilter;

	@Bean
	public AuthenticationManager authenticationManager() {
		// The only provider, so credentials at login are checked by it alone.
		return new ProviderManager(customAuthenticationProvider);
	}

	@Bean
	public SecurityFilterChain securityFilterChain(HttpSecurity http) throws Exception {
		// CSRF checks are off and no HTTP session is created, so every request must carry its own
		// token. An unauthenticated request to a protected path is answered by
		// jwtAuthenticationEntryPoint. /logout runs customLogoutHandler, then answers with a bare
		// HTTP status instead of a redirect.
		http.csrf().disable()
				.authorizeRequests().antMatchers("/login", "/register", "/reset", WebSocketConfig.STOMP_ENDPOINT + "/**")
				.permitAll().anyRequest().authenticated()
				.and().exceptionHandling().authenticationEntryPoint(jwtAuthenticationEntryPoint)
				.and().sessionManagement().sessionCreationPolicy(SessionCreationPolicy.STATELESS)
				.and().logout().logoutUrl("/logout").addLogoutHandler(customLogoutHandler)
				.logoutSuccessHandler(new HttpStatusReturningLogoutSuccessHandler());
		// Placed before UsernamePasswordAuthenticationFilter so the security context is filled
		// before access is decided.
		http.addFilterBefore(jwtRequestFilter, UsernamePasswordAuthenticationFilter.class);
		return http.build();
	}
}
