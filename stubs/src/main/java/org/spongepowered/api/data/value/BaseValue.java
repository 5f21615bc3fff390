// Stand-in for SpongeAPI 7's BaseValue: a value of some data.
package org.spongepowered.api.data.value;

public interface BaseValue<E> {
    E get();
}
