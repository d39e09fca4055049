package com.nortevio.entity;

import java.util.UUID;

/**
 * A command published to a device topic. Serialized, it reads {"commandId":…,"command":…}.
 */
public class Message {
    private UUID commandId;
    private String command;
    public Message(){
    }
    public UUID getCommandId() {
        return commandId;
    }
    public void setCommandId(UUID commandId) {
        this.commandId = commandId;
    }
    public String getCommand() {
        return command;
    }
    public void setCommand(String command) {
        this.command = command;
    }
}
