package app.handler;

import com.welrilin.coinser.app.App;

import java.util.HashMap;
import java.util.Map;

import app.adrequest.JsonAdRequest;
import app.listener.TimeoutCallback;
import app.network.DeviceIds;

public final class UserRequestParams extends JsonAdRequest {
    public UserRequestParams(TimeoutCallback errorListener, androidx.constraintlayout.core.state.e_2 responseListener) {
        super(errorListener, responseListener);
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("user", DeviceIds.getStoredToken(App.getInstance()));
        return params;
    }
}
