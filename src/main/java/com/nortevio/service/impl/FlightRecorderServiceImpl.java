/*
 * Records and lists flight recorder entries through the shared database repository. Saving assigns
 * a random UUID, the flight recorder collection type and a creation time, then writes the entry
 * under that id. Both read methods call the same repository query: one passes a surgery id, and
 * the other passes null.
 */
package com.nortevio.service.impl;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nortevio.entity.DocTypeCollections;
import com.nortevio.entity.FlightRecorder;
import com.nortevio.exception.CollectionNotFoundException;
import com.nortevio.repository.DatabaseManagerRepository;
import com.nortevio.service.FlightRecorderService;
import com.nortevio.util.DateUtils;
import com.nortevio.util.GenUUIDUtils;

import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FlightRecorderServiceImpl implements FlightRecorderService {

	@Autowired
	DatabaseManagerRepository<FlightRecorder, UUID> databaseManagerRepository;

	@Override
	public FlightRecorder save(FlightRecorder flightRecorder){
		// Any id already on the object is overwritten here.
		flightRecorder.setId(GenUUIDUtils.getRandomUUID());
		flightRecorder.setCollectionType(DocTypeCollections.FLIGHTRECORDERCOLLECTION.getCollectionType());
		flightRecorder.setCreatedDate(DateUtils.currentDateAndTime());
		databaseManagerRepository.save(flightRecorder,flightRecorder.getId());
		return flightRecorder;
	}


	@Override
	public List<FlightRecorder> getFlightRecorderBySurgeryId(UUID id) throws JsonProcessingException, CollectionNotFoundException, CouchbaseLiteException {
		return databaseManagerRepository.getFlightRecorder(id);
	}

	@Override
	public List<FlightRecorder> getFlightRecorder() throws JsonProcessingException, CollectionNotFoundException, CouchbaseLiteException {
		// null takes the place of a surgery id, and how it is handled is left to the repository
		// query.
		return databaseManagerRepository.getFlightRecorder(null);
	}
}
