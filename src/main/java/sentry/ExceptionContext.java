/*
 * Turns a Throwable's stack trace into a list of frames for a report, marking each frame as app
 * code or not. The constructor builds a StackFrame for each trace element, and toJson serializes
 * the frames in deque order.
 */
package sentry;

import android.app.Application;
import android.os.Build;
import android.os.Process;

import androidx.annotation.NonNull;

import java.util.ArrayDeque;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExceptionContext implements JsonObjectProvider {

  @NonNull
  public final ArrayDeque<StackFrame> frames = new ArrayDeque<>();

  public ExceptionContext(@NonNull Throwable throwable) {
    final StackTraceElement[] stackTraceElements = throwable.getStackTrace();
    // push adds at the head, so iteration reverses the trace. For a trace [thrower, caller, main],
    // the frames come out as main, caller, thrower, with the throwing frame last.
    for (int i = 0; i < stackTraceElements.length; ++i) {
      frames.push(new StackFrame(stackTraceElements[i]));
    }
  }

  @NonNull
  @Override
  public JSONObject toJson() throws JSONException {
    return new JSONObject()
        .put("frames", SentryUtils.collectionToJson(frames));
  }

  public static final class StackFrame implements JsonObjectProvider {
    @NonNull
    public final String function;
    @NonNull
    public final String module;
    @NonNull
    public final String fileName;
    @NonNull
    public final String absolutePath;
    public final int lineNumber;
    public final boolean inApp;

    public StackFrame(@NonNull StackTraceElement element) {
      this.function = element.getMethodName();
      this.module = element.getClassName();
      this.absolutePath = element.getFileName();
      this.fileName = this.absolutePath;
      this.lineNumber = element.getLineNumber();
      // Classes whose names start with java or android count as external; this prefix test also
      // matches names such as javax.
      boolean isExternal = this.module.startsWith("java") || this.module.startsWith("android");
      if (!isExternal) {
        // The process name is looked up again for each frame that passes the prefix test. Older
        // platforms use reflection and fall back to PID plus the process id.
        String packageName = null;
        if (Build.VERSION.SDK_INT >= 28) {
          packageName = Application.getProcessName();
        } else {
          try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            packageName = (String) activityThread.getDeclaredMethod("currentProcessName")
                .invoke(null);
          } catch (Exception e) {
            packageName = "PID" + Process.myPid();
          }
        }
        String processName;
        if (packageName != null) {
          // Only the part before any colon is kept, so com.example.app:remote yields
          // com.example.app.
          final String[] split = packageName.split(":");
          processName = split.length < 1 ? null : split[0];
        } else {
          processName = null;
        }
        // With no process name the frame counts as app code; otherwise it does only when its class
        // name contains that name.
        if (processName != null) {
          isExternal = !this.module.contains(processName);
        }
      }
      inApp = !isExternal;
    }

    @NonNull
    @Override
    public JSONObject toJson() throws JSONException {
      return new JSONObject()
          .put("function", function)
          .put("module", module)
          .put("filename", fileName)
          .put("abs_path", absolutePath)
          .put("lineno", lineNumber)
          .put("in_app", inApp);
    }
  }

}
