/*
 * Three flags saying which link types are available: LAN, Wi-Fi and cellular; Jackson skips
 * unknown JSON properties when reading it.
 */
package com.nortevio.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NetworkAccess {

    private boolean isLAN;
    private boolean isWifi;
    private boolean isCellular;

    public NetworkAccess() {
        super();
    }

    public NetworkAccess(boolean isLAN, boolean isWifi, boolean isCellular) {
        super();
        this.isLAN = isLAN;
        this.isWifi = isWifi;
        this.isCellular = isCellular;
    }

    /**
     * The accessors drop the is prefix of the fields, so under Jackson's default naming the JSON
     * keys come from the method names, for example lan, wifi and cellular.
     */
    public boolean isLAN() {
        return isLAN;
    }

    public void setLAN(boolean isLAN) {
        this.isLAN = isLAN;
    }

    public boolean isWifi() {
        return isWifi;
    }

    public void setWifi(boolean isWifi) {
        this.isWifi = isWifi;
    }

    public boolean isCellular() {
        return isCellular;
    }

    public void setCellular(boolean isCellular) {
        this.isCellular = isCellular;
    }

}
