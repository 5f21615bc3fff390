/*
 * Holds a player's inventory as four lists of strings: armour, main, off hand and ender chest. The
 * no-argument constructor leaves every list empty; the other stores the given list references as
 * passed.
 */
package com.melroza.common.dto.data.player;

import com.melroza.common.dto.data.SerializableDataImpl;

import java.util.ArrayList;
import java.util.List;

public class PlayerInventory extends SerializableDataImpl {

    public PlayerInventory(List<String> armour, List<String> main, List<String> offHand, List<String> enderChest) {
        this.armour = armour;
        this.main = main;
        this.offHand = offHand;
        this.enderChest = enderChest;
    }

    public PlayerInventory() {}

    public List<String> armour = new ArrayList<String>();
    public List<String> main = new ArrayList<String>();
    public List<String> offHand = new ArrayList<String>();
    public List<String> enderChest = new ArrayList<String>();
}
