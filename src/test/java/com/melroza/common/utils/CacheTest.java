package com.melroza.common.utils;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The server-list cache behind transfers: loaded at once, reloaded only on a read after expiry. */
class CacheTest {

    @Test
    void loadsOnceThenReloadsOnlyWhenExpired() {
        AtomicInteger loads = new AtomicInteger();
        Cache<Integer> fresh = new Cache<>(loads::incrementAndGet, 60000L);
        assertEquals(1, loads.get());
        assertEquals(1, fresh.getData());
        assertEquals(1, fresh.getData());
        assertFalse(fresh.isExpired());

        Cache<Integer> stale = new Cache<>(loads::incrementAndGet, -1L);
        assertTrue(stale.isExpired());
        assertEquals(3, stale.getData());
        assertEquals(4, stale.getData());
        assertEquals(4, loads.get());
    }
}
