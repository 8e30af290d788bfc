package androidx.activity.result;

import com.alrebex.out.RXAdInfo;
import com.alrebex.out.ow.nativeicon.RXOWNativeIconEventListener;

/** The roulax launcher's native-icon listener: nothing is done when the icon shows. */
public final class a_2 implements RXOWNativeIconEventListener {

    @Override
    public final void onAdShowSuccess(RXAdInfo adInfo) {
    }
}
