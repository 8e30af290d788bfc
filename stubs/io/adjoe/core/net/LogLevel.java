package io.adjoe.core.net;

/**
 * Stand-in for the closed adjoe SDK: log levels, most severe first.
 */
public enum LogLevel {
    ERROR,
    WARN,
    INFO,
    DEBUG
}
