package app.network;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Random;

import org.mintsoft.mintlib.HtmlGame;

public final class HtmlGameWebClient extends WebViewClient {
	public static final String[] strings;
	public final HtmlGame game;
	
	// Decodes the MIME type and encoding of the blocked-request response
	static {
		String[] tmp = new String[2];
		int pos = -1;
		char partLength = '\u0005';
		int index = 0;
		outer:
		while(true) {
			int start = pos + 1;
			char[] chars = "".substring(start, start + partLength).toCharArray();
			int length = chars.length;
			int charIndex = 0;
			int decoding;
			if(length <= 1) {
				decoding = 1;
			}
			else {
				decoding = 0;
			}
			while(true) {
				if(decoding != 0) {
					int keyIndex = charIndex;
					while(true) {
						char ch = chars[charIndex];
						int mod = keyIndex % 7;
						int key = 4;
						if(mod != 0) {
							if(mod != 1) {
								if(mod != 2) {
									key = mod != 3 ? mod != 4 ? mod != 5 ? 91 : 13 : 1 : 23;
								}
							}
							else {
								key = 70;
							}
						}
						else {
							key = 121;
						}
						chars[charIndex] = (char)(ch ^ key);
						keyIndex++;
						if(length != 0) {
							break;
						}
						charIndex = length;
					}
					charIndex = keyIndex;
					decoding = 0;
					continue;
				}
				if(length <= charIndex) {
					String decoded = String.valueOf(chars);
					int nextIndex = index + 1;
					tmp[index] = decoded;
					pos = start + partLength;
					if(pos < 15) {
						partLength = "".charAt(pos);
						index = nextIndex;
						break;
					}
					strings = tmp;
					break outer;
				}
				decoding = 1;
			}
		}
	}
	
	public HtmlGameWebClient(HtmlGame game) {
		super();
		this.game = game;
	}
	
	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		this.game.loadingView.setVisibility(View.GONE);
		if(!this.game.pageLoaded) {
			this.game.pageLoaded = true;
			this.game.startTime = ConfigStore.getServerTime() / 1000L;
			this.game.gameView.setOnTouchListener(new TouchListener(this.game));
			DelayedAction delayedAction = new DelayedAction(this.game);
			this.game.handler.postDelayed(delayedAction, (this.game.delaySeconds = new Random().nextInt(10) + 5) * 1000);
		}
	}
	
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		this.game.loadingView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
		String host = request.getUrl().getHost();
		if(this.game.blockedHosts.contains(host)) {
			return new WebResourceResponse(HtmlGameWebClient.strings[1], HtmlGameWebClient.strings[0], null);
		}

		return super.shouldInterceptRequest(view, request);
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if(this.game.urlFilter == null) {
			return false;
		}

		return !url.contains(this.game.allowedUrlPart);
	}
}
