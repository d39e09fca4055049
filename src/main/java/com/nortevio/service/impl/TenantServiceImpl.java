/*
 * Creates, reads, updates and deletes tenant documents through DatabaseManagerRepository, marking
 * each one with the tenant collection type. getTenant looks up the tenant whose tenantID equals
 * the "tenantID" system property. save assigns a new id, while update and delete work on an id
 * that already exists.
 */
package com.nortevio.service.impl;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nortevio.dto.Search;
import com.nortevio.entity.DocTypeCollections;
import com.nortevio.entity.Tenant;
import com.nortevio.exception.CollectionNotFoundException;
import com.nortevio.repository.DatabaseManagerRepository;
import com.nortevio.service.TenantService;
import com.nortevio.util.DateUtils;
import com.nortevio.util.GenUUIDUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TenantServiceImpl implements TenantService {

	private static Logger logger = LogManager.getLogger(TenantServiceImpl.class);

	@Autowired
	DatabaseManagerRepository<Tenant, UUID> databaseManagerRepository;

	@Override
	public Tenant save(Tenant tenant) {
		// Any id supplied by the caller is replaced, so save always creates a new document.
		tenant.setId(GenUUIDUtils.getRandomUUID());
		tenant.setCollectionType(DocTypeCollections.TENANTCOLLECTION.getCollectionType());
		tenant.setCreatedDate(DateUtils.currentDateAndTime());
		databaseManagerRepository.save(tenant, tenant.getId());
		return tenant;
	}

	@Override
	public Tenant getTenant() throws JsonProcessingException, CollectionNotFoundException {
		try {
			List<Tenant> tenatInfo = databaseManagerRepository.getTenantInformation(buildTenantSearch());
			if (null != tenatInfo && !tenatInfo.isEmpty())
				return tenatInfo.get(0);
		} catch (JsonProcessingException e) {
			logger.error(String.format("TenantServiceImpl.getTenant.JsonProcessingException %s", e));
		} catch (CouchbaseLiteException e) {
			logger.error(String.format("TenantServiceImpl.getTenant.CouchbaseLiteException %s", e));
		}
		// An empty Tenant is returned both when nothing matches and when the query fails, so
		// callers cannot tell the two cases apart and never receive null.
		return new Tenant();
	}

	@Override
	public Tenant updateTenant(Tenant tenant)
			throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {
		// The caller's id is kept and used as the document key, so it must be set to the id of an
		// existing tenant.
		tenant.setUpdatedDate(DateUtils.currentDateAndTime());
		tenant.setCollectionType(DocTypeCollections.TENANTCOLLECTION.getCollectionType());
		databaseManagerRepository.update(tenant, tenant.getId());
		return tenant;
	}

	@Override
	public void deleteTenant(UUID id) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {
		// The tenant is loaded first so that the delete call gets a full entity carrying the
		// collection type; if no tenant has this id, the calls below fail.
		Tenant tenant = (Tenant) databaseManagerRepository.getById(Tenant.class, id);
		tenant.setCollectionType(DocTypeCollections.TENANTCOLLECTION.getCollectionType());
		databaseManagerRepository.deleteById(tenant, tenant.getId());
	}

	private Search buildTenantSearch() {
		Search search = new Search();
		search.setType(DocTypeCollections.TENANTCOLLECTION.getCollectionType());
		Map<String, String> conditionMap = new HashMap<String, String>();
		// This is read from JVM system properties, not environment variables; if the property is
		// unset, the condition value is null.
		conditionMap.put("tenantID", System.getProperty("tenantID"));
		search.setConditions(conditionMap);
		return search;
	}

}
