/*
 * Contract for targets that accept a visibility value and showing flag.
 */
package com.alrebex.flowicon.manager.internal;

public interface FlowViewListener {
    void setVisibility(int visibility);
    void setShowing(boolean isShow);
}
