/*
 * Describes a cellular modem: a connection flag, identity strings such as IMEI, manufacturer,
 * model and ICCID, signal values and provider as text, and a nested Statics object. It only stores
 * what its setters are given and is written by Jackson.
 */
package com.nortevio.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.nortevio.entity.Statics;

/**
 * Null strings and a null statics object are left out of the JSON, while connected is a primitive
 * and is always written, as false when never set.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModemResponse {
	private boolean connected;
	private String modemIMEI;
	private String mfgName;
	private String model;
	private String iccid;
	/**
	 * Both signalStrength and signal are free text, and nothing here ties one to the other.
	 */
	private String signalStrength;
	private String signal;
	private String networkProvider;

	private Statics statics;

			
	public boolean isConnected() {
		return connected;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public String getModemIMEI() {
		return modemIMEI;
	}

	public void setModemIMEI(String modemIMEI) {
		this.modemIMEI = modemIMEI;
	}

	public String getMfgName() {
		return mfgName;
	}

	public void setMfgName(String mfgName) {
		this.mfgName = mfgName;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getIccid() {
		return iccid;
	}

	public void setIccid(String iccid) {
		this.iccid = iccid;
	}

	public Statics getStatics() {
		return statics;
	}

	public void setStatics(Statics statics) {
		this.statics = statics;
	}

	

	public String getSignalStrength() {
		return signalStrength;
	}

	public void setSignalStrength(String signalStrength) {
		this.signalStrength = signalStrength;
	}

	public String getSignal() {
		return signal;
	}

	public void setSignal(String signal) {
		this.signal = signal;
	}

	public String getNetworkProvider() {
		return networkProvider;
	}

	public void setNetworkProvider(String networkProvider) {
		this.networkProvider = networkProvider;
	}

}
