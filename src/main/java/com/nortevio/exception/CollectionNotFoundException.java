/*
 * Checked exception declared by repository lookups; it carries no message or cause.
 */
package com.nortevio.exception;

/**
 * CollectionNotFoundException
 */
public class CollectionNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

}
