// Stand-in for a Play-services internal that StringHelpers calls under this name: a wrapper around
// a binder, made by a_3.a.
package c.d.b.a.c;

import android.os.IBinder;
import android.os.IInterface;

public interface a_2 extends IInterface {
    class a_3 {
        /** The wrapper for the binder; null for null. */
        public static a_2 a(IBinder binder) {
            return binder == null ? null : () -> binder;
        }
    }
}
