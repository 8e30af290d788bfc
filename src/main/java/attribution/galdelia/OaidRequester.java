/*
 * Fetches an open advertising identifier during construction and leaves it in oaid. It first tries
 * the Huawei identifier client through ImageLoader.getAdvertisingIdInfo when that class loads. If
 * no id results, it tries the com.bun.miitmdid helper: it builds a proxy listener around
 * OaidHandler, calls InitSdk, and waits up to three seconds for the listener to post a value. Each
 * library is reached reflectively, so a missing one just skips its step.
 */
package attribution.galdelia;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.image.ImageLoader;

import java.lang.reflect.Proxy;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class OaidRequester {
    /**
     * Null if no source answered, including a timed-out wait; empty when the listener interface or
     * proxy was unavailable or the listener reported no id.
     */
    public String oaid;

    public OaidRequester(Context context) throws Exception {
        if (context == null) {
            Log.e("OaidRequester", "invalid input param");
            return;
        }
        Class cls = null;
        try {
            cls = Class.forName("com.huawei.hms.ads.identifier.AdvertisingIdClient");
        } catch (Throwable ignored) {
        }
        boolean hasHuaweiClient = cls != null;
        // oaid is still null on a new object, so only the presence of the class decides this
        // branch.
        if (hasHuaweiClient && TextUtils.isEmpty(this.oaid)) {
            Object idInfo = ImageLoader.getAdvertisingIdInfo(context, 3);
            if (idInfo != null) {
                this.oaid = (String) ReflectionUtils.invokeInstanceMethod(idInfo, "getId", null, new Object[0]);
                ((Boolean) ReflectionUtils.invokeInstanceMethod(idInfo, "isLimitAdTrackingEnabled", null, new Object[0])).booleanValue();
            }
        }
        // Checks null, not empty, so an empty id from the Huawei path stops the fallback.
        if (this.oaid == null) {
            Class cls2 = null;
            try {
                cls2 = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            } catch (Throwable ignored) {
            }
            if (cls2 != null) {
                OaidHandler oaidHandler = new OaidHandler(context);
                // One slot is enough since only the first reported id is used.
                oaidHandler.resultQueue = new LinkedBlockingQueue(1);
                Class cls3 = null;
                try {
                    cls3 = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
                } catch (Throwable ignored) {
                }
                String str = "";
                if (cls3 != null) {
                    Object obj = null;
                    try {
                        obj = Proxy.newProxyInstance(cls3.getClassLoader(), new Class[]{cls3}, oaidHandler);
                    } catch (IllegalArgumentException | NullPointerException e) {
                        e.printStackTrace();
                    }
                    if (obj != null) {
                        Object obj2 = null;
                        try {
                            // The id arrives through the proxy listener rather than through this
                            // return value, which is why the next step waits on the queue.
                            obj2 = ReflectionUtils.invokeStaticMethod("com.bun.miitmdid.core.MdidSdkHelper", "InitSdk", new Class[]{Context.class, Boolean.TYPE, cls3}, oaidHandler.appContext, Boolean.TRUE, obj);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        if (obj2 != null) {
                            ((Integer) obj2).intValue();
                        }
                        // Waits at most 3000 ms; poll gives null on timeout, and that null becomes
                        // oaid. An interrupt during the wait propagates out of the constructor.
                        str = (String) oaidHandler.resultQueue.poll(3000L, TimeUnit.MILLISECONDS);
                    }
                }
                this.oaid = str;
            }
        }
    }
}
