// Stand-in for SpongeAPI 7's Key: names one kind of data a holder offers.
package org.spongepowered.api.data.key;

import org.spongepowered.api.data.value.BaseValue;

public interface Key<V extends BaseValue<?>> {
    String getId();
}
