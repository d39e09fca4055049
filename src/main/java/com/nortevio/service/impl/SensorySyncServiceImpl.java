package com.nortevio.service.impl;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nortevio.entity.DocTypeCollections;
import com.nortevio.entity.SensorySyncInfo;
import com.nortevio.exception.CollectionNotFoundException;
import com.nortevio.repository.DatabaseManagerRepository;
import com.nortevio.service.SensorySyncService;
import com.nortevio.util.DateUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Keeps one sync-info document per tenant, refreshing its update time and source device on each
 * save.
 */
@Service
public class SensorySyncServiceImpl implements SensorySyncService {

	@Autowired
	DatabaseManagerRepository<SensorySyncInfo, String> databaseManagerRepository;

	@Override
	public SensorySyncInfo save() throws JsonProcessingException, CouchbaseLiteException {
		// If the tenantID property is unset, concatenation yields the id "null-sensorySyncFile".
		String id = System.getProperty("tenantID") + "-sensorySyncFile";
		SensorySyncInfo sensorySyncInfo;
		try {
			sensorySyncInfo = (SensorySyncInfo) databaseManagerRepository.getById(SensorySyncInfo.class, id);
		} catch (CollectionNotFoundException e) {
			sensorySyncInfo = new SensorySyncInfo();
			sensorySyncInfo.setId(id);
			sensorySyncInfo.setTenantID(System.getProperty("tenantID"));
			sensorySyncInfo.setCollectionType(DocTypeCollections.SENSORYSYNCINFO.getCollectionType());
		}

		// Set again so a loaded document also carries the collection type when saved.
		sensorySyncInfo.setCollectionType(DocTypeCollections.SENSORYSYNCINFO.getCollectionType());
		sensorySyncInfo.setLastUpdated(DateUtils.currentDateAndTime());
		// Null when the environment variable is unset.
		sensorySyncInfo.setFromDevice(System.getenv("AWS_IOT_THING_NAME"));
		databaseManagerRepository.save(sensorySyncInfo, sensorySyncInfo.getId());
		return sensorySyncInfo;

	}

}
