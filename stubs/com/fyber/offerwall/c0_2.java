package com.fyber.offerwall;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the closed Fyber SDK: the offer-request base URL of each placement (b.a), as the
 * SDK's configuration sets them.
 */
public final class c0_2 {
    public static final c0_2 b = new c0_2();

    public final ConcurrentHashMap<String, String> a = new ConcurrentHashMap<>();
}
