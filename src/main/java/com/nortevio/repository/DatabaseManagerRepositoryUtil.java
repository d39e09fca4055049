package com.nortevio.repository;

/**
 * DatabaseManagerRepositoryUtil
 */
public interface DatabaseManagerRepositoryUtil {

}
