/*
 * Carries what one tab list entry needs: username, skin value and signature, latency, game mode as
 * an int and the name to show, all set through the constructor.
 */
package com.melroza.common.dto.data.player;

public class PlayerTabListInfo {

    public String username;
    public String skinValue;
    public String skinSignature;
    public int latency;
    public int gameMode;
    public String tabListName;

    public PlayerTabListInfo(String username, String skinValue, String skinSignature, int latency, int gameMode, String tabListName) {
        this.username = username;
        this.skinValue = skinValue;
        this.skinSignature = skinSignature;
        this.latency = latency;
        this.gameMode = gameMode;
        this.tabListName = tabListName;
    }
}
