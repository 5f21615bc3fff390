package com.melroza.melroza.api;

import com.melroza.melroza.core.dto.RankTag;

import java.util.UUID;

public class RankTagAPI {

    public static final RankTag DEFAULT_TAG = new RankTag("§7[Player] ");

    /**
     * Every player carries the default tag; ranks are not handed out by this network yet.
     */
    public static RankTag getPrimaryTag(UUID uuid) {
        return DEFAULT_TAG;
    }

}
