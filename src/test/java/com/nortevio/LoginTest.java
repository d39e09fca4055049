package com.nortevio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

class LoginTest extends ProgramTest {

	@Test
	void registeredUserLogsInAndTheTokenOpensTheApi() {
		String token = token();
		assertEquals(401, http(HttpMethod.GET, "/role", null, null).getStatusCodeValue());
		assertEquals(200, http(HttpMethod.GET, "/role", token, null).getStatusCodeValue());
	}
}
