/*
 * Carries one enrollment command: a UUID command ID, a user email, a command string and an
 * auth-enable flag. It can be built empty and filled through the setters, or built in one step.
 */
package com.nortevio.entity;

import java.util.UUID;

public class Enrollment{
    /**
     * A java.util.UUID rather than a string, so a mapper has to convert text into a UUID when it
     * reads this field.
     */
    private UUID commandId ;
    private String userEmailId ;
    private String command ;
    private boolean authEnable;
    
    /**
     * Leaves commandId, userEmailId and command null and authEnable false.
     */
    public Enrollment(){}
    
    public Enrollment(UUID commandId,String userEmailId,String command, boolean authEnable ){
        this.commandId = commandId;
        this.userEmailId = userEmailId;
        this.command = command;
        this.authEnable = authEnable;
    }
    public UUID getCommandId(){
        return this.commandId;
    }
    public String getUserEmailId(){
        return this.userEmailId;
    }
    public String getCommand(){
        return this.command;
    }
    public void setCommandId(UUID commandId){
       this.commandId = commandId;
    }
    public void setUserEmailId(String userEmailId){
        this.userEmailId = userEmailId;
    }
    /**
     * The parameter is named cmd, but it still sets the command field read by getCommand.
     */
    public void setCommand(String cmd){
        this.command = cmd;
    }
	/**
	 * The is prefix exposes this flag as the bean property authEnable.
	 */
	public boolean isAuthEnable() {
		return authEnable;
	}
	public void setAuthEnable(boolean authEnable) {
		this.authEnable = authEnable;
	}
    
    
}
