package com.nortevio.config;

import com.nortevio.util.DeviceTokenMap;
import com.nortevio.util.Generated;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.logout.LogoutHandler;
import org.springframework.stereotype.Service;

/**
 * This custom logout handler will invalidate the logged in user token
 * 
 */
@Service
@Generated
public class CustomLogoutHandler implements LogoutHandler {

	@Override
	public void logout(HttpServletRequest request, HttpServletResponse response, Authentication authentication) {		
		if (request.getServerName().equalsIgnoreCase("localhost") && isLoopbackAddress(request.getRemoteAddr())) {
			System.clearProperty("isSettingsAccessed_" + System.getenv("AWS_IOT_THING_NAME"));
			System.clearProperty("isSettingsInactive_" + System.getenv("AWS_IOT_THING_NAME"));
			DeviceTokenMap.getMapInstance().remove("deviceLoggedInUserToken");
		}
	}

	static boolean isLoopbackAddress(String remoteAddr) {
		if (remoteAddr == null || remoteAddr.isEmpty()) {
			return false;
		}
		try {
			return InetAddress.getByName(remoteAddr).isLoopbackAddress();
		} catch (UnknownHostException e) {
			return false;
		}
	}

}
