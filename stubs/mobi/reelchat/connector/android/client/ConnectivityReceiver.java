/*
 * Small working replacement for the connector library's ConnectivityReceiver (not served by any
 * registry): when the network is there again, it connects its ConnectionManager. Registered for
 * the sticky CONNECTIVITY_CHANGE broadcast, it also hears the current state at once.
 */
package mobi.reelchat.connector.android.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import unnamed.ConnectionManager;

public class ConnectivityReceiver extends BroadcastReceiver {
	public final ConnectionManager manager;

	public ConnectivityReceiver(ConnectionManager manager) {
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
			manager.connect();
		}
	}
}
