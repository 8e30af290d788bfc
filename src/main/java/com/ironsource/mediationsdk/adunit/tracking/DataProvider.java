package com.ironsource.mediationsdk.adunit.tracking;

import java.util.Map;

/**
 * Supplies the properties that every event of an ad unit carries.
 */
public interface DataProvider {
    Map<String, Object> getEventProperties(AdEvent event);
}
