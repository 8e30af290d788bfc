/*
 * Opens a store or app link from an activity and reports whether anything was launched. It accepts
 * four link shapes: market details links, Play web details links, android-app links and intent
 * links. Anything else returns false. App links are tried directly, then by launching the
 * installed package, then by the app's Play page. Market links go to the Play Store app, and Play
 * web links go through IntentLauncher.openGooglePlayLink. parsePackageName pulls the package id
 * out of each shape to drive the fallbacks. Failures are logged under the promoHub tag and yield
 * false.
 */
package app.util;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import net.youmi.overseas.android.base.YoumiBaseActivity;

import launch.IntentLauncher;

public final class AppStoreOpener {
    
    public static boolean openStoreUrl(YoumiBaseActivity youmiBaseActivity, String str) {
        String parsePackageName;
        Exception e;
        StringBuilder message;
        String prefix;
        boolean opened = false;
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        if (!(str.startsWith("market://details?") ||
                str.startsWith("https://play.google.com/store/apps/details?") ||
                str.startsWith("android-app://") || str.startsWith("intent://"))) {
            return false;
        }
        boolean isMarketUrl = str.startsWith("market://details?");
        // Parsed once up front. It is null when the link has no id or package part, and then both
        // app-link fallbacks below are skipped.
        parsePackageName = parsePackageName(str);
        if (str.startsWith("android-app://") || str.startsWith("intent://")) {
            try {
                opened = IntentLauncher.openAppLink(youmiBaseActivity, str);
            } catch (Exception ex) {
                StringBuilder text = new StringBuilder();
                text.append("Open app by intent fail: ");
                text.append(str);
                Log.e("promoHub", text.toString(), ex);
            }
            // isAppInstalled is checked here and again in the next step. An installed app that
            // fails to launch is therefore not sent to the store page.
            if (!opened && !TextUtils.isEmpty(parsePackageName) && IntentLauncher.isAppInstalled(youmiBaseActivity,
                    parsePackageName)) {
                try {
                    opened = IntentLauncher.launchApp(youmiBaseActivity, parsePackageName);
                } catch (Exception ex) {
                    StringBuilder text = new StringBuilder();
                    text.append("Open app by package: ");
                    text.append(str);
                    Log.e("promoHub", text.toString(), ex);
                }
            }
            // App not installed: fall back to its Google Play page
            if (!opened && !TextUtils.isEmpty(parsePackageName) && !IntentLauncher.isAppInstalled(youmiBaseActivity,
                    parsePackageName)) {
                str = "https://play.google.com/store/apps/details?id=" + parsePackageName;
                try {
                    opened = IntentLauncher.openGooglePlayLink(youmiBaseActivity, str);
                } catch (Exception ex) {
                    Log.e("promoHub", "Open app by custom google play fail: " + str, ex);
                }
            }
            // App links return here. The shared failure log after the if chain is reached only
            // from the Play web and market branches.
            return opened;
        } else if (!isMarketUrl) {
            if (!str.startsWith("https://play.google.com/store/apps/details?")) {
                return false;
            }
            // An exception here is stored in e, message and prefix and logged after the if chain
            // instead of being rethrown.
            try {
                return IntentLauncher.openGooglePlayLink(youmiBaseActivity, str);
            } catch (Exception ex) {
                e = ex;
                message = new StringBuilder();
                prefix = "Open app by google play fail: ";
            }
        } else {
            try {
                // Market links: the view intent is pinned to the Play Store app package and
                // started only if an activity resolves it. If none resolves, false is returned
                // without logging.
                if (youmiBaseActivity != null &&
                        !TextUtils.isEmpty("com.android.vending") &&
                        !TextUtils.isEmpty(str) &&
                        str.startsWith("market://details?")) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str));
                        intent.setPackage("com.android.vending");
                        intent.addFlags(268435456);
                        if (intent.resolveActivity(youmiBaseActivity.getPackageManager()) != null) {
                            youmiBaseActivity.startActivity(intent);
                            opened = true;
                        }
                        return opened;
                    } catch (Exception ex) {
                        throw ex;
                    }
                }
                return false;
            } catch (Exception ex) {
                e = ex;
                message = new StringBuilder();
                prefix = "Open app by market fail: ";
            }
        }
        // Common failure log for the market and Play web branches; prefix tells which one threw.
        message.append(prefix);
        message.append(str);
        Log.e("promoHub", message.toString(), e);
        return false;
    }

    /**
     * Returns the package id from a supported link, or null for other links or when the needed
     * marker is absent. A null argument throws NullPointerException at the first startsWith.
     */
    public static String parsePackageName(String str) {
        if (str.startsWith("market://details?")) {
            int indexOf = str.indexOf("id=");
            if (indexOf == -1) {
                return null;
            }
            String substring = str.substring(indexOf);
            int indexOf2 = substring.indexOf("&");
            if (indexOf2 == -1) {
                indexOf2 = substring.length();
            }
            return substring.substring(3, indexOf2);
        } else if (str.startsWith("https://play.google.com/store/apps/details?")) {
            int indexOf3 = str.indexOf("id=");
            if (indexOf3 == -1) {
                return null;
            }
            String substring2 = str.substring(indexOf3);
            int indexOf4 = substring2.indexOf("&");
            if (indexOf4 == -1) {
                indexOf4 = substring2.length();
            }
            return substring2.substring(3, indexOf4);
        } else if (str.startsWith("android-app://")) {
            String substring3 = str.substring(14, str.length());
            int indexOf5 = substring3.indexOf("/");
            if (indexOf5 == -1) {
                return substring3;
            }
            return substring3.substring(0, indexOf5);
        } else if (!str.startsWith("intent://")) {
            return null;
        } else {
            int indexOf7 = str.indexOf(";package=");
            if (indexOf7 == -1) {
                return null;
            }
            // Skips the 9 characters of ;package= and stops at the next semicolon or at the end of
            // the string.
            String substring4 = str.substring(indexOf7 + 9, str.length());
            int indexOf6 = substring4.indexOf(";");
            if (indexOf6 == -1) {
                indexOf6 = substring4.length();
            }
            return substring4.substring(0, indexOf6);
        }
    }

}
