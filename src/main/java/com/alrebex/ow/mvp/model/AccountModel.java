package com.alrebex.ow.mvp.model;

import android.content.Context;

/**
 * The offerwall's consent state (terms accepted) and the tracking of the wall's home page, terms, second-confirm,
 * usage-permission and risk pop-ups.
 */
public interface AccountModel {

    boolean isTermsAccepted(Context context);

    void setTermsAccepted(Context context, boolean accepted);

    void trackHomePageImpression();

    void trackHomePageImpressionLite();

    void trackProtocolImpression();

    void trackAuthImpression();

    void trackIntImpression();

    void trackIconClick(int type);

    void onAcceptClick();

    void onRejectClick();

    void onIntYesClick();

    void onIntNoClick();

    void onAuthAcceptClick();

    void onAuthRejectClick();

    void onRiskPopupClick();
}
