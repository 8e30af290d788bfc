package com.alrebex.trace.scheduler

/**
 * A way of scheduling the sending of reports that a configuration can name; reports are sent right away when none
 * is named.
 */
interface SenderSchedulerFactory
