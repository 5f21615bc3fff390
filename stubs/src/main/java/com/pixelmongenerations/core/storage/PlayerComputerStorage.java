// Stand-in for Pixelmon's PlayerComputerStorage (another mod of the host): a player's PC boxes.
package com.pixelmongenerations.core.storage;

public class PlayerComputerStorage {
    public static final int BOX_COUNT = 8;
    private final ComputerBox[] boxes = new ComputerBox[BOX_COUNT];

    public PlayerComputerStorage() {
        for (int i = 0; i < BOX_COUNT; i++) boxes[i] = new ComputerBox();
    }

    /** Boxes in index order. */
    public ComputerBox[] getBoxList() {
        return boxes;
    }

    public ComputerBox getBox(int index) {
        return boxes[index];
    }
}
