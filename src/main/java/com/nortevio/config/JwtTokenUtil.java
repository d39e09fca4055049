package com.nortevio.config;

import com.nortevio.dto.LoginResponse;
import com.nortevio.util.DeviceTokenMap;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Makes and reads the login JWTs (jjwt 0.9.1, same signing key as JWTTokenVerificationScheduler):
 * subject = the user's email, expiry JWT_TOKEN_VALIDITY seconds after issue.
 */
@Component
public class JwtTokenUtil {

	static Logger logger = LogManager.getLogger(JwtTokenUtil.class);

	public static final long JWT_TOKEN_VALIDITY = 5 * 60 * 60L;

	private static final String SIGNING_KEY = "JWT_SIGNING_SECRET_PLACEHOLDER";

	private static final String DEVICE_TOKEN_KEY = "deviceLoggedInUserToken";

	/**
	 * @return the email (subject) of a valid token
	 */
	public String getUsernameFromToken(String token) {
		return Jwts.parser().setSigningKey(SIGNING_KEY).parseClaimsJws(token).getBody().getSubject();
	}

	/**
	 * Makes the user's token, or returns "Inactive" for an inactive user. The token of a login made
	 * on the device itself (D-Bus, or /login from localhost) is kept as the device's logged-in
	 * user token.
	 */
	public String generateToken(LoginResponse userDetails, boolean isVoiceAuthentication, boolean isDbusRequest) {
		if ("Inactive".equalsIgnoreCase(userDetails.getUser().getStatus())) {
			return "Inactive";
		}
		long now = System.currentTimeMillis();
		String token = Jwts.builder().setSubject(userDetails.getUsername()).setIssuedAt(new Date(now))
				.setExpiration(new Date(now + JWT_TOKEN_VALIDITY * 1000))
				.signWith(SignatureAlgorithm.HS512, SIGNING_KEY).compact();
		if (isDbusRequest || isLocalLoginRequest()) {
			logger.debug("JwtTokenUtil.generateToken device login (voice {})", isVoiceAuthentication);
			DeviceTokenMap.setToken(DEVICE_TOKEN_KEY, token);
		}
		return token;
	}

	/**
	 * True inside an HTTP /login request to host localhost from a loopback address (as
	 * CustomLogoutHandler decides it).
	 */
	private static boolean isLocalLoginRequest() {
		RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
		if (!(attributes instanceof ServletRequestAttributes)) {
			return false;
		}
		HttpServletRequest request = ((ServletRequestAttributes) attributes).getRequest();
		return "/login".equals(request.getServletPath()) && request.getServerName().equalsIgnoreCase("localhost")
				&& CustomLogoutHandler.isLoopbackAddress(request.getRemoteAddr());
	}
}
