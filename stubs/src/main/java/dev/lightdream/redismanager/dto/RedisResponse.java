// Replacement for the dev.lightdream redismanager library: the answer to sendAndWait, or a timeout.
package dev.lightdream.redismanager.dto;

public class RedisResponse<T> {

    private final T response;
    private final boolean timeout;

    public RedisResponse(T response, boolean timeout) {
        this.response = response;
        this.timeout = timeout;
    }

    public T getResponse() {
        return response;
    }

    public boolean hasTimeout() {
        return timeout;
    }
}
