/*
 * An upgrade command. It says where the image comes from, what kind of image it is, the target
 * version, a command id, the download URL and an MD5 checksum for it, and an available-version
 * string. It is a mutable bean filled through its setters.
 */
package com.nortevio.dto;

import com.nortevio.entity.UpgradeSource;
import com.nortevio.entity.UpgradeType;

/**
 * source and type are written and read by their @JsonValue names ("cloud"/"usb", "os"/"fpga").
 */
public class UpgradeRequest {

	private UpgradeSource source;
	private UpgradeType type;
	private String version;
	private String commandID;
	private String url;
	/**
	 * Carried as the String it arrives as. This class does not check it.
	 */
	private String md5checksum;
	/**
	 * A separate field from version. This class does not relate the two.
	 */
	private String availableVersion;

	public UpgradeSource getSource() {
		return source;
	}

	public void setSource(UpgradeSource source) {
		this.source = source;
	}

	public UpgradeType getType() {
		return type;
	}

	public void setType(UpgradeType type) {
		this.type = type;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getCommandID() {
		return commandID;
	}

	public void setCommandID(String commandID) {
		this.commandID = commandID;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMd5checksum() {
		return md5checksum;
	}

	public void setMd5checksum(String md5checksum) {
		this.md5checksum = md5checksum;
	}

	public String getAvailableVersion() {
		return availableVersion;
	}

	public void setAvailableVersion(String availableVersion) {
		this.availableVersion = availableVersion;
	}
}
