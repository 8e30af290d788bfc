/*
 * Gives the page's JavaScript a set of methods and forwards them to the ad listener or to the
 * hosting browser. Most exposed methods pass their arguments to the listener when one exists.
 * onH5GameClose goes to the browser callback instead, and a few calls only log. getBaseInof
 * answers key lookups from the base request parameters, the unit id, the launcher's session map or
 * the stored request count. closebyUser ends the launch by notifying the listener and then
 * removing this launch's entries from the launcher.
 */
package com.alrebex.core.interactivead.javascript;

import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.alrebex.Const;
import com.alrebex.adlibrary.web.javascript.JavascriptBridgeBase;
import com.alrebex.cache.database.repository.RequestTimesRepository;
import com.alrebex.click2.ClickException;
import com.alrebex.core.interactivead.InteractiveAdLauncher;
import com.alrebex.core.interactivead.listener.InteractiveAdListener;
import com.alrebex.core.interactivead.listener.InteractiveBrowserCallback;
import com.alrebex.rcommonlib.utils.RXLogUtil;
import com.alrebex.tools.RequestParamsBuilder;

public  class RInterActiveJavaScriptInterface extends JavascriptBridgeBase {

  private
  String mUnitid;
  private
  String mUniquelyId;
  private InteractiveAdListener mWebBrowserListener;
  private InteractiveBrowserCallback mBrowserActivityCallback;

  public RInterActiveJavaScriptInterface(String unitId, String uniquelyId, InteractiveAdListener listener, InteractiveBrowserCallback webViewLoadCallbackListener){
    mUnitid = unitId;
    mWebBrowserListener = listener;
    mUniquelyId = uniquelyId;
    mBrowserActivityCallback = webViewLoadCallbackListener;

  }
  /**
   * Called from the activity's onDestroy; the session map is keyed by unit id, so this removes
   * whatever session is stored for the unit at that moment.
   */
  public void closebyUser() {
    if(mWebBrowserListener != null) {
      mWebBrowserListener.onAdClosed();
    }
    InteractiveAdLauncher.listeners.remove(mUniquelyId);
    InteractiveAdLauncher.sessionIds.remove(mUnitid);
  }
  /**
   * May return null; the activity checks for null before each use.
   */
  public InteractiveAdListener getRInterActiveJSCallback(){
    return mWebBrowserListener;
  }

  @NonNull
  @Override
  public String setBridgeName() {
    // The bridge name supplied to the base class.
    return "_radsdk_inner_bridge_kit";
  }

   /**
    * WebView calls these methods on its JavaScript thread, so listener callbacks run off the UI
    * thread.
    */
   @JavascriptInterface
   public void onInteractiveShowFailed(String reason) {
    if(mWebBrowserListener!= null) {
      mWebBrowserListener.onInteractiveShowFailed(reason);
    }
  }
  @JavascriptInterface
  public void onInteractiveShowSuccess() {
    if(mWebBrowserListener!= null) {
      mWebBrowserListener.onInteractiveShowSuccess();
    }
  }
  @JavascriptInterface
  public void onH5Init() {
    RXLogUtil.INSTANCE.d("onH5Init", "Roulax_Interactive");
  }

  @JavascriptInterface
  public void onH5AdLoaded(int status) {
    RXLogUtil.INSTANCE.d("onH5Loaded: " + status, "Roulax_Interactive");
  }

  @JavascriptInterface
  public void onAdSelected(String selectedId, String selectedName, String selectedUrl, int selectedIndex,String selectedType, String selectedData,String selectedExtra) throws ClickException {
    if(mWebBrowserListener!= null) {
      mWebBrowserListener.onAdSelected(selectedId, selectedName,selectedUrl,selectedIndex,selectedType,selectedData,selectedExtra);
    }
  }

  @JavascriptInterface
  public void onAdSelectShowSuccess(int index) {
    if(mWebBrowserListener!= null) {
      mWebBrowserListener.onAdSelectShowSuccess(index);
    }
  }


  /**
   * Base parameters are checked first and case-sensitively, so a base key wins over the named keys
   * below. For example, "session_id" returns the launcher's entry for this unit, or null once
   * closebyUser removed it. Any exception, such as a base key mapped to null, and any unmatched
   * key give "".
   */
  @JavascriptInterface
  public String getBaseInof(String key) {
    try {
      RequestParamsBuilder paramsBuilder = RequestParamsBuilder.INSTANCE;
      if(paramsBuilder.buildBaseParams().containsKey(key)) {
        return paramsBuilder.buildBaseParams().get(key).toString();
      } else if("unit_id".equalsIgnoreCase(key)) {
        return mUnitid;
      } else if("session_id".equalsIgnoreCase(key)) {
        return InteractiveAdLauncher.sessionIds.get(mUnitid);
      } else if("req_times".equalsIgnoreCase(key)) {
        return String.valueOf(RequestTimesRepository.getRequestTimes(mUnitid));
      }
    } catch (Exception e) {
      if (Const.DebugConfig.debug){
          e.printStackTrace();
      }
    }
    return "";
  }

  @JavascriptInterface
  public void onH5PageLoadFailed(String reason) {
    if(mWebBrowserListener!= null) {
      mWebBrowserListener.onH5PageLoadFailed(reason);
    }
  }
  @JavascriptInterface
  public void onH5PageLoadStart() {
    if(mWebBrowserListener!= null) {
      mWebBrowserListener.onH5PageLoadStart();
    }
  }
  @JavascriptInterface
  public void onH5PageLoadSuccess() {
    if(mWebBrowserListener!= null) {
      mWebBrowserListener.onH5PageLoadSuccess();
    }
  }
  @JavascriptInterface
  public void onH5GameClose(String gameId,int goBackOrClose) {
    if(mBrowserActivityCallback!= null) {
      mBrowserActivityCallback.onGameClose(gameId,goBackOrClose);
    }
  }
  @JavascriptInterface
  public void onClickInteractive() {
    if(mWebBrowserListener!= null) {
      mWebBrowserListener.onClickInteractive();
    }
  }
  /**
   * Page events are accepted and ignored.
   */
  @JavascriptInterface
  public void onEvent(String eventName, String eventValue) {

  }
  @JavascriptInterface
  public void onPlayMaxTimes(String gameId,int times) {
    RXLogUtil.INSTANCE.d("onPlayMaxTimes: " + gameId +"==>"+ times, "Roulax_Interactive");
    if(mWebBrowserListener!= null) {
      mWebBrowserListener.onPlayMaxTimes(gameId,times);
    }
  }
  @JavascriptInterface
  public void onRewarded() {
    if(mWebBrowserListener!= null) {
      mWebBrowserListener.onRewarded();
    }
  }

  @JavascriptInterface
  public void onProgress(int progress) {
    if(mWebBrowserListener!= null) {
      mWebBrowserListener.onProgress(progress);
    }
  }
}
