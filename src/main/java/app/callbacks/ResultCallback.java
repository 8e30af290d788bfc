package app.callbacks;

import app.api.BaseResponse;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import config.SdkConfig;

import io.reactivex.functions.Consumer;

import offers.youmi.OffersWallPresenter;

/**
 * The aid request's answer: the aid that the server gives is kept for the next requests.
 */
public final class ResultCallback implements Consumer {
    public final OffersWallPresenter presenter;
    public final int kind;

    public ResultCallback(OffersWallPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void accept(Object o) {
        BaseResponse response = (BaseResponse) o;
        if (response.getCode() == 0 && response.getData() != null) {
            JsonElement aid = ((JsonObject) response.getData()).get("aid");
            if (aid != null && !aid.isJsonNull()) {
                SdkConfig.getInstance().aid = aid.getAsString();
            }
        }
    }
}
