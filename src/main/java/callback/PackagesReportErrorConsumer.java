package callback;

import android.util.Log;

import app.cylenix.ReportManager;

import io.reactivex.functions.Consumer;

/**
 * Failure of the packages report: logged; the packages are reported again on the next sync.
 */
public final class PackagesReportErrorConsumer implements Consumer {
    public final ReportManager manager;
    public final String userId;
    public final String packages;

    public PackagesReportErrorConsumer(ReportManager manager, String userId, String packages) {
        this.manager = manager;
        this.userId = userId;
        this.packages = packages;
    }

    @Override
    public void accept(Object o) {
        Log.e("youmiOffersWall", "Report installed packages failed: " + userId, (Throwable) o);
    }
}
