// Stand-in for Pixelmon's PixelmonStorage (another mod of the host): holder of the party and PC managers.
package com.pixelmongenerations.core.storage;

public class PixelmonStorage {
    public static final PokeballManager pokeBallManager = new PokeballManager();
    public static final ComputerManager computerManager = new ComputerManager();
}
