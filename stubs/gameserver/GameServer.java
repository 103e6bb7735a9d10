// A stand-in for the game's server, used by the README command and by the tests.
// It speaks the app's framed binary protocol over TCP and keeps games in memory.
package gameserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GameServer {
	private static final int PING = 1, CREATE = 2, JOIN = 3, ROUND = 4, ESTIMATE = 5, ESTIMATES = 6,
			PLAYERS = 7, LEFT = 8;

	private static class Player {
		final String id, name;
		String estimate;
		Connection connection;

		Player(String id, String name) {
			this.id = id;
			this.name = name;
		}
	}

	private static class Game {
		String id, leader;
		int cardType;
		final Map<String, Player> players = new LinkedHashMap<String, Player>();
	}

	private final ServerSocket server;
	private final Map<String, Game> games = new LinkedHashMap<String, Game>();
	private final List<Connection> connections = new ArrayList<Connection>();
	private int nextGameId = 1000;
	private Thread acceptThread;

	public GameServer(int port) throws IOException {
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
	}

	public void start() {
		acceptThread = daemon(this::acceptLoop);
	}

	private void acceptLoop() {
		while (!server.isClosed()) {
			try {
				Connection c = new Connection(server.accept());
				synchronized (this) {
					connections.add(c);
				}
				daemon(c);
			} catch (IOException e) {
				// the server socket was closed
			}
		}
	}

	public void close() {
		try {
			server.close();
		} catch (IOException ignored) {
		}
		synchronized (this) {
			for (Connection c : connections) {
				c.close();
			}
		}
	}

	private static Thread daemon(Runnable r) {
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
		return t;
	}

	// Writes one payload field. An Integer is an int and a Byte is a byte. Anything else is a
	// boolean "present" (false for null), then a String as UTF, an Object[] (nested item) as its
	// fields, or a List as an int count and its items.
	private static void write(DataOutputStream out, Object field) throws IOException {
		if (field instanceof Integer) {
			out.writeInt((Integer) field);
			return;
		}
		if (field instanceof Byte) {
			out.writeByte((Byte) field);
			return;
		}
		out.writeBoolean(field != null);
		if (field instanceof String) {
			out.writeUTF((String) field);
		} else if (field instanceof Object[]) {
			for (Object f : (Object[]) field) {
				write(out, f);
			}
		} else if (field instanceof List) {
			out.writeInt(((List<?>) field).size());
			for (Object item : (List<?>) field) {
				write(out, item);
			}
		}
	}

	private static Object[] item(Player p) {
		return p == null ? null : new Object[] { p.id, p.name };
	}

	private static List<Object[]> list(Game g, boolean withEstimates) {
		List<Object[]> items = new ArrayList<Object[]>();
		for (Player p : g.players.values()) {
			items.add(withEstimates ? new Object[] { p.id, p.name, p.estimate } : item(p));
		}
		return items;
	}

	private static String readString(DataInputStream in) throws IOException {
		return in.readBoolean() ? in.readUTF() : null;
	}

	private static Player readPlayer(DataInputStream in) throws IOException {
		return in.readBoolean() ? new Player(readString(in), readString(in)) : null;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	private class Connection implements Runnable {
		final Socket socket;
		Game game;
		Player player;

		Connection(Socket socket) {
			this.socket = socket;
		}

		/** Sends one frame; if writing fails the socket is closed and its reader cleans up. */
		void send(int type, Object... fields) {
			try {
				ByteArrayOutputStream payload = new ByteArrayOutputStream();
				for (Object f : fields) {
					write(new DataOutputStream(payload), f);
				}
				ByteBuffer frame = ByteBuffer.allocate(6 + payload.size()); // big-endian
				frame.putInt(2 + payload.size()).putShort((short) type).put(payload.toByteArray());
				synchronized (this) {
					socket.getOutputStream().write(frame.array());
				}
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}

		public void run() {
			try {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				send(PING);
				while (true) {
					byte[] body = new byte[in.readInt()];
					in.readFully(body);
					DataInputStream request = new DataInputStream(new ByteArrayInputStream(body));
					synchronized (GameServer.this) {
						handle(request.readShort(), request);
					}
				}
			} catch (IOException e) {
				// EOF or error: the connection is gone
			} finally {
				close();
				synchronized (GameServer.this) {
					connections.remove(this);
					leave();
				}
			}
		}

		void leave() {
			if (game != null) {
				game.players.remove(player.id);
				for (Player p : game.players.values()) {
					p.connection.send(LEFT, player.id);
				}
				if (game.players.isEmpty()) {
					games.remove(game.id);
				}
				game = null;
				player = null;
			}
		}

		void enter(Game g, Player p) {
			leave(); // a connection belongs to at most one player
			g.players.put(p.id, p);
			p.connection = this;
			game = g;
			player = p;
		}

		void handle(int type, DataInputStream in) throws IOException {
			if (type == CREATE) {
				int cardType = in.readInt();
				Player p = readPlayer(in);
				if (p == null || isEmpty(p.id) || isEmpty(p.name)) {
					send(CREATE, null, (byte) cardType, null, (byte) 1);
					return;
				}
				Game g = new Game();
				g.id = String.valueOf(nextGameId++);
				g.cardType = cardType;
				g.leader = p.id;
				games.put(g.id, g);
				enter(g, p);
				send(CREATE, g.id, (byte) cardType, g.leader, (byte) 0);
			} else if (type == JOIN) {
				Game g = games.get(readString(in));
				Player p = readPlayer(in);
				if (g == null) {
					send(JOIN, null, 0, null, null, (byte) 2);
				} else if (p == null || g.players.containsKey(p.id)) {
					send(JOIN, g.id, g.cardType, g.leader, item(p), (byte) 1);
				} else {
					enter(g, p);
					send(JOIN, g.id, g.cardType, g.leader, item(p), (byte) 0);
					for (Player other : g.players.values()) {
						if (other != p) {
							other.connection.send(PLAYERS, list(g, false), (byte) 0);
						}
					}
				}
			} else if (type == PLAYERS) {
				Game g = games.get(readString(in));
				String playerId = readString(in);
				if (g == null || !g.players.containsKey(playerId)) {
					send(PLAYERS, null, (byte) 1);
				} else {
					send(PLAYERS, list(g, false), (byte) 0);
				}
			} else if (type == ESTIMATE) {
				Game g = games.get(readString(in));
				String playerId = readString(in);
				String estimate = readString(in);
				Player p = g == null ? null : g.players.get(playerId);
				if (p == null) {
					send(ESTIMATE, null, (byte) 1);
					return;
				}
				p.estimate = estimate;
				send(ESTIMATE, estimate, (byte) 0);
				for (Player other : g.players.values()) {
					if (other.estimate == null) {
						return;
					}
				}
				for (Player other : g.players.values()) {
					other.connection.send(ESTIMATES, list(g, true), (byte) 0);
				}
			} else if (type == ROUND) {
				Game g = games.get(readString(in));
				String playerId = readString(in);
				if (g == null || !g.leader.equals(playerId)) {
					send(ROUND, (byte) 2);
					return;
				}
				for (Player p : g.players.values()) {
					p.estimate = null;
					p.connection.send(ROUND, (byte) (p.id.equals(playerId) ? 0 : 1));
				}
			}
			// ping answers and unknown types are dropped
		}
	}

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		GameServer server = new GameServer(port);
		System.out.println("Game server listening on 127.0.0.1:" + port);
		server.start();
		server.acceptThread.join();
	}
}
