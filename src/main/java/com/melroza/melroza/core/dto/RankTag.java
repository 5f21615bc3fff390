package com.melroza.melroza.core.dto;

public class RankTag {

    /**
     * Shown right before the player's name in chat, with its own colour codes and trailing space.
     */
    public String chatID;

    public RankTag(String chatID) {
        this.chatID = chatID;
    }

    public String getChatID() {
        return chatID;
    }

}
