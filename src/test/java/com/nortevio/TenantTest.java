/*
 * Checks tenant data over HTTP. It reads the synced tenant with its entitlements, and it adds,
 * renames and deletes a second tenant, checking each step against the repository directly.
 */
package com.nortevio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.databind.JsonNode;
import com.nortevio.entity.Tenant;
import com.nortevio.exception.CollectionNotFoundException;
import com.nortevio.repository.DatabaseManagerRepository;

import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;

class TenantTest extends ProgramTest {

	/**
	 * Typed for Tenant with UUID ids, but getById results are still cast to Tenant before use.
	 */
	@Autowired
	DatabaseManagerRepository<Tenant, UUID> repository;

	@Test
	void tenantInformationIsTheSyncedTenantWithItsEntitlements() throws Exception {
		JsonNode tenant = json(http(HttpMethod.GET, "/tenant/getTenantInformation", token(), null).getBody());
		assertEquals("tenant-0001", tenant.get("tenantID").asText());
		assertEquals("Stand-in Tenant", tenant.get("tenantName").asText());
		// Only the first entitlement is checked, by name and enabled flag.
		assertEquals("videoConference", tenant.get("entitlement").get(0).get("name").asText());
		assertEquals(true, tenant.get("entitlement").get(0).get("enabled").asBoolean());
	}

	@Test
	void tenantIsAddedUpdatedAndDeleted() throws Exception {
		String token = token();
		JsonNode added = json(http(HttpMethod.POST, "/tenant", token,
				Map.of("tenantID", "tenant-0002", "tenantName", "Second")).getBody());
		// The id is assigned by the program, and the POST body carries none.
		UUID id = UUID.fromString(added.get("id").asText());
		assertEquals("Second", ((Tenant) repository.getById(Tenant.class, id)).getTenantName());
		assertEquals(200, http(HttpMethod.PUT, "/tenant", token,
				Map.of("id", id, "tenantID", "tenant-0002", "tenantName", "Renamed")).getStatusCodeValue());
		assertEquals("Renamed", ((Tenant) repository.getById(Tenant.class, id)).getTenantName());
		// Delete answers 202 and not 200.
		assertEquals(202, http(HttpMethod.DELETE, "/tenant/" + id, token, null).getStatusCodeValue());
		// After the delete, the lookup throws CollectionNotFoundException rather than returning
		// null.
		assertThrows(CollectionNotFoundException.class, () -> repository.getById(Tenant.class, id));
	}
}
