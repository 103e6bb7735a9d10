/*
 * Base activity for screens that use the application's shared ConnectionManager and
 * PlayerRepository. Each start makes the activity the controller's listener and registers a
 * pack-type-1 handler that replies with a PingPack. It also registers a receiver for network
 * connectivity broadcasts, which stop unregisters. Destroy releases the listener only if no other
 * activity has taken it. Connection states and events update the status views, so subclasses must
 * assign statusText, statusLayout and connectButton before any callback arrives.
 */
package ru.seldaren.android.scrumpoker.game;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.WindowDecorActionBar;

import mobi.reelchat.connector.android.client.ConnectivityReceiver;

import ru.seldaren.android.scrumpoker.R;
import ru.seldaren.android.scrumpoker.ScrumCardsApplication;

import unnamed.ActivityTask;
import unnamed.ConnectionListener;
import unnamed.ConnectionManager;
import unnamed.ConnectorTask;
import unnamed.PackCallback;
import unnamed.PackEvent;
import unnamed.PackSender;
import unnamed.PingPack;
import unnamed.PlayerRepository;
import unnamed.Util;

public abstract class ConnectorActivity extends AppCompatActivity implements ConnectionListener {
	/**
	 * Null whenever no receiver is registered; onStart and onStop use this to register and
	 * unregister at most once per cycle.
	 */
	public ConnectivityReceiver connectivityReceiver;
	
	public TextView statusText;
	public LinearLayout statusLayout;
	public Button connectButton;

	/**
	 * Throws ClassCastException if the application object is not a ScrumCardsApplication.
	 */
	public final ConnectionManager getController() {
		return ((ScrumCardsApplication) this.getApplication()).connectionManager;
	}
	
	public final PlayerRepository getRepository() {
		return ((ScrumCardsApplication) this.getApplication()).repository;
	}
	
	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		final ActionBar ab = this.getSupportActionBar();
		// The cast inside this block requires the support action bar to be a WindowDecorActionBar.
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
			((WindowDecorActionBar) ab).decorToolbar.enableHomeButton();
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		ConnectionManager controller = this.getController();
		// Runs on every start, so returning to this activity takes the listener back from any
		// other activity.
		this.attachCallbacks(this.getController());
		if (this.connectivityReceiver == null) {
			Util.checkNotNull(controller);
			this.connectivityReceiver = new ConnectivityReceiver(controller);
			// Listens to the system connectivity-change broadcast so the receiver can act on the
			// controller when the network changes.
			final IntentFilter cf = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
			this.registerReceiver(this.connectivityReceiver, cf);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if (this.connectivityReceiver != null) {
			this.unregisterReceiver(this.connectivityReceiver);
			this.connectivityReceiver = null;
		}
	}
	
	@Override
	public void onDestroy() {
		// The application's controller outlives this activity, so it lets go of it here.
		ConnectionManager controller = this.getController();
		// Clears the listener only if it is still this activity, so a newer activity that attached
		// in the meantime keeps its registration.
		if (controller.listener == this) {
			controller.listener = null;
		}
		super.onDestroy();
	}
	
	public void attachCallbacks(ConnectionManager controller) {
		controller.listener = this;
		// Registers under key 1 on each call. The handler answers every such pack by sending a new
		// PingPack through the controller's client.
		controller.handler.callbacks.register(1, new PackCallback<Void, Void>() {
			@Override
			public final void onReceive(PackEvent event) {
				PackSender sender = ConnectorActivity.this.getController().client;
				sender.send(null, new PingPack());
			}
		});
	}
	
	@Override
	public final void onConnectionStateChanged(ConnectionListener.ConnectionState state) {
		// CONNECTED posts its view update to the UI thread, while CONNECTING and IDLE change views
		// directly on the calling thread. Any other state does nothing.
		switch (state) {
			case CONNECTED: {
				showConnectingOnUiThread();
				break;
			}
			case CONNECTING: {
				// Re-attaching here restores this activity as listener and re-registers the ping
				// handler for the new connection.
				this.attachCallbacks(this.getController());
				this.statusLayout.setVisibility(View.VISIBLE);
				this.statusText.setText(R.string.connapp_certificate_verifying_label);
				this.connectButton.setVisibility(View.GONE);
				break;
			}
			
			case IDLE: {
				this.statusText.setText(R.string.connapp_connect_initiate_label);
				this.statusLayout.setVisibility(View.GONE);
				break;
			}
		}
	}
	
	@Override
	public final void onConnectionEventReceived(ConnectionListener.ConnectionEvent event) {
		// RETRY and STATUS_UPDATE are posted to the UI thread, while CONNECTION_FAILED updates
		// views directly on the calling thread. Other events are ignored.
		switch (event) {
			case RETRY: {
				showRetryOnUiThread();
				break;
			}
			
			case STATUS_UPDATE: {
				updateStatusOnUiThread();
				break;
			}
			
			case CONNECTION_FAILED: {
				showConnectionError();
				break;
			}
		}
	}
	
	public void updateStatusOnUiThread() {
		this.runOnUiThread(new ConnectorTask(this, 1));
	}
	
	public void showRetryOnUiThread() {
		this.runOnUiThread(new ActivityTask(this, 12));
	}
	
	public void showConnectingOnUiThread() {
		this.runOnUiThread(new ConnectorTask(this, 0));
	}
	
	public void showConnectionError() {
		this.statusLayout.setVisibility(View.VISIBLE);
		this.statusText.setText(R.string.connapp_connect_failed_label);
		this.connectButton.setVisibility(View.GONE);
	}
	
	/**
	 * Takes a View to fit the click-handler signature. The view is not used; it only asks the
	 * shared controller to connect.
	 */
	public void onConnectClicked(View clickedView) {
		this.getController().connect();
	}
}
