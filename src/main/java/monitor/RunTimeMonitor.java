package monitor;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.util.Log;

import app.cylenix.RunTimeReportManager;
import app.youmi.db.RunningTimeDao;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import model.RunningTimeInfo;

import net.youmi.overseas.android.YoumiOffersWallSdk;

/**
 * Counts the foreground time of the apps of the saved try-app steps (from the usage stats) while there are any,
 * and reports each step whose app reached its target time.
 */
public final class RunTimeMonitor {
    public static final RunTimeMonitor instance = new RunTimeMonitor();
    private static final long PERIOD_SECONDS = 10;

    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> future;
    private long lastCheck;

    public synchronized void start() {
        if (future == null) {
            lastCheck = System.currentTimeMillis();
            future = scheduler.scheduleWithFixedDelay(this::check, PERIOD_SECONDS, PERIOD_SECONDS, TimeUnit.SECONDS);
        }
    }

    /**
     * One count: adds each watched app's foreground time since the last count, reports the steps that reached
     * their target, and stops when no step is left.
     */
    public synchronized void check() {
        try {
            ArrayList<RunningTimeInfo> tasks = RunningTimeDao.queryAll();
            long now = System.currentTimeMillis();
            if (tasks.isEmpty()) {
                if (future != null) {
                    future.cancel(false);
                    future = null;
                }
                return;
            }
            UsageStatsManager usage = (UsageStatsManager) YoumiOffersWallSdk.getInstance().getSystemService(Context.USAGE_STATS_SERVICE);
            for (RunningTimeInfo task : tasks) {
                task.ranTime += foregroundTime(usage, task.packageName, lastCheck, now);
                RunningTimeDao.update(task);
                if (task.ranTime >= task.targetTime) {
                    RunTimeReportManager.INSTANCE.reportRunTime(task);
                }
            }
            lastCheck = now;
        } catch (Exception e) {
            Log.e("youmiOffersWall", "Check app run time throw exception.", e);
        }
    }

    /**
     * The app's foreground time within [from, to], from its resume and pause events (looked up a day further back,
     * so that an app already in front at from counts).
     */
    private static long foregroundTime(UsageStatsManager usage, String packageName, long from, long to) {
        UsageEvents events = usage.queryEvents(from - 86400000L, to);
        UsageEvents.Event event = new UsageEvents.Event();
        long total = 0;
        long resumedAt = -1;
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            if (!packageName.equals(event.getPackageName())) {
                continue;
            }
            if (event.getEventType() == UsageEvents.Event.ACTIVITY_RESUMED) {
                resumedAt = event.getTimeStamp();
            } else if (event.getEventType() == UsageEvents.Event.ACTIVITY_PAUSED && resumedAt >= 0) {
                total += Math.max(0, Math.min(event.getTimeStamp(), to) - Math.max(resumedAt, from));
                resumedAt = -1;
            }
        }
        return resumedAt < 0 ? total : total + Math.max(0, to - Math.max(resumedAt, from));
    }
}
