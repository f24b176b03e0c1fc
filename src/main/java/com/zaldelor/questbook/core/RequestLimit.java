/*
 * Rate-limits requests per player with a token bucket. Each player's bucket starts full at burst
 * tokens, refills at perSecond tokens per second of elapsed nanos, and each allowed request spends
 * one token. Buckets live in a concurrent map keyed by player, and forget drops one.
 */
package com.zaldelor.questbook.core;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** A token bucket per player. */
public final class RequestLimit {
    private final double perSecond;
    private final double burst;
    private final Map<UUID, Bucket> buckets = new ConcurrentHashMap<>();

    public RequestLimit(double perSecond, int burst) {
        if (!(perSecond > 0) || burst < 1) throw new IllegalArgumentException("A limit of " + perSecond + " a second and " + burst + " at once");
        this.perSecond = perSecond;
        this.burst = burst;
    }

    /** Consumes a token and answers whether the request should go ahead. */
    public boolean allow(UUID player, long nanos) {
        return buckets.computeIfAbsent(player, p -> new Bucket(burst, nanos))
            .take(perSecond, burst, nanos);
    }

    /** So that the map doesn't remember someone who has already left. */
    public void forget(UUID player) {
        buckets.remove(player);
    }

    private static final class Bucket {
        private double requests;
        private long last;

        Bucket(double requests, long last) {
            this.requests = requests;
            this.last = last;
        }

        synchronized boolean take(double perSecond, double burst, long nanos) {
            // A clock that appears to run backwards counts as no time passed, so an out-of-order
            // call never drains tokens.
            long passed = Math.max(0L, nanos - last);
            // At 2 a second, half a second adds one token, capped at burst.
            requests = Math.min(burst, requests + (passed / 1_000_000_000D) * perSecond);
            // Keeping the later time stops an out-of-order call from crediting the same interval
            // twice.
            last = Math.max(last, nanos);
            if (requests < 1D) return false;
            requests -= 1D;
            return true;
        }
    }
}
