/*
 * Answers reflective calls made on a dynamic proxy of a listener interface. Only an OnSupport call
 * does anything: its Boolean first argument is checked and getOAID is called on the second, and
 * the text goes to resultQueue, which the creator must set before the callback arrives.
 */
package attribution.galdelia;

import android.content.Context;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.concurrent.LinkedBlockingQueue;

// Proxy handler for the identifier listener; puts the reported OAID into the result queue.
public final class OaidHandler implements InvocationHandler {
    /**
     * Application context, kept so it outlives the caller's context.
     */
    public Context appContext;
    /**
     * Given capacity one by OaidRequester; offer never blocks, so a report arriving while one is
     * still queued is dropped.
     */
    public LinkedBlockingQueue resultQueue = null;

    public OaidHandler(Context context) {
        this.appContext = context.getApplicationContext();
    }

    @Override
    public final Object invoke(Object obj, Method method, Object[] objArr) throws Throwable {
        if (method == null) {
            return null;
        }
        String name = method.getName();
        if (name == null) {
            return null;
        }
        if (objArr == null) {
            objArr = new Object[0];
        }
        if (name.equals("OnSupport")) {
            if (!(objArr[0] instanceof Boolean)) {
                return null;
            }
            Object oaid = ReflectionUtils.invokeInstanceMethod(objArr[1], "getOAID", null, new Object[0]);
            if (oaid == null) {
                // An empty string still wakes the waiting poll, so the requester does not sit out
                // its full timeout.
                this.resultQueue.offer("");
                return null;
            }
            oaid.toString();
            this.resultQueue.offer((String) oaid);
        }
        return null;
    }
}
