package com.alrebex.out.flowicon;

import android.app.Activity;

/**
 * A loaded flow icon, given to the listener of RXSdkAd.loadFlowIcon: a floating ad icon on an activity.
 */
public interface RXFlowIconAd {

    void setFlowConfig(FlowConfig config);

    void show(Activity activity);

    void hide();

    void dismiss();
}
