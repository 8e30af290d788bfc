package com.tapjoy.internal;

import java.io.Serializable;

/**
 * Stand-in for the closed Tapjoy SDK: one analytics event as the upload worker reads it: its
 * type (n), its time in ms (p) and the user info it was taken with (w, whose id G may be unknown
 * yet). Serializable, so the file-backed event queue can store it.
 */
public final class ex implements Serializable {
    public final fa n;
    public final Long p;
    public final Info w;
    public final String name;

    public ex(fa type, long time, Info info, String name) {
        this.n = type;
        this.p = time;
        this.w = info;
        this.name = name;
    }

    public static final class Info implements Serializable {
        public final String G;

        public Info(String id) {
            this.G = id;
        }
    }
}
