/*
 * Empty BroadcastReceiver: the constructor keeps nothing from its context and onReceive ignores
 * every broadcast, so registering it has no effect beyond the registration itself.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The team screen's network receiver, registered while the screen is started. The screen holds
 * no connection of its own (its ad client is a stand-in that never connects), so a change of the
 * network asks nothing of it.
 */
public final class ConnectivityReceiver extends BroadcastReceiver {
	public ConnectivityReceiver(Context context) {
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
	}
}
