package requesters;

import android.content.Intent;

/**
 * Stand-in for the closed Fyber SDK: a listener that receives the intent of the requested screen.
 */
public interface IntentCallback extends Callback {
    void onIntentAvailable(Intent intent);
}
