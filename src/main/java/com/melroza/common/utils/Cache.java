/*
 * Holds a value from an updater lambda and refreshes it lazily. getData reruns the updater once
 * the clock passes the expiry, and each update sets that expiry to now plus ttl milliseconds.
 */
package com.melroza.common.utils;

import dev.lightdream.lambda.LambdaExecutor;

import org.jetbrains.annotations.NotNull;

public class Cache<T> {
    private final LambdaExecutor.NoArgLambdaExecutor<T> updater;
    private final Long ttl;
    private T data;

    private Long expireTimestamp;

    public Cache(LambdaExecutor.NoArgLambdaExecutor<T> updater, Long ttl) {
        this.updater = updater;
        this.ttl = ttl;
        // Loading eagerly sets expireTimestamp before isExpired can unbox it.
        this.update();
    }

    public boolean isExpired() {
        return System.currentTimeMillis() > expireTimestamp;
    }

    @NotNull
    public Cache<T> update() {
        this.data = updater.execute();
        this.expireTimestamp = System.currentTimeMillis() + ttl;
        return this;
    }

    public T getData() {
        if (this.isExpired()) {
            this.update();
        }
        return data;
    }
}
