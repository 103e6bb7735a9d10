/*
 * Keeps one socket at a time. connect creates it and starts a connection thread that opens it,
 * publishes the output stream and then blocks in handler.read. shutdown and the thread's own end
 * both go through drop, which clears state only while that socket is still current, so an old
 * thread never reports over a newer one. client takes its stream from getOutput, which is null
 * whenever no connection is open.
 */
package unnamed;

import android.os.Handler;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The application's connection to the game server at the connector's host and port. Its single
 * listener hears states and events on the main thread; handler reads packs, client sends them.
 */
public final class ConnectionManager {
	/**
	 * Milliseconds allowed for the TCP connect; a slower open counts as a failed connection.
	 */
	public static final int CONNECT_TIMEOUT = 10000;

	public ConnectionListener listener;
	public final ConnectionHandler handler;
	public final PackClient client;
	public final ConnectorComponent connector;
	public final Handler mainHandler;

	/**
	 * Non-null from connect until drop, guarded by this; connect checks it, so a second call while
	 * opening or open does nothing.
	 */
	public Socket socket;
	public DataOutputStream output;

	public ConnectionManager(ContextComponent context, DatabaseComponent database, ConnectionComponent connection) {
		connector = connection.connector;
		mainHandler = new Handler(context.context.getMainLooper());
		handler = new ConnectionHandler(this);
		client = new PackClient(this);
	}

	/**
	 * Opens the connection unless one is open or being opened.
	 */
	public synchronized void connect() {
		if (socket != null) {
			return;
		}
		// The socket is set before the thread starts, so a shutdown right away can close it and
		// the thread then finds it is no longer current.
		final Socket socket = this.socket = new Socket();
		report(ConnectionListener.ConnectionState.CONNECTING);
		new Thread(() -> run(socket), "connection").start();
	}

	public synchronized void shutdown() {
		if (socket != null) {
			drop(socket);
			report(ConnectionListener.ConnectionState.IDLE);
		}
	}

	public synchronized DataOutputStream getOutput() {
		return output;
	}

	public void run(Socket socket) {
		try {
			socket.connect(new InetSocketAddress(connector.host, connector.port), CONNECT_TIMEOUT);
			synchronized (this) {
				// Catches a shutdown that landed just after the connect succeeded: the thread
				// leaves without publishing output or reporting.
				if (this.socket != socket) {
					return;
				}
				output = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
			}
		} catch (IOException e) {
			// Only the current socket reports the failure, so a connect cut short by shutdown adds
			// nothing to its IDLE.
			if (drop(socket)) {
				report(ConnectionListener.ConnectionEvent.CONNECTION_FAILED);
				report(ConnectionListener.ConnectionEvent.RETRY);
			}
			return;
		}
		// Posted after output is set, so a listener that sends at once finds the stream.
		report(ConnectionListener.ConnectionState.CONNECTED);
		try {
			handler.read(new DataInputStream(new BufferedInputStream(socket.getInputStream())));
		} catch (IOException ignored) {
			// The server closed the connection, or shutdown() did.
		}
		if (drop(socket)) {
			report(ConnectionListener.ConnectionEvent.STATUS_UPDATE);
			report(ConnectionListener.ConnectionEvent.RETRY);
		}
	}

	/**
	 * Closes the socket; false when it is no longer the current one, so shutdown() was first.
	 */
	public synchronized boolean drop(Socket socket) {
		// Closing first also makes a connect or read blocked on the other thread throw, which ends
		// that thread.
		try {
			socket.close();
		} catch (IOException ignored) {
		}
		if (this.socket != socket) {
			return false;
		}
		this.socket = null;
		output = null;
		return true;
	}

	public void report(ConnectionListener.ConnectionState state) {
		mainHandler.post(() -> {
			if (listener != null) {
				listener.onConnectionStateChanged(state);
			}
		});
	}

	public void report(ConnectionListener.ConnectionEvent event) {
		mainHandler.post(() -> {
			if (listener != null) {
				listener.onConnectionEventReceived(event);
			}
		});
	}
}
