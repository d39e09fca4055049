package com.nortevio.entity;

/**
 * Has no members: VoiceCommandService, its only user, has no implementation.
 */
public class VoiceCommand {
}
