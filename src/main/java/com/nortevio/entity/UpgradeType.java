/*
 * Kinds of upgrade; Jackson writes each constant as its type string, so FPGA appears as fpga.
 */
package com.nortevio.entity;

import com.fasterxml.jackson.annotation.JsonValue;

public enum UpgradeType {
    OS("os"), FPGA("fpga");

    private String type;

    UpgradeType() {

    }

    UpgradeType(String type) {
        this.type = type;
    }

    @JsonValue
    public String getType() {
        return type;
    }
}
