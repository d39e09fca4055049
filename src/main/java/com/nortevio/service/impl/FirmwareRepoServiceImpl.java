/*
 * Stores, reads, updates and deletes firmware repository documents through the shared generic
 * database repository, keyed by UUID. Saving stamps a fresh random id, the firmware collection
 * type and a creation time before writing. Updating stamps an update time and reapplies the
 * collection type, but keeps the caller's id. Deleting first loads the document, then passes it
 * with its id to the repository.
 */
package com.nortevio.service.impl;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nortevio.entity.DocTypeCollections;
import com.nortevio.entity.FirmwareRepo;
import com.nortevio.exception.CollectionNotFoundException;
import com.nortevio.repository.DatabaseManagerRepository;
import com.nortevio.service.FirmwareRepoService;
import com.nortevio.util.DateUtils;
import com.nortevio.util.GenUUIDUtils;

import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FirmwareRepoServiceImpl implements FirmwareRepoService {

	@Autowired
	DatabaseManagerRepository<FirmwareRepo, UUID> databaseManagerRepository;

	@Override
	public FirmwareRepo save(FirmwareRepo firmwareRepo) {
		// A new id is generated on every call, so any id the caller set is replaced, and saving
		// the same object twice writes two documents.
		firmwareRepo.setId(GenUUIDUtils.getRandomUUID());
		firmwareRepo.setCollectionType(DocTypeCollections.FIRMWAREREPO.getCollectionType());
		firmwareRepo.setCreatedDate(DateUtils.currentDateAndTime());
		databaseManagerRepository.save(firmwareRepo,firmwareRepo.getId());
		return firmwareRepo;
	}


	@Override
	public FirmwareRepo getFirmwareById(UUID id) throws JsonProcessingException, CollectionNotFoundException, CouchbaseLiteException {
		return (FirmwareRepo) databaseManagerRepository.getById(FirmwareRepo.class, id);
	}

	@Override
	public FirmwareRepo updateFirmwareById(FirmwareRepo firmwareRepo) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException{
		firmwareRepo.setUpdatedDate(DateUtils.currentDateAndTime());
		firmwareRepo.setCollectionType(DocTypeCollections.FIRMWAREREPO.getCollectionType());
		// The id is taken from the incoming object as it is.
		databaseManagerRepository.update(firmwareRepo,firmwareRepo.getId());
		return firmwareRepo;
	}

	@Override
	public void deleteById(UUID id) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {
		FirmwareRepo firmware = (FirmwareRepo) databaseManagerRepository.getById(FirmwareRepo.class,id);
		databaseManagerRepository.deleteById(firmware,firmware.getId());
	}

}
