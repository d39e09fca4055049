/*
 * Wraps a list of scanned Wi-Fi entries under the single JSON key result.
 */
package com.nortevio.dto;

import java.util.List;

public class ResultResponse {
	private List<ScannedWifiResponse> result;

	public List<ScannedWifiResponse> getResult() {
		return result;
	}

	public void setResult(List<ScannedWifiResponse> list) {
		this.result = list;
	}
	

}
