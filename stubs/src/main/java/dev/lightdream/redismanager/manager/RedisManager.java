// Replacement for the dev.lightdream redismanager library: publishes events and answers over one Redis channel (Jedis) and dispatches what arrives.
package dev.lightdream.redismanager.manager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import dev.lightdream.logger.Logger;
import dev.lightdream.redismanager.RedisMain;
import dev.lightdream.redismanager.dto.RedisConfig;
import dev.lightdream.redismanager.dto.RedisResponse;
import dev.lightdream.redismanager.event.RedisEvent;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.JedisPubSub;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RedisManager {

    private static final String CHANNEL = "lightdream-redis";

    private final RedisMain main;
    // Default-style Gson: private fields are kept (ServerBase keeps its map in one).
    private final Gson gson = new GsonBuilder().serializeSpecialFloatingPointValues().create();
    private final JedisPool pool;
    private final RedisConfig config;
    private final ClassLoader classLoader;
    private final Map<String, CompletableFuture<JsonElement>> pending = new ConcurrentHashMap<>();
    private final CountDownLatch subscribed = new CountDownLatch(1);
    private volatile boolean debug = true;
    private volatile boolean running = true;
    private volatile JedisPubSub subscriber;

    /** What goes over the channel: an event (kind "event") or an answer to one (kind "response"). */
    private static class Message {
        String kind;
        String target;
        String id;
        String className;
        JsonElement body;
    }

    public RedisManager(RedisMain main) {
        this.main = main;
        this.config = main.getRedisConfig() == null ? new RedisConfig() : main.getRedisConfig();
        String password = config.password == null || config.password.isEmpty() ? null : config.password;
        this.pool = new JedisPool(new JedisPoolConfig(), config.host, config.port, 2000, password);
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        this.classLoader = loader != null ? loader : main.getClass().getClassLoader();

        Thread thread = new Thread(this::listen, "redis-subscriber-" + main.getRedisID());
        thread.setDaemon(true);
        thread.start();
        try {
            if (!subscribed.await(5, TimeUnit.SECONDS)) {
                Logger.error("Redis: not subscribed to " + config.host + ":" + config.port + " yet, still trying");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void disableDebugMessage() {
        debug = false;
    }

    /** Stops listening and closes the connections (for hosts and tests). */
    public void close() {
        running = false;
        JedisPubSub current = subscriber;
        if (current != null && current.isSubscribed()) {
            current.unsubscribe();
        }
        pool.close();
    }

    public void send(RedisEvent<?> event) {
        event.id = UUID.randomUUID().toString();
        event.sender = main.getRedisID();
        publishEvent(event);
    }

    public <T> RedisResponse<T> sendAndWait(RedisEvent<T> event, Type responseType) {
        event.id = UUID.randomUUID().toString();
        event.sender = main.getRedisID();
        CompletableFuture<JsonElement> future = new CompletableFuture<>();
        pending.put(event.id, future);
        try {
            if (!publishEvent(event)) {
                return new RedisResponse<>(null, true);
            }
            JsonElement body = future.get(main.getTimeout(), TimeUnit.MILLISECONDS);
            return new RedisResponse<>(gson.fromJson(body, responseType), false);
        } catch (TimeoutException e) {
            Logger.warn("Redis: timed out waiting for an answer to " + event.getClass().getSimpleName() + " from " + event.target);
            return new RedisResponse<>(null, true);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return new RedisResponse<>(null, true);
        } catch (Exception e) {
            Logger.error("Redis: bad answer to " + event.getClass().getName() + ": " + e);
            return new RedisResponse<>(null, true);
        } finally {
            pending.remove(event.id);
        }
    }

    public void respond(RedisEvent<?> event, Object response) {
        if (event.sender == null || event.id == null) {
            Logger.warn("Redis: cannot answer " + event.getClass().getSimpleName() + ", it was never sent");
            return;
        }
        Message message = new Message();
        message.kind = "response";
        message.target = event.sender;
        message.id = event.id;
        message.body = response == null ? JsonNull.INSTANCE : gson.toJsonTree(response);
        publish(message);
    }

    private boolean publishEvent(RedisEvent<?> event) {
        Message message = new Message();
        message.kind = "event";
        message.target = event.target;
        message.id = event.id;
        message.className = event.getClass().getName();
        message.body = gson.toJsonTree(event);
        return publish(message);
    }

    private boolean publish(Message message) {
        String json = gson.toJson(message);
        log("Sending " + json);
        try (Jedis jedis = pool.getResource()) {
            jedis.publish(CHANNEL, json);
            return true;
        } catch (Exception e) {
            Logger.error("Redis: could not publish to " + config.host + ":" + config.port + ": " + e.getMessage());
            return false;
        }
    }

    private void listen() {
        while (running) {
            try (Jedis jedis = new Jedis(config.host, config.port)) {
                if (config.password != null && !config.password.isEmpty()) {
                    jedis.auth(config.password);
                }
                subscriber = new JedisPubSub() {
                    @Override
                    public void onSubscribe(String channel, int count) {
                        subscribed.countDown();
                    }

                    @Override
                    public void onMessage(String channel, String text) {
                        receive(text);
                    }
                };
                jedis.subscribe(subscriber, CHANNEL);
            } catch (Exception e) {
                if (running) {
                    Logger.error("Redis: subscriber lost (" + e.getMessage() + "), retrying");
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ignored) {
                        return;
                    }
                }
            }
        }
    }

    private void receive(String text) {
        try {
            Message message = gson.fromJson(text, Message.class);
            if (message == null || message.target == null || !message.target.equals(main.getRedisID())) {
                return;
            }
            log("Received " + text);
            if ("response".equals(message.kind)) {
                CompletableFuture<JsonElement> future = pending.remove(message.id);
                if (future != null) {
                    future.complete(message.body);
                }
                return;
            }
            Class<?> clazz = Class.forName(message.className, true, classLoader);
            RedisEvent<?> event = (RedisEvent<?>) gson.fromJson(message.body, clazz);
            RedisEventManager eventManager = main.getRedisEventManager();
            if (eventManager == null) {
                Logger.warn("Redis: no event manager yet, dropped " + clazz.getSimpleName());
                return;
            }
            eventManager.fire(event);
        } catch (Throwable t) {
            Logger.error("Redis: could not handle message " + text + ": " + t);
        }
    }

    private void log(String text) {
        if (debug) {
            Logger.info("[Redis " + main.getRedisID() + "] " + text);
        }
    }
}
