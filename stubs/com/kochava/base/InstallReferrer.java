package com.kochava.base;

/** Stand-in for the closed Kochava attribution SDK: an install referrer (null when none was gathered). */
public final class InstallReferrer {
    public final String referrer;

    public InstallReferrer(String referrer) {
        this.referrer = referrer;
    }
}
