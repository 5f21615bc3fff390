package com.melroza.common.dto.data;

import com.melroza.common.dto.data.player.PlayerTabListInfo;
import com.melroza.common.dto.server_data.ServerBase;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Network users are indexed by name and by UUID in two separate maps; nothing here keeps them in
 * step.
 */
public class NetworkUsersData {
    public ServerBase servers = new ServerBase();
    public Map<String, UUID> networkUsersNamesToUuids = new HashMap<>();
    public Map<UUID, String> networkUsersUuidsToNames = new HashMap<>();
    public Map<UUID, PlayerTabListInfo> nonLocalTabListInfos = new HashMap<>();
}
