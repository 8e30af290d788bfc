package com.tapjoy.internal;

import java.util.ArrayList;

/**
 * Stand-in for the closed Tapjoy SDK: a batch of events of one type (d) to upload; c.c holds them.
 */
public final class q_2 {
    public fa d;
    public final Events c = new Events();

    public static final class Events {
        public final ArrayList<ex> c = new ArrayList<>();
    }
}
