/*
 * Holds a pref card email address and password as plain strings with getters and setters; Jackson
 * skips unknown JSON properties when reading it.
 */
package com.nortevio.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PrefCardConfiguration {

    /**
     * Both fields start null and are set independently, so either may be missing.
     */
    private String prefCardEmailAddress;
    private String prefCardPass;

    public String getPrefCardEmailAddress() {
        return prefCardEmailAddress;
    }

    public void setPrefCardEmailAddress(String prefCardEmailAddress) {
        this.prefCardEmailAddress = prefCardEmailAddress;
    }

    public String getPrefCardPass() {
        return prefCardPass;
    }

    public void setPrefCardPass(String prefCardPass) {
        this.prefCardPass = prefCardPass;
    }

}
