package com.alrebex.trace.startup

/**
 * Work on stored reports at start-up that a configuration can name.
 */
interface StartupProcessor
