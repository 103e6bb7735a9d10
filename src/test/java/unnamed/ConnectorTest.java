/*
 * Robolectric tests of the ConnectionManager that the application builds for itself. start() puts
 * in a listener that appends every connection state and event to heard, so each test checks both
 * the count and the order of what the manager reported, usually waiting through
 * GameActivityTest.await until heard reaches a given size. The pack tests use no network: they
 * feed fields through a Parcel or a hand-built byte stream. The socket tests open a ServerSocket
 * on port 7780 for the manager to reach, and read or write its frames directly: an int length,
 * then a short type and the body.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ru.seldaren.android.scrumpoker.game.GameActivityTest.await;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Parcel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import ru.seldaren.android.scrumpoker.ScrumCardsApplication;
import ru.seldaren.android.scrumpoker.connector.pack.impl.GetPlayersPack;
import ru.seldaren.android.scrumpoker.connector.pack.impl.JoinGamePack;
import ru.seldaren.android.scrumpoker.connector.pack.impl.LeaveGamePack;
import ru.seldaren.android.scrumpoker.connector.pack.impl.data.PlayerData;
import ru.seldaren.android.scrumpoker.game.GameActivity;

@RunWith(RobolectricTestRunner.class)
public class ConnectorTest {
	ScrumCardsApplication app;
	ConnectionManager manager;
	/**
	 * Arrival order matters, because the tests compare the whole list, so one extra or missing
	 * callback fails them.
	 */
	final List<Object> heard = new ArrayList<>();

	@Before
	public void start() {
		app = (ScrumCardsApplication) RuntimeEnvironment.getApplication();
		manager = app.connectionManager;
		manager.listener = new ConnectionListener() {
			@Override
			public void onConnectionStateChanged(ConnectionState state) {
				heard.add(state);
			}

			@Override
			public void onConnectionEventReceived(ConnectionEvent event) {
				heard.add(event);
			}
		};
	}

	/**
	 * Writes data through its own write() and reads the bytes back into a fresh object, so write
	 * and read must agree on field order and on how null is marked.
	 */
	static <T extends PackData> T roundTrip(T data, T into) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		data.write(new DataOutputStream(bytes));
		into.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		return into;
	}

	@Test
	public void packFieldsTravelInOrder() throws IOException {
		Parcel parcel = Parcel.obtain();
		parcel.writeString("1000");
		parcel.writeInt(1);
		parcel.writeString("ann");
		parcel.writeParcelable(player("ann", "Ann"), 0);
		parcel.writeByte((byte) 0);
		parcel.writeTypedList(List.of(player("ann", "Ann"), player("bob", null)));
		parcel.writeByte((byte) 1);
		// Rewinds to the first field; without this the reads would start after the last write and
		// find nothing.
		parcel.setDataPosition(0);

		// Both CREATORs read from the same parcel in turn, so the join response must take exactly
		// its five fields (string, int, string, player, byte) for the players response to start at
		// the typed list.
		JoinGamePack.Response join = JoinGamePack.Response.CREATOR.createFromParcel(parcel);
		assertEquals(join.toString(), roundTrip(join, new JoinGamePack.Response()).toString());
		GetPlayersPack.Response players = GetPlayersPack.Response.CREATOR.createFromParcel(parcel);
		assertEquals(players.toString(), roundTrip(players, new GetPlayersPack.Response()).toString());
	}

	/**
	 * Uses the static setters; a null name, as for bob, checks that a missing field survives both
	 * the parcel and the round trip.
	 */
	static PlayerData player(String id, String name) {
		PlayerData player = new PlayerData();
		PlayerData.setId(id, player);
		PlayerData.setName(name, player);
		return player;
	}

	@Test
	public void receivedPackReachesCallbackOfItsType() throws IOException {
		// The callback is keyed by the type short 8, which is the type of the second frame written
		// below.
		manager.handler.callbacks.register(8, (PackCallback<Void, LeaveGamePack.Response>) event -> heard.add(event.pack));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// A 3-byte frame whose type short reads 99 (bytes 0 and 99); this test registers no
		// callback for it, so heard must still end up holding only the type 8 pack.
		out.writeInt(3);
		out.write(new byte[] {0, 99, 7});
		// Length 8 = 2 for the type short, 1 for the boolean, and 2 + 3 for the UTF length and
		// "ann".
		out.writeInt(2 + 1 + 2 + 3);
		out.writeShort(8);
		out.writeBoolean(true);
		out.writeUTF("ann");
		try {
			manager.handler.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		} catch (EOFException end) {
			await(() -> heard.size() == 1);
		}
		assertEquals("ann", ((LeaveGamePack.Response) heard.get(0)).getPlayerId());
	}

	@Test
	public void connectionStatesReachListener() throws IOException {
		try (ServerSocket server = new ServerSocket(7780)) {
			manager.connect();
			Socket socket = server.accept();
			await(() -> heard.size() == 2);
			manager.shutdown();
			await(() -> heard.size() == 3);
			assertEquals(List.of(ConnectionListener.ConnectionState.CONNECTING, ConnectionListener.ConnectionState.CONNECTED,
					ConnectionListener.ConnectionState.IDLE), heard);
			// A -1 means the manager closed its end of the socket on shutdown().
			assertEquals(-1, socket.getInputStream().read());
		}
	}

	@Test
	public void failedConnectOffersRetryAndSendsFail() {
		// Nothing listens here, so the connect fails and the listener must hear the failure
		// followed by the retry offer.
		manager.connect();
		await(() -> heard.size() == 3);
		assertEquals(List.of(ConnectionListener.ConnectionState.CONNECTING, ConnectionListener.ConnectionEvent.CONNECTION_FAILED,
				ConnectionListener.ConnectionEvent.RETRY), heard);

		// After the failure, a send must hand its callback an IOException as event.error.
		manager.client.send(event -> heard.add(event.error), new PingPack());
		await(() -> heard.size() == 4 && heard.get(3) instanceof IOException);
	}

	@Test
	public void serverPingIsAnswered() throws IOException {
		try (ServerSocket server = new ServerSocket(7780)) {
			// The broadcast is sticky and carries no EXTRA_NO_CONNECTIVITY, so a receiver
			// registered later still hears it at once and connects.
			app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			Robolectric.buildActivity(GameActivity.class, new Intent().putExtra("action", 1)).setup();
			Socket socket = server.accept();
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			// Length 2 covers only the type short, so this is a type 1 frame with an empty body.
			out.writeInt(2);
			out.writeShort(1);
			DataInputStream in = new DataInputStream(socket.getInputStream());
			List<Short> types = new ArrayList<>();
			// Reads whole frames and keeps only their type shorts, stopping at the first type 1
			// frame; the assertion below requires a type 2 frame by then.
			while (!types.contains((short) 1)) {
				// Waits until bytes have arrived instead of blocking inside readInt.
				await(() -> available(in));
				byte[] frame = new byte[in.readInt()];
				in.readFully(frame);
				types.add(new DataInputStream(new ByteArrayInputStream(frame)).readShort());
			}
			assertTrue(types.contains((short) 2));
		}
	}

	/**
	 * Turns IOException into AssertionError, so a broken stream fails the test instead of being
	 * retried as false.
	 */
	static boolean available(DataInputStream in) {
		try {
			return in.available() > 0;
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}
}
