/*
 * Exposes create, read, update and delete operations on firmware records under /firmware. Each
 * handler passes its request body or UUID path variable straight to FirmwareRepoService and turns
 * the result or exception into an HTTP response. The read, update and delete handlers share one
 * mapping of checked exceptions: a missing collection becomes 404, a Jackson processing error 400
 * and a Couchbase Lite error 500. The add handler catches nothing, so any exception from save
 * reaches Spring's default error handling.
 */
package com.nortevio.controller;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nortevio.entity.FirmwareRepo;
import com.nortevio.exception.CollectionNotFoundException;
import com.nortevio.service.FirmwareRepoService;

import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/firmware")
public class FirmwareRepoController {

	@Autowired
	FirmwareRepoService firmwareRepoService;

	@PostMapping("/addFirm")
	public ResponseEntity<FirmwareRepo> add(@RequestBody FirmwareRepo firmwareRepo) {
		// The response body is the object the service returns, not the request object.
		FirmwareRepo result = firmwareRepoService.save(firmwareRepo);
		return new ResponseEntity<>(result, HttpStatus.CREATED);
	}

	@GetMapping(value = "/getFirmwareById/{id}")
	public ResponseEntity<FirmwareRepo> getFirmwareById(@PathVariable UUID id) {
		try {
			FirmwareRepo result = firmwareRepoService.getFirmwareById(id);
			return new ResponseEntity<>(result, HttpStatus.OK);
		} catch (CollectionNotFoundException e) {
			return new ResponseEntity<>(HttpStatus.NOT_FOUND);
		} catch (JsonProcessingException e) {
			return new ResponseEntity<>(HttpStatus.BAD_REQUEST);
		} catch (CouchbaseLiteException e) {
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	@PutMapping(value = "/updateFirmwareById")
	public ResponseEntity<FirmwareRepo> updateFirmwareById(@RequestBody FirmwareRepo firmwareRepo) {
		try {
			FirmwareRepo result = firmwareRepoService.updateFirmwareById(firmwareRepo);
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
	 * The mapping has no leading slash; Spring joins it to /firmware, giving
	 * /firmware/deleteFirmById/{id}.
	 */
	@DeleteMapping(value = "deleteFirmById/{id}")
	public ResponseEntity<FirmwareRepo> deleteById(@PathVariable UUID id) {
		try {
			firmwareRepoService.deleteById(id);
			// Success gives 200 with an empty body, even though the declared body type is
			// FirmwareRepo.
			return new ResponseEntity<>(HttpStatus.OK);
		} catch (CollectionNotFoundException e) {
			return new ResponseEntity<>(HttpStatus.NOT_FOUND);
		} catch (JsonProcessingException e) {
			return new ResponseEntity<>(HttpStatus.BAD_REQUEST);
		} catch (CouchbaseLiteException e) {
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

}
