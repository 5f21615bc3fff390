package com.melroza.plugin.manager;

import com.melroza.common.dto.data.server.ServerData;
import com.melroza.common.dto.redis.data.ERequestAllServerData;
import com.melroza.common.utils.Cache;
import com.melroza.plugin.Plugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class CacheManager {

    /**
     * Each load blocks until ERequestAllServerData gets its reply, whose data list is read; no
     * reply gives an empty list.
     */
    public Cache<List<ServerData>> serverListCache = new Cache<>(
            () -> Optional.ofNullable(new ERequestAllServerData()
                    .sendAndWait(Plugin.instance)
                    .getResponse())
                    .map(response -> response.data)
                    .orElse(new ArrayList<>()),
            1000L
    );

}
