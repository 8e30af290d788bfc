package sentry;

/**
 * The reporting SDK's settings, from which an event's device and user sections are read.
 */
public interface Settings {
}
