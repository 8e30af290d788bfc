/*
 * Offer-wall entry point that starts the wall from a context with a config, holds the current user
 * id and exposes the wall setting.
 */
package com.alrebex.ow.api;

import android.content.Context;

import com.alrebex.cache.database.entity.OWSetting;
import com.alrebex.ow.entity.OWConfig;

public interface RXWall {

    void startOfferWall(Context activityContext, OWConfig config);

    String getUserId();

    void setUserId(String userId);

    OWSetting getOWSetting();
}
