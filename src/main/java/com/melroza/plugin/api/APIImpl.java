/*
 * Implements the API by forwarding each lookup to the user or kingdom manager held on
 * Plugin.instance. getInstance creates one shared object on its first call and returns that same
 * object on every later call.
 */
package com.melroza.plugin.api;

import com.melroza.common.dto.database.PKingdom;
import com.melroza.common.dto.database.PUser;
import com.melroza.plugin.Plugin;

import java.util.UUID;

public class APIImpl implements API {

    public static APIImpl instance;

    public static APIImpl getInstance() {
        if (instance == null) {
            instance = new APIImpl();
        }
        return instance;
    }

    @Override
    public PUser getUser(UUID uuid) {
        return Plugin.instance.userManager.getUser(uuid);
    }

    @Override
    public PKingdom getKingdom(UUID uuid) {
        return Plugin.instance.kingdomsManager.getKingdom(uuid);
    }
}
