package com.nortevio.service;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nortevio.entity.Event;

/**
 * Saves and retrieves tracked system events.
 */
public interface SystemEventTrackingService {
	
	Event saveEevent(Event event);

	/**
	 * Looks up a stored event by its user name.
	 */
	Event getEventByName(String userName) throws JsonProcessingException, CouchbaseLiteException;

}
