// Stand-in for SpongeAPI 7's (mutable) Value.
package org.spongepowered.api.data.value.mutable;

import org.spongepowered.api.data.value.BaseValue;

public interface Value<E> extends BaseValue<E> {
}
