/*
 * Offers two static ways to register a receiver with a permission and a handler. Api33Impl passes
 * flags to the registerReceiver overload that takes them; LegacyImpl calls the overload without
 * flags.
 */
package receiver;

import android.content.*;
import android.os.Handler;

public class ReceiverRegistrar {
    public static class Api33Impl {
        public static void register(Context context, BroadcastReceiver receiver, IntentFilter filter, String permission, Handler handler, int flags) {
            context.registerReceiver(receiver, filter, permission, handler, flags);
        }
    }

    public static class LegacyImpl {
        public static void register(Context context, BroadcastReceiver receiver, IntentFilter filter, String permission, Handler handler, int flags) {
            context.registerReceiver(receiver, filter, permission, handler);
        }
    }
}
