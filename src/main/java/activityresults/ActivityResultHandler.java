package activityresults;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.welrilin.coinser.Home;
import com.welrilin.coinser.sdkoffers.roulax;

/**
 * The answer of the Privacy screen to the roulax launcher (kind 10): accepted (result 8) is kept as the "prvc"
 * preference and the SDK starts; anything else closes the launcher.
 */
public final class ActivityResultHandler implements ActivityResultCallback<ActivityResult> {
    public final int kind;
    public final Object target;

    public ActivityResultHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        roulax launcher = (roulax) target;
        if (result.getResultCode() == 8) {
            Home.preferences.edit().putBoolean("prvc", true).apply();
            launcher.initSdk();
        } else {
            launcher.finish();
        }
    }
}
