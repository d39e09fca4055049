/*
 * A one-constant enum whose @JsonValue getter makes Jackson write "ElsaDBCollection" wherever
 * ELSADBCOLLECTION is serialized.
 */
package com.nortevio.entity;

import com.fasterxml.jackson.annotation.JsonValue;

public enum DBTypeCollections {
	
    ELSADBCOLLECTION("ElsaDBCollection");

    private String collectionType;

    private DBTypeCollections(String collectionType) {
        this.collectionType = collectionType;
    }

    @JsonValue
    public String getCollectionType() {
        return collectionType;
    }
}
