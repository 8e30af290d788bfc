package offers.youmi;

import app.api.BaseResponse;

import app.rx.ValueConsumer;

/**
 * Success handler for loadSdkInfo. Any value that is not a BaseResponse throws ClassCastException.
 */
public final class SdkInfoConsumer implements ValueConsumer {
    @Override
    public final void accept(Object o) throws Exception {
        BaseResponse baseResponse = (BaseResponse) o;
    }
}
