/*
 * Adds a server type, defaulting to KINGDOMS, and a server ID string to CommonConfig.
 */
package com.melroza.plugin.config;

import com.melroza.common.config.CommonConfig;
import com.melroza.common.dto.data.server.ServerType;

public class Config extends CommonConfig {
    public ServerType serverType = ServerType.KINGDOMS;
    public String serverID = "";
}
