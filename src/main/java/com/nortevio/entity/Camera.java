/*
 * Plain bean pairing one supported-resolution string with a list of supported frame-rate strings.
 * The getter and setter pass the list reference itself, so a change made through either side is
 * seen by both.
 */
package com.nortevio.entity;

import java.util.List;

public class Camera{
	private String supportedResolution ;
	private List<String> supportedFps ;

	public String getSupportedResolution(){
		return this.supportedResolution;
	}
	public void setSupportedResolution(String supportedResolution){
		this.supportedResolution = supportedResolution;
	}
	public List<String> getSupportedFps(){
		return this.supportedFps;
	}
	public void setSupportedFps(List<String> supportedFps){
		this.supportedFps = supportedFps;
	}
}
