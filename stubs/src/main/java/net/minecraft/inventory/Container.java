// Stand-in for Minecraft 1.12.2's Container (an open screen's server side; subclassed by the companion code).
package net.minecraft.inventory;

public class Container {
}
