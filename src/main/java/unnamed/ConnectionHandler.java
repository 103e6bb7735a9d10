/*
 * Runs on the connection thread. read loops over length-prefixed frames, looks up each type code
 * in the connector's registry, builds that pack by reflection, fills its response and posts the
 * response to Callbacks on the main thread, so callbacks never run on the reading thread.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the packs that arrive and hands each response, on the main thread, to the callback
 * registered for its type code.
 */
public final class ConnectionHandler {
	public final Callbacks callbacks = new Callbacks();
	public final ConnectionManager manager;

	public ConnectionHandler(ConnectionManager manager) {
		this.manager = manager;
	}

	/**
	 * Reads frames (length, type code, fields) until the stream ends; unknown types are skipped.
	 */
	public void read(DataInputStream in) throws IOException {
		// Ends only by an IOException, such as EOFException when the stream closes.
		while (true) {
			// The whole frame is read first, so an unknown type or unread trailing fields still
			// leave the stream on the next frame.
			byte[] frame = new byte[in.readInt()];
			in.readFully(frame);
			DataInputStream data = new DataInputStream(new ByteArrayInputStream(frame));
			PackHeader header = new PackHeader(data.readShort());
			Class<? extends Pack> type = manager.connector.packs.get((int) header.type);
			if (type == null) {
				// The frame is dropped without any callback.
				continue;
			}
			final Pack pack;
			try {
				// Each registered pack class needs a public constructor taking a PackHeader, and
				// that constructor must create the response object that read fills.
				pack = type.getConstructor(PackHeader.class).newInstance(header);
			} catch (ReflectiveOperationException e) {
				throw new IOException(e);
			}
			if (pack.response instanceof PackData) {
				((PackData) pack.response).read(data);
			}
			// header and pack are new in each pass, so the posted lambda keeps this frame's
			// values.
			manager.mainHandler.post(() -> callbacks.dispatch(header.type, new PackEvent(pack.response, null)));
		}
	}

	public static final class Callbacks {
		/**
		 * One callback per type: register replaces any earlier callback for the same type.
		 */
		public final Map<Integer, PackCallback> callbacks = new HashMap<>();

		public void register(int type, PackCallback callback) {
			callbacks.put(type, callback);
		}

		public void dispatch(int type, PackEvent event) {
			PackCallback callback = callbacks.get(type);
			if (callback != null) {
				callback.onReceive(event);
			}
		}
	}
}
