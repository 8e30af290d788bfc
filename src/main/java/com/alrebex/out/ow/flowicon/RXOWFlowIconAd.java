package com.alrebex.out.ow.flowicon;

import android.app.Activity;

/**
 * A loaded OW flow icon, given to the listener of RXSdkAd.loadOWFlowIcon: a floating entry to the offerwall on an
 * activity.
 */
public interface RXOWFlowIconAd {

    void setOWFlowConfig(OWFlowConfig config);

    void show(Activity activity);

    void hide();

    void dismiss();
}
