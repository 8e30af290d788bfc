/*
 * Callbacks for a reward video's lifecycle: shown, failed with an error, clicked, closed and
 * rewarded, each with its ad info.
 */
package com.alrebex.out.reward;

import com.alrebex.RXError;
import com.alrebex.out.RXAdInfo;

public interface RXRewardVideoEventListener {

    void onAdShow(RXAdInfo adInfo);

    void onAdShowFail(RXAdInfo adInfo, RXError error);

    void onAdClick(RXAdInfo adInfo);

    void onAdClose(RXAdInfo adInfo);

    void onRewarded(RXAdInfo adInfo);

}
