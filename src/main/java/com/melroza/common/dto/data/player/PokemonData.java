/*
 * Stores a player's Pokémon as a single party string plus a list of boxes, each box holding a list
 * of NBT strings; the defaults are an empty string and no boxes.
 */
package com.melroza.common.dto.data.player;

import com.melroza.common.dto.data.SerializableDataImpl;

import java.util.ArrayList;
import java.util.List;

public class PokemonData extends SerializableDataImpl {

    public PokemonData(String partyData, List<BoxData> boxes) {
        this.partyData = partyData;
        this.boxes = boxes;
    }

    public PokemonData() {}

    public String partyData = "";
    public List<BoxData> boxes = new ArrayList<BoxData>();

    public static class BoxData {

        public BoxData(List<String> NBTs) {
            this.NBTs = NBTs;
        }

        public BoxData() {}

        /**
         * The no-argument BoxData constructor leaves this list null rather than empty.
         */
        public List<String> NBTs;
    }

}
