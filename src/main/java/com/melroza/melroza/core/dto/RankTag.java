package com.melroza.melroza.core.dto;

public class RankTag {

    public String name;
    // Shown right before the player's name in chat, with its own colour codes and trailing space.
    public String chatID;

    public RankTag(String name, String chatID) {
        this.name = name;
        this.chatID = chatID;
    }

    public String getChatID() {
        return chatID;
    }

}
