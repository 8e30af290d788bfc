/*
 * Success handler for the packages request; it only casts the response to BaseResponse.
 */
package offers.youmi;

import app.api.BaseResponse;

import io.reactivex.functions.Consumer;

public final class PackagesConsumer implements Consumer {
    @Override
    public final void accept(Object o) throws Exception {
        BaseResponse baseResponse = (BaseResponse) o;
    }
}
