// Replacement for the dev.lightdream redismanager library: base of every event sent between servers over Redis.
package dev.lightdream.redismanager.event;

import dev.lightdream.redismanager.RedisMain;
import dev.lightdream.redismanager.dto.RedisResponse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * T is the type of the answer. id, sender and target travel in the JSON, so an event that arrived
 * (even embedded in another event) can still be answered with respond.
 */
public abstract class RedisEvent<T> {

    /** Correlation id, set on each send. */
    public String id;
    /** Redis id of the process that sent it. */
    public String sender;
    /** Redis id of the process that should handle it. */
    public String target;

    public RedisEvent(String target) {
        this.target = target;
    }

    public RedisEvent() {
        this(null);
    }

    public void send(RedisMain main) {
        main.getRedisManager().send(this);
    }

    public RedisResponse<T> sendAndWait(RedisMain main) {
        return main.getRedisManager().sendAndWait(this, getResponseType());
    }

    public void respond(RedisMain main, T response) {
        main.getRedisManager().respond(this, response);
    }

    /** T, read from the concrete event class's generic superclass. */
    public Type getResponseType() {
        Class<?> clazz = getClass();
        while (clazz.getSuperclass() != null && clazz.getSuperclass() != RedisEvent.class) {
            clazz = clazz.getSuperclass();
        }
        Type type = clazz.getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (argument instanceof Class || argument instanceof ParameterizedType) {
                return argument;
            }
        }
        return Object.class;
    }
}
