/*
 * Checked exception with only a no-argument constructor, so no message or cause.
 */
package com.nortevio.exception;

/**
 * ContactAssignAlreadyExists
 */
public class ContactAssignAlreadyExists extends Exception{

	private static final long serialVersionUID = 1L;
	
	

}
