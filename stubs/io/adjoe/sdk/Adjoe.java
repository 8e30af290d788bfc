package io.adjoe.sdk;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the closed adjoe SDK (an offerwall service is not rebuilt): init keeps the SDK hash and
 * the options (an empty hash is an init error), and the offerwall intent opens AdjoeActivity, a plain
 * screen built from the user id and the params, which tells the offerwall listener when it opens and
 * closes.
 */
public final class Adjoe {
    static String sdkHash;
    static Options options;
    static AdjoeOfferwallListener offerwallListener;

    public static void init(Context context, String hash, Options options, AdjoeInitialisationListener listener) {
        if (hash == null || hash.trim().isEmpty()) {
            listener.onInitialisationError(new AdjoeException("the SDK hash is empty"));
            return;
        }
        sdkHash = hash;
        Adjoe.options = options;
        listener.onInitialisationFinished();
    }

    public static void setOfferwallListener(AdjoeOfferwallListener listener) {
        offerwallListener = listener;
    }

    /** The offerwall's screen; params without a placement are refused. */
    public static Intent getOfferwallIntent(Context context, AdjoeParams params) throws AdjoeNotInitializedException, AdjoeException {
        if (sdkHash == null) {
            throw new AdjoeNotInitializedException("adjoe is not initialised");
        }
        if (params == null || params.placement == null || params.placement.isEmpty()) {
            throw new AdjoeException("no placement");
        }
        return new Intent(context, AdjoeActivity.class)
                .putExtra("user", options.userId)
                .putExtra("placement", params.placement)
                .putExtra("ua_channel", params.uaChannel)
                .putExtra("ua_network", params.uaNetwork);
    }

    public static final class Options {
        String userId;
        AdjoeParams params;

        public Options setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Options setParams(AdjoeParams params) {
            this.params = params;
            return this;
        }
    }
}
