/*
 * Stores and looks up system events in the local document store through DatabaseManagerRepository.
 * saveEevent fills in the server-side fields before saving. getEventByName returns the first event
 * that the repository matches for a name, or null.
 */
package com.nortevio.service.impl;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nortevio.entity.DocTypeCollections;
import com.nortevio.entity.Event;
import com.nortevio.repository.DatabaseManagerRepository;
import com.nortevio.service.SystemEventTrackingService;
import com.nortevio.util.DateUtils;
import com.nortevio.util.GenUUIDUtils;

import java.util.List;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SystemEventTrackingServiceIml implements SystemEventTrackingService {

	static Logger logger = LogManager.getLogger(SystemEventTrackingServiceIml.class);

	@Autowired
	DatabaseManagerRepository<Event, UUID> databaseManagerRepository;

	@Override
	public Event saveEevent(Event event) {
		logger.debug("SystemEventTrackingServiceIml.saveEevent triggered ...");
		// Any id, device name, created date or collection type set by the caller is overwritten,
		// so every call stores a new document under a fresh UUID.
		event.setId(GenUUIDUtils.getRandomUUID());
		event.setDeviceName(System.getenv("AWS_IOT_THING_NAME"));
		event.setCreatedDate(DateUtils.currentDateAndTime());
		event.setCollectionType(DocTypeCollections.EVENTCOLLECTION.getCollectionType());
		databaseManagerRepository.save(event, event.getId());
		return event;
	}

	@Override
	public Event getEventByName(String userName) throws JsonProcessingException, CouchbaseLiteException {
		logger.debug("SystemEventTrackingServiceIml.getEventByName triggered ... {}", userName);
		List<Event> eventsByName = databaseManagerRepository.getEventsByName(userName);
		logger.debug("SystemEventTrackingServiceIml.getEventByName triggered List size ...{}",
				eventsByName.size());
		// When several events match, only the first in the repository's result order is returned.
		if(null!=eventsByName && !eventsByName.isEmpty())
			return eventsByName.get(0);
		else
			return null;
	}

}
