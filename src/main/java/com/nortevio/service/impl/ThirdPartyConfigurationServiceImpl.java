/*
 * Manages the third-party configuration document for this device, holding Zoom, Spotify and
 * PrefCard sections, found through the AWS_IOT_THING_NAME value stored as its deviceId. Save
 * creates a new document. Each update method fetches the current document, replaces one section or
 * all three, stamps the update time and writes it back under the same id. If no document exists,
 * the whole-document update returns null without writing, while the per-section updates throw
 * CollectionNotFoundException. The per-section getters print any repository error and return null,
 * the same result as when no document exists.
 */
package com.nortevio.service.impl;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nortevio.entity.DocTypeCollections;
import com.nortevio.entity.PrefCardConfiguration;
import com.nortevio.entity.SpotifyConfiguration;
import com.nortevio.entity.ThirdpartyConfiguration;
import com.nortevio.entity.ZoomConfiguration;
import com.nortevio.exception.CollectionNotFoundException;
import com.nortevio.repository.DatabaseManagerRepository;
import com.nortevio.service.ThirdPartyConfigurationService;
import com.nortevio.util.DateUtils;
import com.nortevio.util.GenUUIDUtils;

import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;

@Service
public class ThirdPartyConfigurationServiceImpl implements ThirdPartyConfigurationService {

	@Autowired
	DatabaseManagerRepository<ThirdpartyConfiguration, UUID> databaseManagerRepository;

	@Override
	public ThirdpartyConfiguration saveThirdpartyConfiguration(
			ThirdpartyConfiguration thirdpartyConfiguration)
			throws JsonProcessingException, CouchbaseLiteException {
		// The thing name becomes deviceId, which is the key every later fetch in this class uses.
		// Nothing here checks for an existing document, so each call adds another one with the
		// same deviceId.
		thirdpartyConfiguration.setDeviceId(System.getenv("AWS_IOT_THING_NAME"));
		thirdpartyConfiguration.setId(GenUUIDUtils.getRandomUUID());
		thirdpartyConfiguration.setCollectionType(DocTypeCollections.THIRDPARTYCONFIGURATIONCOLLECTION.getCollectionType());
		thirdpartyConfiguration.setCreatedDate(DateUtils.currentDateAndTime());
		databaseManagerRepository.save(thirdpartyConfiguration, thirdpartyConfiguration.getId());
		return thirdpartyConfiguration;
	}

	@Override
	public ThirdpartyConfiguration updateThirdpartyConfiguration(
			ThirdpartyConfiguration thirdpartyConfiguration)
			throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {
		ThirdpartyConfiguration configuration = databaseManagerRepository.fetchThirdPartyConfiguration(System.getenv("AWS_IOT_THING_NAME"));
		// When no document exists for this device, nothing is written and null is returned.
		if(null!=configuration) {
			// All three sections are copied from the request as given, so a request carrying only
			// a Zoom section passes null for Spotify and PrefCard. Unlike the per-section updates,
			// this path does not set updatedBy.
			configuration.setZoomConfiguration(thirdpartyConfiguration.getZoomConfiguration());
			configuration.setSpotifyConfiguration(thirdpartyConfiguration.getSpotifyConfiguration());
			configuration.setPrefCardConfiguration(thirdpartyConfiguration.getPrefCardConfiguration());
			configuration.setUpdatedDate(DateUtils.currentDateAndTime());
			databaseManagerRepository.update(configuration, configuration.getId());	
		}
		return configuration;
	}

	@Override
	public ThirdpartyConfiguration getThirdpartyConfiguration() throws JsonProcessingException, CouchbaseLiteException {
		return databaseManagerRepository.fetchThirdPartyConfiguration(System.getenv("AWS_IOT_THING_NAME"));
	}

