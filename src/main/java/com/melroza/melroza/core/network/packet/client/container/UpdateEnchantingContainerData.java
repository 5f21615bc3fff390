/*
 * Carries a whole EnchantingData to replace the offers on the client's enchanting screen.
 */
package com.melroza.melroza.core.network.packet.client.container;

import com.melroza.melroza.core.dto.enchanting.EnchantingData;
import com.melroza.melroza.core.network.packet.client.ClientPacket;

/**
 * New offers for the open enchanting screen.
 */
public class UpdateEnchantingContainerData extends ClientPacket {

    public EnchantingData data;

    public UpdateEnchantingContainerData(EnchantingData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // EnchantingData.toString joins items with "; ", so this one line shows every item's
        // offers.
        return "UpdateEnchantingContainerData " + data;
    }

}
