package com.alrebex.click2.listener;

/**
 * The game events of a click's H5 page that a video ad listens to; each event is ignored unless overridden.
 */
public interface InteractiveListener extends ClickEventListener {
}
