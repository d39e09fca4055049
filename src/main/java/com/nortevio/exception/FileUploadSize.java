/*
 * Spring MVC advice for all controllers that turns an upload over the configured multipart size
 * limit into an empty 417 Expectation Failed response.
 */
package com.nortevio.exception;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.multipart.MaxUploadSizeExceededException;
import org.springframework.web.servlet.mvc.method.annotation.ResponseEntityExceptionHandler;

@ControllerAdvice
public class FileUploadSize extends ResponseEntityExceptionHandler{
	
	@ExceptionHandler(MaxUploadSizeExceededException.class)
	public  ResponseEntity<HttpStatus> handleMaxSizeException(MaxUploadSizeExceededException exc) {
		// No body is set, so clients see only the status code.
		return new ResponseEntity(HttpStatus.EXPECTATION_FAILED);
	}

}
