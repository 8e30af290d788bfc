package com.alrebex.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.alrebex.Const;

import java.util.List;

public class PlayStoreUtils {

    public static final String GOOGLE_PLAY_PACKAGE = "com.android.vending";

    public static final String GOOGLE_DOMAIN = "google.com";

    public static final String MARKET_SCHEME = "market";

    public static final String PLAY_STORE_HOST = "play.google.com";

    public static final String LEGACY_MARKET_HOST = "market.android.com";

    public static final String APP_STORE_HOST = "itunes.apple.com";

    public static final String MARKET_URI_PREFIX = "market://";

    public static final String DETAILS_ID_PARAM = "details?id=";

    public static final String DETAILS_PARAM = "details?";

    public static final String DEFAULT_MARKET_URI = "market://details?id=com.package.name";

    public static final String MARKET_DETAILS_PREFIX = "market://details?id=";

    public static final String PLAY_STORE_URL_PREFIX = "https://play.google.com/store/apps/details?id=";

    /**
     * Callbacks for openLink; only onSucceed and onFailed are called from this class.
     */
    public interface OpenListener {
        void onStart();

        void onSucceed();

        void onFailed(String message);
    }

    public static Intent marketIntent(Context context) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(DEFAULT_MARKET_URI));
    }

    /**
     * Returns null rather than an empty list when the package manager query throws, so callers
     * must check for both.
     */
    public static List<ResolveInfo> queryMarketActivities(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            return packageManager.queryIntentActivities(marketIntent(context), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isMarketUrl(String url) {
        try {
            return !TextUtils.isEmpty(url) && MARKET_SCHEME.equals(Uri.parse(url).getScheme());
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isPlayStoreUrl(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            Uri uri = Uri.parse(url);
            if (uri == null || uri.getHost() == null) {
                return false;
            }
            return (uri.getHost().equals(PLAY_STORE_HOST) || uri.getHost().equals(LEGACY_MARKET_HOST));
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Unlike the Play Store check, this host comparison ignores case.
     */
    public static boolean isAppStoreUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Uri uri = Uri.parse(url);
            return APP_STORE_HOST.equalsIgnoreCase(uri.getHost());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * App Store and APK links do not count as store links here.
     */
    public static boolean isStoreUrl(String url) {
        return isMarketUrl(url) || isPlayStoreUrl(url);
    }

    /**
     * Tests the end of the whole lowercased URL, so "x.APK" returns true but "x.apk?a=1" returns
     * false.
     */
    public static boolean isApkUrl(String url) {
        return !TextUtils.isEmpty(url) && url.toLowerCase().endsWith(".apk");
    }

    public static String toMarketUri(String url) {
        if (isMarketUrl(url)) {
            return url;
        }
        try {
            if (isPlayStoreUrl(url)) {
                int detailsIndex = url.indexOf(DETAILS_PARAM);
                String detailsParam = url.substring(detailsIndex);
                return MARKET_URI_PREFIX + detailsParam;
            }
        } catch (Throwable e) {
            if (Const.DebugConfig.debug) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static boolean launchInPlayStore(Context context, String url) {
        try {
            List<ResolveInfo> marketActivities = queryMarketActivities(context);
            // With no market handler installed, this returns false before any work on the URL.
            if (marketActivities == null || marketActivities.size() <= 0) {
                return false;
            }

            String marketUri = toMarketUri(url);
            if (TextUtils.isEmpty(marketUri)) {
                return false;
            }

            Intent intent = marketIntent(context);
            intent.setData(Uri.parse(marketUri));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Pins the intent to Google Play when it is among the handlers; otherwise the intent
            // stays unpinned and the system chooses.
            for (ResolveInfo resolveInfo : marketActivities) {
                if (resolveInfo.activityInfo.packageName.equals(GOOGLE_PLAY_PACKAGE)) {
                    intent.setPackage(GOOGLE_PLAY_PACKAGE);
                    break;
                }
            }

            context.startActivity(intent);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean openLink(Context context, String url, OpenListener openListener) {

        // A null url or context fails at once with "param is null!!". An empty url still goes on
        // to the intent attempts.
        if (url == null || context == null) {
            if (openListener != null) {
                openListener.onFailed("param is null!!");
            }
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Setting the resolved class makes the intent explicit; a null result leaves it
            // implicit.
            ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo != null) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                intent.setClassName(activityInfo.packageName, activityInfo.name);
            }

            context.startActivity(intent);
            if (openListener != null) {
                openListener.onSucceed();
            }
            return true;
        } catch (Exception e) {
            if (Const.DebugConfig.debug) {
                e.printStackTrace();
            }
        }

        // Second attempt, with no explicit class and with FLAG_ACTIVITY_CLEAR_TASK added. The
        // first attempt's exception is swallowed, so only a failure here reaches onFailed,
        // carrying its message.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);

            if (openListener != null) {
                openListener.onSucceed();
            }
            return true;
        } catch (Exception e) {
            if (Const.DebugConfig.debug) {
                e.printStackTrace();
            }
            if (openListener != null) {
                openListener.onFailed(e.getMessage());
            }
            return false;
        }
    }
}
