// Stand-in for a Play-services internal that StringHelpers calls under this name: a null check and
// an error log.
package c.d.b.a.b.j;

import android.util.Log;

public class i {
    /** Returns ref, or throws NullPointerException carrying the message when ref is null. */
    public static <T> T a(T ref, Object message) {
        if (ref == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return ref;
    }

    public static void c(String message, Throwable throwable) {
        Log.e("RemoteException", message, throwable);
    }
}