	@Override
	public ZoomConfiguration updateZoomConfiguration(ZoomConfiguration zoomConfiguration)
			throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {
		ThirdpartyConfiguration configuration = databaseManagerRepository.fetchThirdPartyConfiguration(System.getenv("AWS_IOT_THING_NAME"));
		if (configuration == null) {
			throw new CollectionNotFoundException();
		}
		configuration.setZoomConfiguration(zoomConfiguration);
		// updatedBy is the name of the Spring Security authentication on the current thread, or an
		// empty string when the context holds none, for example when no request context exists.
		configuration.setUpdatedBy((SecurityContextHolder.getContext().getAuthentication() != null)
				? SecurityContextHolder.getContext().getAuthentication().getName()
				: "");
		configuration.setUpdatedDate(DateUtils.currentDateAndTime());
		databaseManagerRepository.update(configuration, configuration.getId());
		// The argument is returned as passed in, not the stored document.
		return zoomConfiguration;
	}

	@Override
	public SpotifyConfiguration updateSpotifyConfiguration(SpotifyConfiguration spotifyConfiguration)
			throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {
		ThirdpartyConfiguration configuration = databaseManagerRepository.fetchThirdPartyConfiguration(System.getenv("AWS_IOT_THING_NAME"));
		if (configuration == null) {
			throw new CollectionNotFoundException();
		}
		configuration.setSpotifyConfiguration(spotifyConfiguration);
		configuration.setUpdatedBy((SecurityContextHolder.getContext().getAuthentication() != null)
				? SecurityContextHolder.getContext().getAuthentication().getName()
				: "");
		configuration.setUpdatedDate(DateUtils.currentDateAndTime());
		databaseManagerRepository.update(configuration, configuration.getId());
		return spotifyConfiguration;
	}

	@Override
	public PrefCardConfiguration updatePrefCardConfiguration(PrefCardConfiguration prefCardConfiguration)
			throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {
		ThirdpartyConfiguration configuration = databaseManagerRepository.fetchThirdPartyConfiguration(System.getenv("AWS_IOT_THING_NAME"));
		if (configuration == null) {
			throw new CollectionNotFoundException();
		}
		configuration.setPrefCardConfiguration(prefCardConfiguration);
		configuration.setUpdatedBy((SecurityContextHolder.getContext().getAuthentication() != null)
				? SecurityContextHolder.getContext().getAuthentication().getName()
				: "");
		configuration.setUpdatedDate(DateUtils.currentDateAndTime());
		databaseManagerRepository.update(configuration, configuration.getId());
		return prefCardConfiguration;
	}

	@Override
	public ZoomConfiguration getZoomConfiguration() {
		try {
			ThirdpartyConfiguration thirdpartyConfiguration = databaseManagerRepository.fetchThirdPartyConfiguration(System.getenv("AWS_IOT_THING_NAME"));
			return thirdpartyConfiguration != null ? thirdpartyConfiguration.getZoomConfiguration() : null;
		}catch(JsonProcessingException | CouchbaseLiteException e) {
			// Errors are printed instead of rethrown, so a failed read and a missing document both
			// give the caller null.
			e.printStackTrace();
			return null;
		}	
	}

	@Override
	public SpotifyConfiguration getSpotifyConfiguration() {
		try {
			ThirdpartyConfiguration thirdpartyConfiguration = databaseManagerRepository.fetchThirdPartyConfiguration(System.getenv("AWS_IOT_THING_NAME"));
			return thirdpartyConfiguration != null ? thirdpartyConfiguration.getSpotifyConfiguration() : null;
		}catch(JsonProcessingException | CouchbaseLiteException e) {
			e.printStackTrace();
			return null;
		}		
	}

	@Override
	public PrefCardConfiguration getPrefCardConfiguration() {
		try {
			ThirdpartyConfiguration thirdpartyConfiguration = databaseManagerRepository.fetchThirdPartyConfiguration(System.getenv("AWS_IOT_THING_NAME"));
			return thirdpartyConfiguration != null ? thirdpartyConfiguration.getPrefCardConfiguration() : null;
		}catch(JsonProcessingException | CouchbaseLiteException e) {
			e.printStackTrace();
			return null;
		}
	}

}
