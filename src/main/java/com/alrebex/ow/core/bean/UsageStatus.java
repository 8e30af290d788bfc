package com.alrebex.ow.core.bean;

/**
 * Whether usage was in the foreground or the background.
 */
public enum UsageStatus {
    FOREGROUND,
    BACKGROUND,
}
