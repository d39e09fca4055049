/*
 * Sets up the STOMP endpoint and an in-memory broker that the front end uses to talk with the
 * service.
 */
package com.nortevio.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.messaging.simp.config.MessageBrokerRegistry;
import org.springframework.web.socket.config.annotation.EnableWebSocketMessageBroker;
import org.springframework.web.socket.config.annotation.StompEndpointRegistry;
import org.springframework.web.socket.config.annotation.WebSocketMessageBrokerConfigurer;

/**
 * The front end's STOMP channel: it connects to STOMP_ENDPOINT, sends to "/app/..." (e.g.
 * /app/sourceMirotalk) and subscribes to "/topic/..." (see FrontEndMessangerUtility).
 */
@Configuration
@EnableWebSocketMessageBroker
public class WebSocketConfig implements WebSocketMessageBrokerConfigurer {

	/**
	 * WebSecurityConfig also opens this path without a token, so changing it changes both.
	 */
	public static final String STOMP_ENDPOINT = "/ws";

	@Override
	public void registerStompEndpoints(StompEndpointRegistry registry) {
		// Only pages served from localhost, over http or https on any port, may open the socket.
		registry.addEndpoint(STOMP_ENDPOINT).setAllowedOriginPatterns("http://localhost:*", "https://localhost:*");
	}

	@Override
	public void configureMessageBroker(MessageBrokerRegistry registry) {
		// Messages to "/topic" go to every subscriber of that destination. Messages to "/app" are
		// routed to the application's message handlers.
		registry.enableSimpleBroker("/topic");
		registry.setApplicationDestinationPrefixes("/app");
	}
}
