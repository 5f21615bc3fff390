/*
 * Abstract base for a server entry point: it wires logging, file-based config, Redis messaging and
 * a network user manager, and owns a process-wide Gson used for all JSON conversion. onEnable must
 * run before any toJson or fromJson call, because the static Gson is only assigned at its very
 * end. It also publishes this object through the static instance field. Subclasses supply config,
 * language, server identity, persistence, user and server lookups, and the Gson type adapters.
 */
package com.melroza.common;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melroza.common.annotation.EngineOnly;
import com.melroza.common.config.CommonConfig;
import com.melroza.common.config.CommonLang;
import com.melroza.common.dto.data.generic.SerializableLocation;
import com.melroza.common.dto.data.server.ServerData;
import com.melroza.common.dto.database.PUser;
import com.melroza.common.manager.AbstractNetworkUserManager;

import dev.lightdream.filemanager.FileManager;
import dev.lightdream.filemanager.FileManagerMain;
import dev.lightdream.logger.LoggableMain;
import dev.lightdream.logger.Logger;
import dev.lightdream.messagebuilder.MessageBuilderManager;
import dev.lightdream.redismanager.RedisMain;
import dev.lightdream.redismanager.dto.RedisConfig;
import dev.lightdream.redismanager.manager.RedisEventManager;
import dev.lightdream.redismanager.manager.RedisManager;

import java.io.File;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

public abstract class CommonMain implements LoggableMain, FileManagerMain, RedisMain {

    /**
     * Stays null until onEnable runs; later enables replace it.
     */
    public static CommonMain instance;

    /**
     * Null until onEnable finishes, so toJson and fromJson throw NullPointerException if called
     * earlier.
     */
    private static Gson gson;

    public RedisManager redisManager;
    public RedisEventManager redisEventManager;
    public RedisConfig redisConfig;
    public AbstractNetworkUserManager networkUserManager;

    protected FileManager fileManager;

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public void onEnable() {
        instance = this;

        Logger.init(this);

        this.fileManager = new FileManager(this);

        MessageBuilderManager.init(fileManager);

        // Configs are loaded before the RedisManager is built from this instance, so redisConfig
        // is already set when it is created.
        loadConfigs();

        this.redisManager = new RedisManager(this);
        this.redisManager.disableDebugMessage();
        this.redisEventManager = new RedisEventManager();

        // Called after both Redis managers exist, so the subclass's implementation can use them.
        this.networkUserManager = this.generateAbstractNetworkUserManager();

        // Private fields are left out of JSON: a Currency, whose fields are all private,
        // serializes as "{}".
        GsonBuilder gBuilder = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.PRIVATE);
        registerTypeAdapters(gBuilder);
        // Subclass adapters are registered before create, since a built Gson cannot take new
        // adapters.
        gson = gBuilder.create();
    }

    protected void loadConfigs() {
        // Overrides that load more configs should still set redisConfig, which getRedisConfig
        // returns.
        this.redisConfig = fileManager.load(RedisConfig.class);
    }

    public abstract CommonConfig getConfig();

    public abstract CommonLang getLang();

    @Override
    public boolean debug() {
        return getConfig().debug;
    }

    @Override
    public File getDataFolder() {
        // Resolved from the working directory, so "/srv" gives "/srv/config/Kingdoms".
        return new File(System.getProperty("user.dir") + "/config/Kingdoms");
    }

    @Override
    public RedisManager getRedisManager() {
        return this.redisManager;
    }

    @Override
    public RedisConfig getRedisConfig() {
        return this.redisConfig;
    }

    @Override
    public String getRedisID() {
        // The Redis ID is the server ID.
        return getServerID();
    }

    public abstract String getServerID();

    @Override
    public RedisEventManager getRedisEventManager() {
        return this.redisEventManager;
    }

    public abstract void saveToDatabase(Object object);

    public abstract void deleteFromDatabase(Object object);

    protected abstract void registerTypeAdapters(GsonBuilder gBuilder);

    @Override
    public int getTimeout() {
        // A fixed value of 10000, not read from any config.
        return 10000;
    }

    public abstract void sendMessage(UUID uniqueId, String message);

    public abstract SerializableLocation getLocation(UUID uniqueId);

    @EngineOnly
    public abstract ServerData getJoinServerData();

    public abstract PUser getUser(UUID uniqueId);

    @EngineOnly
    @Nullable
    public abstract String getServerOfUser(PUser user);

    @Nullable
    public String getServerOfUser(UUID uuid) {
        return getServerOfUser(getUser(uuid));
    }

    @EngineOnly
    public abstract List<ServerData> getServers();

    public abstract ServerData getServerDataByID(String serverID);

    protected abstract AbstractNetworkUserManager generateAbstractNetworkUserManager();
}
