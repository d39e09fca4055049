/*
 * Serves the role list by handing the call straight to the shared document repository, typed here
 * for Role with UUID ids. It adds no filtering or mapping, and repository errors reach the caller
 * unchanged.
 */
package com.nortevio.service.impl;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nortevio.entity.Role;
import com.nortevio.repository.DatabaseManagerRepository;
import com.nortevio.service.RoleService;

import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RoleServiceImpl implements RoleService {

	@Autowired
	DatabaseManagerRepository<Role, UUID> databaseManagerRepository;

	@Override
	public List<Role> getAllRole() throws JsonProcessingException, CouchbaseLiteException {
		return databaseManagerRepository.getAllRole();
	}
}
