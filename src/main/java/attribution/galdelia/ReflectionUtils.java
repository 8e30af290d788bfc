/*
 * Wraps reflective calls to public methods looked up by name, turning failures into a null return
 * so callers can probe optional libraries. The static variant logs each failure it catches. The
 * instance variant returns null silently for a null target and for the three common reflection
 * exceptions, and logs only other exceptions.
 */
package attribution.galdelia;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectionUtils {
    /**
     * Calls a public static method by class and method name. Any failure is logged under
     * GaldeliaReflection and returns null, so a null result can mean failure or a genuine null
     * return.
     */
    public static Object invokeStaticMethod(String str, String str2, Class[] clsArr, Object... objArr) throws Exception {
        StringBuilder builder;
        String message;
        try {
            // getMethod searches public methods, inherited ones included, matching the exact types
            // in clsArr; a null clsArr selects the no-argument overload, and the receiver is null
            // because the method is static.
            Method method = Class.forName(str).getMethod(str2, clsArr);
            if (method != null) {
                return method.invoke(null, objArr);
            }
            return null;
        } catch (InvocationTargetException | ClassNotFoundException | NoSuchMethodException | IllegalAccessException e) {
            builder = new StringBuilder("Error running static method ").append(str2).append(" on ").append(str).append(" : ");
            message = e.getMessage();
        } catch (Exception e) {
            builder = new StringBuilder("Error running static method ").append(str2).append(" on ").append(str).append(" : ");
            message = e.getLocalizedMessage();
        }
        builder.append(message);
        Log.e("GaldeliaReflection", builder.toString());
        return null;
    }

    public static Object invokeInstanceMethod(Object obj, String str, Class[] clsArr, Object... objArr) throws Exception {
        StringBuilder builder;
        String localizedMessage;
        String message;
        if (obj != null) {
            try {
                Class<?> cls = obj.getClass();
                // The lookup uses the runtime class of obj, so a method declared only on a
                // subclass is still found.
                Method method = cls.getMethod(str, clsArr);
                if (method != null) {
                    return method.invoke(obj, objArr);
                }
                return null;
            } catch (InvocationTargetException e) {
                return null;
            } catch (NoSuchMethodException e) {
                return null;
            } catch (IllegalAccessException e) {
                return null;
            } catch (Exception e) {
                builder = new StringBuilder("Error running instance method ").append(str).append(" on ");
                builder.append(obj.toString());
                builder.append(" : ");
                localizedMessage = e.getLocalizedMessage();
                builder.append(localizedMessage);
                message = builder.toString();
            }
        } else {
            return null;
        }
        Log.e("GaldeliaReflection", message);
        return null;
    }
}
