package com.alrebex.click2.listener;

/**
 * The page events of a click that an ad format listens to; each event is ignored unless overridden.
 */
public interface ClickJumpCallback extends ClickEventListener {
}
