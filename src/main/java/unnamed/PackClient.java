/*
 * send takes the current output stream on the caller's thread and queues the write on one daemon
 * thread, so frames go out one at a time in the order sent; with no stream the failure is reported
 * at once.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Writes packs to the connection, in order, off the main thread. A send that fails (not
 * connected, write error) is told to its callback on the main thread.
 */
public final class PackClient implements PackSender {
	public final ConnectionManager manager;
	/**
	 * Daemon, so an idle writer thread does not keep the process alive.
	 */
	public final ExecutorService writer = Executors.newSingleThreadExecutor(task -> {
		Thread thread = new Thread(task, "pack-writer");
		thread.setDaemon(true);
		return thread;
	});

	public PackClient(ConnectionManager manager) {
		this.manager = manager;
	}

	@Override
	public void send(PackCallback callback, Pack pack) {
		// Read only once: if the connection drops later, the queued write goes to the old stream
		// and fails there.
		final DataOutputStream out = manager.getOutput();
		if (out == null) {
			fail(callback, pack, new IOException("Not connected"));
			return;
		}
		writer.execute(() -> {
			try {
				write(out, pack);
			} catch (IOException e) {
				fail(callback, pack, e);
			}
		});
	}

	/**
	 * Writes one frame: its length, the type code and the request's fields.
	 */
	public static void write(DataOutputStream out, Pack pack) throws IOException {
		// The body is built in memory first to get its length for the prefix; a pack with no
		// request writes length 2 and then its two-byte type.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(bytes);
		data.writeShort(pack.header.type);
		if (pack.request instanceof PackData) {
			((PackData) pack.request).write(data);
		}
		out.writeInt(bytes.size());
		bytes.writeTo(out);
		// The stream is buffered, so without a flush the frame could sit unsent.
		out.flush();
	}

	public void fail(PackCallback callback, Pack pack, Exception error) {
		// With no callback the failure is dropped silently.
		if (callback != null) {
			manager.mainHandler.post(() -> callback.onReceive(new PackEvent(pack, error)));
		}
	}
}
