package installreferrer;

import android.content.Context;
import android.util.Log;

import app.storage.GaldeliaPreferences;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

/**
 * Reads the Play Store install referrer and keeps it in the attribution preferences
 * ("galdeliaGoogleInstallReferrer", with its click and install times). start() returns true when
 * the answer comes later, and listener is told then; false when the check ended at once.
 */
public final class InstallReferrerChecker {
    public final Context context;
    public Listener listener;
    private boolean returned;
    private boolean finished;

    public interface Listener {
        void onFinished();
    }

    public InstallReferrerChecker(Context context) {
        this.context = context;
    }

    public boolean start() {
        final InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
        try {
            client.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                        try {
                            ReferrerDetails details = client.getInstallReferrer();
                            new GaldeliaPreferences(context).preferences.edit()
                                    .putString("galdeliaGoogleInstallReferrer", details.getInstallReferrer())
                                    .putLong("galdeliaGoogleReferrerClickTs", details.getReferrerClickTimestampSeconds())
                                    .putLong("galdeliaGoogleInstallBeginTs", details.getInstallBeginTimestampSeconds())
                                    .apply();
                        } catch (Exception e) {
                            Log.e("Galdelia", "Error reading the install referrer", e);
                        }
                    }
                    client.endConnection();
                    finish();
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                    finish();
                }
            });
        } catch (RuntimeException e) {
            Log.e("Galdelia", "Install referrer unavailable", e);
            finished = true;
        }
        synchronized (this) {
            returned = true;
            return !finished;
        }
    }

    private void finish() {
        boolean tell;
        synchronized (this) {
            tell = returned && !finished;
            finished = true;
        }
        if (tell && listener != null) {
            listener.onFinished();
        }
    }
}
