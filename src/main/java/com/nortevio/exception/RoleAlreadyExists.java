/*
 * Checked exception without message or cause, built only through the implicit constructor.
 */
package com.nortevio.exception;

/**
 * RoleAlreadyExists
 */
public class RoleAlreadyExists extends Exception {

	private static final long serialVersionUID = 7772778732202303744L;

	


}
