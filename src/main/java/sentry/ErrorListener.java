/*
 * Adapts one target object to both Volley error callbacks and download progress callbacks, with
 * kind choosing how errors are routed.
 */
package sentry;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.network.ApiCallback;
import app.network.ImageUploadCallback;

public final class ErrorListener implements Response.ErrorListener, ProgressListener {

  public final Object target;
  public final int kind; // 1 = ImageUploadCallback, otherwise NetworkTask (progress) or ApiCallback (errors)

  public ErrorListener(Object target, int kind) {
    this.target = target;
    this.kind = kind;
  }

  /**
   * Ignores kind: the target is always cast to NetworkTask, whose publish feeds the pair into that
   * task's progress updates.
   */
  @Override
  public void onProgress(int progress, int max) {
      NetworkTask.publish(((NetworkTask) target), new Integer[]{progress, max});
  }

  @Override
  public void onErrorResponse(VolleyError volleyError) {
    switch (kind) {
      case 1:
        volleyError.printStackTrace();
        ((ImageUploadCallback) target)
            .callback
            .onError(0, "" + volleyError.getMessage());
        break;
      // Any kind other than 1 casts the target to ApiCallback and reports code -9.
      default:
        ((ApiCallback) target).onError(-9, "" + volleyError.getMessage());
    }
  }
}
