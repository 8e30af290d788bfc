package callback;

import android.util.Log;

import app.api.BaseResponse;
import app.cylenix.PackagesSaver;
import app.cylenix.ReportManager;

import io.reactivex.functions.Consumer;

/**
 * The packages report's answer: once the server took it, the reported packages are stored for the user.
 */
public final class PackagesReportConsumer implements Consumer {
    public final ReportManager manager;
    public final String userId;
    public final String packages;

    public PackagesReportConsumer(ReportManager manager, String userId, String packages) {
        this.manager = manager;
        this.userId = userId;
        this.packages = packages;
    }

    @Override
    public void accept(Object o) {
        BaseResponse response = (BaseResponse) o;
        if (response.getCode() == 0) {
            manager.executor.execute(new PackagesSaver(manager, userId, packages));
        } else {
            Log.e("youmiOffersWall", "Report installed packages error: " + response.getCode());
        }
    }
}
