/*
 * Checks the PrefCards lookups that the program answers over D-Bus. Each call passes a JSON string
 * through the inherited dbus helper and parses the reply with json. A surgeon of "USER" resolves
 * to whoever is logged in on the device, so the order of steps matters: log in first, then clear
 * the cached token to reach the logged-out case.
 */
package com.nortevio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;

/**
 * PrefCards lookups over D-Bus (generatePrefCardAuthToken, getPrefCardUrl) against the PrefCards
 * stand-in and its stubs/cloud/prefcards.json.
 */
class PrefCardTest extends ProgramTest {

	/**
	 * The log holds every getSecretValue call of the whole run, so this check shows the secret was
	 * asked for at some point, not that this call asked for it.
	 */
	@Test
	void authTokenComesFromTheLogin() throws Exception {
		assertFalse(json(dbus("generatePrefCardAuthToken")).get("auth").asText().isBlank());
		// the account is the device's provisioned secret
		assertTrue(standInLog("stubs.dbus.Peers").contains("] getSecretValue prefCardsPassword"));
	}

	@Test
	void cardOfASurgeonGivesTheCardPage() throws Exception {
		// The expected URL comes from the stub card data for this surgeon and card name.
		JsonNode card = json(dbus("getPrefCardUrl", "{\"surgeon\":\"Alan Turing\",\"cardname\":\"Cholecystectomy\"}"));
		assertEquals("https://app.prefcards.com/card/90021?ae=4012", card.get("url").asText());
	}

	@Test
	void surgeonUserIsTheLoggedInUser() throws Exception {
		token(); // Ada Lovelace, now the device's user
		// The surgeon id in the expected URL belongs to the user that token() just logged in.
		JsonNode cards = json(dbus("getPrefCardUrl", "{\"surgeon\":\"USER\"}"));
		assertEquals("https://app.prefcards.com/cards?surgeon=7001&ae=4012", cards.get("url").asText());

		// Once the cached token is gone, "USER" has nobody to resolve to, so the reply carries an
		// error message instead of a url.
		dbus("clearTheCachedToken");
		JsonNode nobody = json(dbus("getPrefCardUrl", "{\"surgeon\":\"USER\"}"));
		assertEquals("Kindly login to perform this action.", nobody.get("errorMessage").asText());
	}

	@Test
	void unknownSurgeonOrCardIsAnError() throws Exception {
		JsonNode none = json(dbus("getPrefCardUrl", "{\"surgeon\":\"Nobody Known\"}"));
		assertFalse(none.get("status").asBoolean());
		assertEquals("Unable to find the Surgeon with name Nobody Known in prefCard App.", none.get("errorMessage").asText());
		// The surgeon is known here, so the error names the card that is missing and not the
		// surgeon.
		JsonNode noCard = json(dbus("getPrefCardUrl", "{\"surgeon\":\"Alan Turing\",\"cardname\":\"Heart Transplant\"}"));
		assertEquals("Unable to find the prefCard with name Heart Transplant in prefCard App.", noCard.get("errorMessage").asText());
	}
}
