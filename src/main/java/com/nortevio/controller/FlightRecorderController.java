/*
 * Serves flight recorder entries under /flightRecorder. A POST stores one entry, and two GETs
 * return lists: either every entry or those matching one id. Each handler only delegates to
 * FlightRecorderService and maps outcomes to status codes, so all storage and lookup logic lives
 * there.
 */
package com.nortevio.controller;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nortevio.entity.FlightRecorder;
import com.nortevio.exception.CollectionNotFoundException;
import com.nortevio.service.FlightRecorderService;

import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/flightRecorder")
public class FlightRecorderController {
	
	@Autowired
	FlightRecorderService flightRecorderService;
	
	/**
	 * Any exception from save, checked or unchecked, becomes 500 with no body and no log line, so
	 * the cause is not visible to the client.
	 */
	@PostMapping
	public ResponseEntity<FlightRecorder> addFlightRecorder(@RequestBody FlightRecorder flightRecorder){
		try {
			FlightRecorder result = flightRecorderService.save(flightRecorder);
			return new ResponseEntity<>(result, HttpStatus.CREATED);
		} catch (Exception e) {
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}
	
	
	/**
	 * The path id goes to getFlightRecorderBySurgeryId, so one id can yield several entries. A
	 * missing collection gives 404, a JSON error 400 and a Couchbase Lite error 500.
	 */
	@GetMapping(value = "/{id}")
	public ResponseEntity<List<FlightRecorder>> getFlightRecorderById(@PathVariable UUID id){
		try {
			List<FlightRecorder> result = flightRecorderService.getFlightRecorderBySurgeryId(id);
			return new ResponseEntity<>(result, HttpStatus.OK);
		} catch (CollectionNotFoundException e) {
			return new ResponseEntity<>(HttpStatus.NOT_FOUND);
		} catch (JsonProcessingException e) {
			return new ResponseEntity<>(HttpStatus.BAD_REQUEST);
		} catch (CouchbaseLiteException e) {
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}
	
	/**
	 * Unchecked exceptions are not caught here and reach Spring's default handler, unlike in
	 * addFlightRecorder.
	 */
	@GetMapping
	public ResponseEntity<List<FlightRecorder>> getFlightRecorder(){
		try {
			List<FlightRecorder> result = flightRecorderService.getFlightRecorder();
			return new ResponseEntity<>(result, HttpStatus.OK);
		} catch (CollectionNotFoundException e) {
			return new ResponseEntity<>(HttpStatus.NOT_FOUND);
		} catch (JsonProcessingException e) {
			return new ResponseEntity<>(HttpStatus.BAD_REQUEST);
		} catch (CouchbaseLiteException e) {
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

}
