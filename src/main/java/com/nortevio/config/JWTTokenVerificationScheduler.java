package com.nortevio.config;

import com.nortevio.entity.DatabaseManagerTopics;
import com.nortevio.service.DatabaseManagerPublisherService;
import com.nortevio.util.DeviceTokenMap;
import com.nortevio.util.Generated;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.ExpiredJwtException;
import io.jsonwebtoken.Jwts;

import java.util.Date;
import java.util.UUID;
import java.util.function.Function;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * Scheduler to verify the JWT token for expiration
 * 
 *
 */
@Component
@Generated
public class JWTTokenVerificationScheduler {
	
	static Logger logger = LogManager.getLogger(JWTTokenVerificationScheduler.class);
	
	@Autowired
	DatabaseManagerPublisherService databaseManagerPublisherService;

	@Scheduled(cron = "*/30 * * * * *")
	public void cronJobSch() {
		if (DeviceTokenMap.getToken("deviceLoggedInUserToken") != null) {
			String token = DeviceTokenMap.getToken("deviceLoggedInUserToken");
			if (isTokenExpired(token)) {
				logger.debug("TOKEN is Expired and Informing Elsa Launcher to Refresh !!!");
				DeviceTokenMap.getMapInstance().remove("deviceLoggedInUserToken");
				informPreferenceChangestoQT();
			}
		}
	}

	/**
	 * Notify the QT launcher to set the preference after the logged in user
	 * token expired
	 */
	private void informPreferenceChangestoQT() {
		StringBuilder strJsonMsg = new StringBuilder();

		strJsonMsg.append("{");
		strJsonMsg.append("\"commandID\":").append("\"").append(UUID.randomUUID()).append("\",");
		strJsonMsg.append("\"command\":").append("\"setPreference\"");
		strJsonMsg.append("}");
		databaseManagerPublisherService.publishToTopic(DatabaseManagerTopics.PREFERENCENOTIFICATION.getTopic(),
				strJsonMsg.toString());
	}

	private Boolean isTokenExpired(String token) {
		try {
			logger.debug("JWTTokenVerificationScheduler.isTokenExpired check called ... ");
			final Date expiration = getExpirationDateFromToken(token);
			return expiration.before(new Date());
		} catch (final ExpiredJwtException ex) {
			logger.debug(" Token is expired :: {}", ex.getMessage());
			return true;
		}

	}

	/**
	 * retrieve expiration date from jwt token
	 * 
	 * @param token
	 * @return the expiration date of the token
	 * @throws ExpiredJwtException
	 */
	public Date getExpirationDateFromToken(String token) throws ExpiredJwtException {
		return getClaimFromToken(token, Claims::getExpiration);
	}

	public <T> T getClaimFromToken(String token, Function<Claims, T> claimsResolver) throws ExpiredJwtException {
		final Claims claims = getAllClaimsFromToken(token);
		return claimsResolver.apply(claims);
	}

	// for retrieving any information from token we will need the secret key
	private Claims getAllClaimsFromToken(String token) throws ExpiredJwtException {
		return Jwts.parser().setSigningKey("JWT_SIGNING_SECRET_PLACEHOLDER").setAllowedClockSkewSeconds(10).parseClaimsJws(token).getBody();
	}
}
