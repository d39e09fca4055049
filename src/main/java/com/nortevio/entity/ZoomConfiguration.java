/*
 * Holds Zoom account and client credentials: an account ID, an authentication client ID and
 * secret, and a web SDK client ID and secret, all as plain strings. Jackson skips unknown JSON
 * properties when reading it, and the getters return the stored values unchanged.
 */
package com.nortevio.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ZoomConfiguration {

    /**
     * All five fields start null and are set independently, so any subset may be present.
     */
    private String zoomAccountID;
    private String zoomAuthenticationClientID;
    private String zoomAuthenticationClientSecret;
    private String zoomWebSDKClientID;
    private String zoomWebSDKClientSecret;

    public String getZoomAccountID() {
        return zoomAccountID;
    }

    public void setZoomAccountID(String zoomAccountID) {
        this.zoomAccountID = zoomAccountID;
    }

    public String getZoomAuthenticationClientID() {
        return zoomAuthenticationClientID;
    }

    public void setZoomAuthenticationClientID(String zoomAuthenticationClientID) {
        this.zoomAuthenticationClientID = zoomAuthenticationClientID;
    }

    /**
     * The secrets have public getters like every other field, so Jackson includes them when it
     * writes this object to JSON.
     */
    public String getZoomAuthenticationClientSecret() {
        return zoomAuthenticationClientSecret;
    }

    public void setZoomAuthenticationClientSecret(
            String zoomAuthenticationClientSecret) {
        this.zoomAuthenticationClientSecret = zoomAuthenticationClientSecret;
    }

    public String getZoomWebSDKClientID() {
        return zoomWebSDKClientID;
    }

    public void setZoomWebSDKClientID(String zoomWebSDKClientID) {
        this.zoomWebSDKClientID = zoomWebSDKClientID;
    }

    public String getZoomWebSDKClientSecret() {
        return zoomWebSDKClientSecret;
    }

    public void setZoomWebSDKClientSecret(String zoomWebSDKClientSecret) {
        this.zoomWebSDKClientSecret = zoomWebSDKClientSecret;
    }

}
