/*
 * Routes a click to one action picked by an integer code fixed at construction, and casts the
 * stored target to the type that action expects. Codes 1 to 9 each expect their own target type,
 * and any other code finishes a YoumiOffersWallActivity. The code and the target must be created
 * as a matching pair, or the cast throws ClassCastException when the view is clicked.
 */
package app.controls;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.welrilin.coinser.Profile;

import app.util.DialogHelper;

public final class ActionClickListener implements View.OnClickListener {
	/**
	 * Selects the switch branch and never changes, so one instance always performs the same
	 * action.
	 */
	public final int action;
public final Object target;
	@Override
	public final void onClick(View view) {
		switch (action) {
			case 1:
				com.welrilin.coinser.Home home = ((com.welrilin.coinser.Home) target);
				// Starts Profile through Home's launcher rather than startActivity, so any result
				// Profile sets is delivered to that launcher's callback.
				home.activityLauncher.launch(new android.content.Intent(home, Profile.class));
				break;
			case 2:
				com.welrilin.coinser.Login login = ((com.welrilin.coinser.Login) target);
				android.content.SharedPreferences preferences = com.welrilin.coinser.Login.preferences;
				break;
			case 3:
				com.welrilin.coinser.Splash splash = ((com.welrilin.coinser.Splash) target);
				int initFlag = com.welrilin.coinser.Splash.INIT_FLAG;
				String packageName = splash.getPackageName();
				try {
					// Opens this app's own store listing through the market scheme; if no
					// installed app handles that scheme, ActivityNotFoundException is caught and
					// the same listing opens as a web URL.
					splash.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));

				} catch (android.content.ActivityNotFoundException e) {
					splash.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));

				}
				break;
			case 4:
				Context context = ((Context) target);
				// Dismisses the dialog held statically by DialogHelper before finishing; the
				// target must really be an Activity, not only a Context, or the cast fails.
				DialogHelper.dialog.dismiss();
				((Activity) context).finish();
				break;
			case 5:
				com.welrilin.coinser.helper.Surf surf = ((com.welrilin.coinser.helper.Surf) target);
				surf.downloadDialog.dismiss();
				// The request uses the URL, MIME type, user agent and file name held by Surf, and
				// forwards the WebView's cookies for that URL so the download carries the same
				// session as the page.
				android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(Uri.parse(surf.downloadUrl));
				request.setMimeType(surf.mimeType);
				String cookie = android.webkit.CookieManager.getInstance()
					.getCookie(surf.downloadUrl);
				request.addRequestHeader("cookie", cookie);
				request.addRequestHeader("User-Agent", surf.userAgent);
				request.setDescription("Downloading file...");
				request.setTitle(surf.fileName);
				request.allowScanningByMediaScanner();
				// Visibility 1 keeps the system notification shown during the download and after
				// it completes.
				request.setNotificationVisibility(1);
				request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, surf.fileName);
				((android.app.DownloadManager) surf.getSystemService("download")).enqueue(request);
				android.widget.Toast.makeText(surf.getApplicationContext(), "Downloading File", android.widget.Toast.LENGTH_LONG)
					.show();
				break;
			case 6:
				((com.alrebex.nativead.RXNativeView) target).onAdClick(view);
				break;
			case 7:
				com.alrebex.ow.widget.UsageStatPermissionDialog.onButtonClick((com.alrebex.ow.widget.UsageStatPermissionDialog) target, view);
				break;
			case 8:
				((com.alrebex.playercommon.ui.InteractiveView) target).onCloseClick(view);
				break;
			case 9:
				((com.alrebex.splash.RXSplashView) target).handleContentClick();
				break;
			// Any code outside 1 to 9, including 0 and negative values, ends here.
			default:
				net.youmi.overseas.android.ui.activity.YoumiOffersWallActivity offersWallActivity = ((net.youmi.overseas.android.ui.activity.YoumiOffersWallActivity) target);
				int offersInitFlag = net.youmi.overseas.android.ui.activity.YoumiOffersWallActivity.INIT_FLAG;
				offersWallActivity.finish();

		}
	}

	/**
	 * switch_field becomes the action code; the target is stored as is and only cast when a click
	 * arrives.
	 */
	public ActionClickListener(Object target, int switch_field) {
		action = switch_field;
		this.target = target;
	}

}
