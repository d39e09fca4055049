package com.nortevio.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Carries only the BaseEntity fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FirmwareRepo extends BaseEntity {
}
