/*
 * Declares a single check() contract that reports its outcome as a boolean.
 */
package com.alrebex.rcommonlib.freeza;

public interface Checkable {

    boolean check();
}
