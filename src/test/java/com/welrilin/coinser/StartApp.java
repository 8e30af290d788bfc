package com.welrilin.coinser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.StandInServer;

/**
 * The app's start under Robolectric (its host here), run by tools/start.sh, not by the test run.
 * The stand-in servers of stubs/standin/stand-ins.txt start first. Robolectric (AppTestRunner) creates the
 * manifest's Application and providers; then the launcher activity (or the one named by -Dstart.activity, with
 * -Dstart.extras=key=value;key=value) is started, and each activity that it starts in turn.
 * The texts on screen are printed and the screen is saved as target/start/screen.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static final int WIDTH = 480, HEIGHT = 800;

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandInServer.startAll("stubs/standin/stand-ins.txt");
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        String name = System.getProperty("start.activity", "");
        Intent intent = name.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name.startsWith(".") ? app.getPackageName() + name : name);
        if (intent == null) throw new IllegalStateException("no launcher activity in the manifest");
        for (String pair : System.getProperty("start.extras", "").split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
        long seconds = Long.parseLong(System.getProperty("start.seconds", "5"));
        Activity top = null;
        for (int step = 0; intent != null && step < 10; step++) {
            System.out.println("start: " + intent.getComponent().getClassName());
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            Activity activity = controller.get();
            try {
                controller.setup();
            } catch (Throwable e) {
                // A job that reaches a hidden string table ends there: say where, and show what the screen holds.
                Throwable cause = e;
                while (cause.getCause() != null) cause = cause.getCause();
                System.out.println(cls.getSimpleName() + " stopped: " + e + (cause != e ? ", caused by " + cause : ""));
                for (StackTraceElement at : cause.getStackTrace()) {
                    if (at.getClassName().startsWith("java.")) continue;
                    System.out.println("  at " + at);
                    break;
                }
            }
            for (long i = 0; i < seconds * 10; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
            if (!activity.isFinishing()) top = activity;
            else System.out.println(cls.getSimpleName() + " finished with result " + shadowOf(activity).getResultCode());
            intent = shadowOf(app).getNextStartedActivity();
        }
        Bitmap screen = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        screen.eraseColor(Color.WHITE);
        if (top != null) {
            System.out.println("on screen: " + top.getClass().getName());
            draw(top.getWindow().getDecorView(), screen, View.MeasureSpec.EXACTLY);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            draw(dialog.getWindow().getDecorView(), screen, View.MeasureSpec.AT_MOST);
        }
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        File out = new File("target/start/screen.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(out)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("picture: " + out.getAbsolutePath());
    }

    /** Lays out and draws a window's views on the screen, a dialog's (AT_MOST) in the middle. */
    private static void draw(View root, Bitmap screen, int heightMode) {
        root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, heightMode));
        root.layout(0, 0, WIDTH, root.getMeasuredHeight());
        printTexts(root);
        Canvas canvas = new Canvas(screen);
        canvas.translate(0, (HEIGHT - root.getMeasuredHeight()) / 2f);
        root.draw(canvas);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) System.out.println("  text: " + shown);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
