package com.kochava.base;

/**
 * Stand-in for the closed Kochava attribution SDK: the install referrer that the tracker gathered.
 * This app never configures the tracker, so none was gathered: the answer's referrer is null.
 */
public final class Tracker {
    private static final InstallReferrer INSTALL_REFERRER = new InstallReferrer(null);

    public static InstallReferrer getInstallReferrer() {
        return INSTALL_REFERRER;
    }
}
