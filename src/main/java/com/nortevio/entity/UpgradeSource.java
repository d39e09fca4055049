/*
 * Where an upgrade comes from; Jackson writes each constant as its source string, so CLOUD appears
 * as cloud.
 */
package com.nortevio.entity;

import com.fasterxml.jackson.annotation.JsonValue;

public enum UpgradeSource {

    CLOUD("cloud"), USB("usb");

    private String source;

    UpgradeSource() {

    }

    UpgradeSource(String source) {
        this.source = source;
    }

    @JsonValue
    public String getSource() {
        return source;
    }
}
