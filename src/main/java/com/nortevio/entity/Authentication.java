package com.nortevio.entity;

import java.util.UUID;

/**
 * Fields are set only by this constructor. There are no setters, so a value cannot be changed
 * later.
 */
public class Authentication {
    private UUID commandId;
    private String command;
    public Authentication(UUID commandId,String command){
        this.commandId = commandId;
        this.command = command;
    }
    public UUID getCommandId() {
        return commandId;
    }
    public String getCommand() {
        return command;
    }
}
