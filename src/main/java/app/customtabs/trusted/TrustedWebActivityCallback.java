/*
 * Binder-based interface for a remote callback, identified by a fixed descriptor string. A Stub
 * registers itself under that descriptor. asInterface then returns that same object when the
 * binder is local, and wraps a remote binder in a Proxy.
 */
package app.customtabs.trusted;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface TrustedWebActivityCallback extends IInterface {
    public static abstract class Stub extends Binder implements TrustedWebActivityCallback {
        public Stub() {
            // Registering under the descriptor is what lets queryLocalInterface in asInterface
            // find this object in the same process.
            attachInterface(this, "android.support.customtabs.trusted.ITrustedWebActivityCallback");
        }

        private static class Proxy implements TrustedWebActivityCallback {

            private IBinder binder;

            Proxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.binder;
            }
        }

        /**
         * Returns null for a null binder. A remote binder, or a local object of another type, is
         * wrapped in a new Proxy on each call.
         */
        public static TrustedWebActivityCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface("android.support.customtabs.trusted.ITrustedWebActivityCallback");
            if (localInterface == null || !(localInterface instanceof TrustedWebActivityCallback)) {
                return new Proxy(iBinder);
            }
            return (TrustedWebActivityCallback) localInterface;
        }
    }
}
