package com.nortevio.service;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nortevio.entity.PrefCardConfiguration;
import com.nortevio.entity.SpotifyConfiguration;
import com.nortevio.entity.ThirdpartyConfiguration;
import com.nortevio.entity.ZoomConfiguration;
import com.nortevio.exception.CollectionNotFoundException;

/**
 * Provides methods to manage third-party configurations such as Zoom, Preference Card, and Spotify.
 * This service supports saving, updating, and retrieving configuration data for various third-party integrations.
 */
public interface ThirdPartyConfigurationService {

    /**
     * Saves a new third-party configuration.
     * This method persists the provided third-party configuration in the system.
     *
     * @param thirdpartyConfig The third-party configuration to be saved.
     * @return The saved {@link ThirdpartyConfiguration} object.
     * @throws JsonProcessingException If there is an issue processing the configuration data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     */
    ThirdpartyConfiguration saveThirdpartyConfiguration(ThirdpartyConfiguration thirdpartyConfig)
            throws JsonProcessingException, CouchbaseLiteException;

    /**
     * Updates an existing third-party configuration.
     * This method modifies the details of the specified third-party configuration.
     *
     * @param thirdpartyConfig The updated third-party configuration.
     * @return The updated third-party configuration.
     * @throws JsonProcessingException If there is an issue processing the configuration data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws CollectionNotFoundException If the configuration collection is not found.
     */
    ThirdpartyConfiguration updateThirdpartyConfiguration(ThirdpartyConfiguration thirdpartyConfig)
            throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException;

    /**
     * Retrieves the third-party configuration.
     * This method fetches the currently stored third-party configuration.
     *
     * @return The retrieved third-party configuration.
     * @throws JsonProcessingException If there is an issue processing the configuration data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     */
    ThirdpartyConfiguration getThirdpartyConfiguration()
            throws JsonProcessingException, CouchbaseLiteException;

    /**
     * Updates a Zoom-specific third-party configuration.
     * This method modifies the settings for the Zoom integration in the system.
     *
     * @param zoomConfig The updated Zoom configuration.
     * @return The updated Zoom configuration.
     * @throws JsonProcessingException If there is an issue processing the configuration data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws CollectionNotFoundException If the configuration collection is not found.
     */
    ZoomConfiguration updateZoomConfiguration(ZoomConfiguration zoomConfig)
            throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException;

    /**
     * Updates the Spotify-specific third-party configuration.
     * This method modifies the settings for the Spotify integration in the system.
     *
     * @param spotifyConfiguration The updated Spotify configuration.
     * @return The updated Spotify configuration.
     * @throws JsonProcessingException If there is an issue processing the configuration data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws CollectionNotFoundException If the configuration collection is not found.
     */
    SpotifyConfiguration updateSpotifyConfiguration(SpotifyConfiguration spotifyConfiguration) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException;

    /**
     * Retrieves the Zoom-specific third-party configuration.
     * This method fetches the currently stored Zoom integration settings.
     *
     * @return The retrieved Zoom configuration.
     */
    ZoomConfiguration getZoomConfiguration();

    /**
     * Retrieves the Spotify-specific third-party configuration.
     * This method fetches the currently stored Spotify integration settings.
     *
     * @return The retrieved Spotify configuration.
     */
    SpotifyConfiguration getSpotifyConfiguration();

    /**
     * Retrieves the Preference Card-specific third-party configuration.
     * This method fetches the currently stored Preference Card integration settings.
     *
     * @return The retrieved Preference Card configuration.
     */
    PrefCardConfiguration getPrefCardConfiguration();

    /**
     * Updates the Preference Card-specific third-party configuration.
     * This method modifies the settings for the Preference Card integration in the system.
     *
     * @param prefCardConfiguration The updated Preference Card configuration.
     * @return The updated Preference Card configuration.
     * @throws JsonProcessingException If there is an issue processing the configuration data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws CollectionNotFoundException If the configuration collection is not found.
     */
    PrefCardConfiguration updatePrefCardConfiguration(PrefCardConfiguration prefCardConfiguration) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException;
}
