// Stand-in for SpongeAPI 7's Order: when a listener runs, earliest first.
package org.spongepowered.api.event;

public enum Order {
    PRE, AFTER_PRE, FIRST, EARLY, DEFAULT, LATE, LAST, BEFORE_POST, POST
}
