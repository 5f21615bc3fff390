/*
 * Describes one backend server by id, address, permission, time sync flag and type, and
 * getConnectionString joins the address as "ip:port". The @Expose annotations matter to a Gson
 * instance built with excludeFieldsWithoutExposeAnnotation, which would then skip id because it
 * has none. getPermission satisfies IHasPermission by returning perm.
 */
package com.melroza.common.dto.data.server;

import com.google.gson.annotations.Expose;
import com.melroza.common.dto.data.SerializableDataImpl;
import com.melroza.common.dto.interfaces.IHasPermission;

public class ServerData extends SerializableDataImpl implements IHasPermission {

    public String id;
    @Expose
    private String ip;
    @Expose
    private int port;
    @Expose
    private String perm;
    @Expose
    private boolean syncTime;
    @Expose
    private ServerType type;

    /**
     * For example ip "lobby" and port 25565 give "lobby:25565"; a null ip gives "null:25565".
     */
    public String getConnectionString() {
        return ip + ":" + port;
    }

    @Override
    public String getPermission() {
        return this.perm;
    }

    public ServerType getType() {
        return this.type;
    }

    public boolean shouldSyncTime() {
        return this.syncTime;
    }

    @Override
    public String toString() {
        return "ServerData{" +
                "id='" + id + '\'' +
                ", ip='" + ip + '\'' +
                ", port=" + port +
                ", perm='" + perm + '\'' +
                ", syncTime=" + syncTime +
                ", type=" + type +
                '}';
    }

    public ServerData(String id, String ip, int port, String perm, boolean syncTime, ServerType type) {
        this.id = id;
        this.ip = ip;
        this.port = port;
        this.perm = perm;
        this.syncTime = syncTime;
        this.type = type;
    }

    /**
     * Leaves every field at its default so that a reflective deserializer such as Gson can fill
     * them in.
     */
    public ServerData() {
    }
}
