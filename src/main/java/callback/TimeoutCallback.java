package callback;

import android.util.Log;

import app.api.BaseResponse;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import config.SdkConfig;

import io.reactivex.functions.Consumer;

import java.util.List;

import offers.youmi.OffersWallPresenter;
import offers.youmi.RecordsPresenter;

/**
 * Success handlers of the youmi requests, one per kind: 6 the report of a finished install step (ReportManager),
 * 7 the wall's info (OffersWallPresenter), 8 a page of task records (RecordsPresenter).
 */
public final class TimeoutCallback implements Consumer {
    public final Object owner;
    public final int kind;

    public TimeoutCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void accept(Object o) {
        BaseResponse response = (BaseResponse) o;
        switch (kind) {
            case 6:
                if (response.getCode() != 0) {
                    Log.e("youmiOffersWall", "Report task step error: " + response.getCode());
                }
                break;
            case 7: {
                OffersWallPresenter presenter = (OffersWallPresenter) owner;
                if (!presenter.isAttached()) {
                    return;
                }
                if (response.getCode() != 0) {
                    presenter.view.handleNetError5003(response.getCode());
                    presenter.view.handleNetError501(response.getCode());
                    return;
                }
                JsonObject data = (JsonObject) response.getData();
                SdkConfig.getInstance().token = text(data, "token");
                SdkConfig.getInstance().currencyName = text(data, "currency_name");
                presenter.view.setAgreementUrl(text(data, "agreement_url"));
                presenter.view.setServiceUrl(text(data, "service_url"));
                presenter.view.showCoinBalance(text(data, "total_integral"));
                break;
            }
            default: {
                RecordsPresenter presenter = (RecordsPresenter) owner;
                if (!presenter.isAttached()) {
                    return;
                }
                if (response.getCode() == 0) {
                    presenter.view.showTaskRecordListSuccess((List) response.getData());
                } else {
                    presenter.view.showTaskRecordListError(response.getCode());
                }
                break;
            }
        }
    }

    private static String text(JsonObject data, String key) {
        JsonElement value = data == null ? null : data.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
