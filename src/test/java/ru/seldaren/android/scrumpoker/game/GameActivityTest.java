/*
 * Runs GameActivity against a GameServer on local port 7780, started before and closed after each
 * test, so no game carries over from one test to the next. Each test opens the activity with an
 * intent action, 1 to create and 2 to join, and then polls with await. await idles the main
 * looper, so work posted by connection threads reaches the screen. rows reads the player list as
 * text, and Peer acts as a second player on a separate ConnectionManager. Preferences begin with
 * the player's id and name; the activity itself writes the game id, card type and leader.
 */
package ru.seldaren.android.scrumpoker.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;
import ru.seldaren.android.scrumpoker.R;
import ru.seldaren.android.scrumpoker.ScrumCardsApplication;
import ru.seldaren.android.scrumpoker.connector.pack.impl.CreateGamePack;
import ru.seldaren.android.scrumpoker.connector.pack.impl.EstimatePack;
import ru.seldaren.android.scrumpoker.connector.pack.impl.GetPlayersPack;
import ru.seldaren.android.scrumpoker.connector.pack.impl.JoinGamePack;
import ru.seldaren.android.scrumpoker.connector.pack.impl.data.PlayerData;
import unnamed.ConnectionComponent;
import unnamed.ConnectionManager;
import unnamed.ContextComponent;
import unnamed.Pack;
import unnamed.PackCallback;
import unnamed.PackEvent;

/**
 * The game screen against the game server stand-in on this machine; a second player is a second
 * connection of the app's own classes.
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	GameServer server;
	ScrumCardsApplication app;
	SharedPreferences preferences;

	@Before
	public void start() throws IOException {
		server = new GameServer(7780);
		server.start();
		app = (ScrumCardsApplication) RuntimeEnvironment.getApplication();
		// The device's sticky network broadcast, which a registered ConnectivityReceiver hears at once.
		app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		preferences = PreferenceManager.getDefaultSharedPreferences(app);
		// The id and name are stored before any activity opens, because creating and joining send
		// them; createsGame later checks that the leader is this id.
		preferences.edit().putString("player_id", "bob").putString("player_name", "Bob").apply();
	}

	@After
	public void stop() {
		server.close();
	}

	/**
	 * Polls up to 500 times with a 10 ms sleep, about 5 seconds in all, idling the main looper
	 * after each sleep; the final assert fails the test if the condition never held.
	 */
	public static void await(BooleanSupplier condition) {
		for (int tries = 0; tries < 500 && !condition.getAsBoolean(); tries++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	GameActivity open(int action, String gameId) {
		// Card type 1 is passed on every open; estimateFromDeckOfCardType later switches the deck
		// by storing 0 in preferences.
		Intent intent = new Intent(app, GameActivity.class).putExtra("action", action)
				.putExtra("game_id", gameId).putExtra("card_type", 1);
		return Robolectric.buildActivity(GameActivity.class, intent).setup().get();
	}

	GameActivity created() {
		GameActivity activity = open(1, null);
		// The estimate button becomes enabled only once the game exists, so it marks the screen as
		// ready to play.
		await(() -> activity.estimateButton.isEnabled());
		return activity;
	}

	/** The list's rows as the player sees them: name, and the estimate after a space. */
	static List<String> rows(GameActivity activity) {
		ListView list = activity.findViewById(android.R.id.list);
		List<String> rows = new ArrayList<>();
		// Rows are built through getView with no recycled view, so they show the adapter's current
		// data even if the list has not been laid out.
		for (int position = 0; position < list.getAdapter().getCount(); position++) {
			View row = list.getAdapter().getView(position, null, list);
			String estimate = ((TextView) row.findViewById(android.R.id.text2)).getText().toString();
			// For example, a player named Bob with estimate 5 reads "Bob 5", and one with no
			// estimate reads just "Bob".
			rows.add(((TextView) row.findViewById(android.R.id.text1)).getText() + (estimate.isEmpty() ? "" : " " + estimate));
		}
		return rows;
	}

	static AlertDialog dialog() {
		// This is the newest dialog shown, which the tests take to be the one opened by the last
		// action.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	void estimate(GameActivity activity, int position) {
		// estimate(null) opens the deck dialog, and clicking position p picks a card; with card
		// type 1, position 5 gives 5, position 3 gives 2, and position 4 gives 3, as the tests
		// below expect.
		activity.estimate(null);
		((GridView) dialog().findViewById(R.id.gridStudents)).performItemClick(null, position, position);
	}

	/** A second player on a connection of its own, keeping the last response of each type. */
	class Peer {
		/**
		 * Sharing the app's connector sends this manager to the same server, while its own handler
		 * and callbacks keep its replies apart from the app's.
		 */
		final ConnectionManager manager = new ConnectionManager(new ContextComponent(app), null,
				new ConnectionComponent(app.connectionManager.connector, null, null));
		/**
		 * Keyed by pack type, this map holds the last pack received of each type; send clears an
		 * entry and then waits for it to be filled.
		 */
		final Map<Integer, Object> received = new HashMap<>();
		final PlayerData player = new PlayerData();

		Peer(String id, String name) {
			PlayerData.setId(id, player);
			PlayerData.setName(name, player);
			// Types 2 through 8 cover every reply the tests read, including 8, which
			// backAsksThenLeaves waits for after the app's player leaves.
			for (int type = 2; type <= 8; type++) {
				// The loop variable changes on each pass, so each lambda captures this per-pass
				// copy instead.
				final int code = type;
				manager.handler.callbacks.register(code, (PackCallback<Void, Void>) event -> received.put(code, event.pack));
			}
			manager.connect();
			// Waiting until the output exists keeps the first send from going out before the
			// connection is open.
			await(() -> manager.getOutput() != null);
		}

		Object send(Pack pack) {
			// Clearing the entry first means the await below sees only the reply to this pack,
			// which must arrive under the same type as the request.
			received.remove((int) pack.header.type);
			manager.client.send(null, pack);
			await(() -> received.containsKey((int) pack.header.type));
			return received.get((int) pack.header.type);
		}

		String create() {
			// Returns the id the server assigned to the new game, which callers then pass to
			// joins.
			return ((CreateGamePack.Response) send(new CreateGamePack(new CreateGamePack.Request(0, player)))).getGameId();
		}

		void join(String gameId) {
			send(new JoinGamePack(new JoinGamePack.Request(gameId, player)));
		}
	}

	@Test
	public void createsGame() {
		GameActivity activity = created();
		String gameId = preferences.getString("game_id", null);
		// The title includes the new game's id, and the creator's id is stored as leader, which
		// shows the reset button and the share item.
		assertEquals(app.getString(R.string.app_title, gameId), activity.getActionBar().getTitle());
		assertEquals("bob", preferences.getString("leader", null));
		assertEquals(View.VISIBLE, activity.resetButton.getVisibility());
		assertEquals(List.of("Bob"), rows(activity));
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.action_share).isVisible());
	}

	@Test
	public void nameless_player_cannot_create() {
		// With an empty name, creation must fail, show the create error toast, and leave
		// estimating disabled.
		preferences.edit().putString("player_name", "").apply();
		GameActivity activity = open(1, null);
		await(() -> app.getString(R.string.create_error).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.estimateButton.isEnabled());
	}

	@Test
	public void joinsGameAndListsPlayersByName() {
		// The peer's id and name differ, so the rows must show names; rows appear in name order
		// here and in the other tests.
		Peer ann = new Peer("ann", "Zoe");
		String gameId = ann.create();
		GameActivity activity = open(2, gameId);
		await(() -> rows(activity).size() == 2);
		assertEquals(List.of("Bob", "Zoe"), rows(activity));
		assertEquals(gameId, preferences.getString("game_id", null));
		assertEquals(View.GONE, activity.resetButton.getVisibility());
	}

	@Test
	public void playerAlreadyInGameKeepsPlaying() {
		// The peer uses the app player's own id, so joining finds that player already in the game
		// and the list stays at one row.
		String gameId = new Peer("bob", "Bob").create();
		GameActivity activity = open(2, gameId);
		await(() -> activity.estimateButton.isEnabled());
		assertEquals(List.of("Bob"), rows(activity));
	}

	@Test
	public void unknownGameIsNotJoined() {
		// The server does not know this id, so the join fails and the activity finishes after
		// showing the join error toast.
		GameActivity activity = open(2, "none");
		await(activity::isFinishing);
		assertEquals(app.getString(R.string.join_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedPlayersAnswerLeavesGame() {
		GameActivity activity = created();
		Parcel parcel = Parcel.obtain();
		// The fields are written in the order CREATOR reads them: an empty player list, then a
		// byte of 1, which the asserts below show produces a failed answer.
		parcel.writeTypedList(new ArrayList<PlayerData>());
		parcel.writeByte((byte) 1);
		// Rewinding to 0 makes the read start at the first field that was written.
		parcel.setDataPosition(0);
		// Dispatching to the type-7 callbacks delivers the answer exactly as if it had come from
		// the server.
		app.connectionManager.handler.callbacks.dispatch(7, new PackEvent(GetPlayersPack.Response.CREATOR.createFromParcel(parcel), null));
		assertTrue(activity.isFinishing());
		assertEquals(app.getString(R.string.get_players_error), ShadowToast.getTextOfLatestToast());
		// Leaving the game must remove all three game keys from preferences.
		assertFalse(preferences.contains("game_id") || preferences.contains("card_type") || preferences.contains("leader"));
	}

	@Test
	public void estimateFromDeckOfCardType() {
		GameActivity activity = created();
		estimate(activity, 5);
		assertEquals(app.getString(R.string.planning_estimate_title), shadowOf(dialog()).getTitle());
		await(() -> rows(activity).equals(List.of("Bob 5")));
		assertFalse(dialog().isShowing());

		// Card type 0 in preferences switches the next dialog to the other title and the
		// estimations deck.
		preferences.edit().putInt("card_type", 0).apply();
		activity.estimate(null);
		assertEquals(app.getString(R.string.estimate_title), shadowOf(dialog()).getTitle());
		assertEquals(app.getResources().getStringArray(R.array.estimations).length,
				((GridView) dialog().findViewById(R.id.gridStudents)).getCount());
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling lets the cancel's dismissal run before the dialog is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog().isShowing());
	}

	@Test
	public void estimatesShowWhenEveryoneEstimated() {
		GameActivity activity = created();
		Peer ann = new Peer("ann", "Ann");
		ann.join(preferences.getString("game_id", null));
		await(() -> rows(activity).size() == 2);
		estimate(activity, 3);
		// Bob sees his own estimate at once, while the peer's row stays blank until every player
		// has estimated; the peer's 8 then appears.
		await(() -> rows(activity).contains("Bob 2"));
		assertEquals(List.of("Ann", "Bob 2"), rows(activity));
		ann.send(new EstimatePack(new EstimatePack.Request(preferences.getString("game_id", null), "ann", "8")));
		await(() -> rows(activity).equals(List.of("Ann 8", "Bob 2")));
	}

	@Test
	public void leaderStartsNewRound() {
		GameActivity activity = created();
		estimate(activity, 4);
		await(() -> rows(activity).equals(List.of("Bob 3")));
		// Reset asks first, and confirming clears every estimate, leaving only bare names.
		activity.reset(null);
		assertEquals(app.getString(R.string.reset_confirm), shadowOf(dialog()).getMessage());
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> rows(activity).equals(List.of("Bob")));
	}

	@Test
	public void othersJoinAndLeave() {
		GameActivity activity = created();
		Peer ann = new Peer("ann", "Ann");
		ann.join(preferences.getString("game_id", null));
		await(() -> rows(activity).equals(List.of("Ann", "Bob")));
		// Shutting down the peer drops its connection; the server removes that player, and the
		// app's list follows.
		ann.manager.shutdown();
		await(() -> rows(activity).equals(List.of("Bob")));
	}

	@Test
	public void sharesGameId() {
		GameActivity activity = created();
		// Share opens a chooser, and the text to share travels inside it as the EXTRA_INTENT
		// intent.
		shadowOf(activity).clickMenuItem(R.id.action_share);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(app.getString(R.string.share_game, preferences.getString("game_id", null)), share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void backAsksThenLeaves() {
		GameActivity activity = created();
		Peer ann = new Peer("ann", "Ann");
		ann.join(preferences.getString("game_id", null));
		await(() -> rows(activity).size() == 2);
		activity.onBackPressed();
		assertEquals(app.getString(R.string.exit_confirm), shadowOf(dialog()).getMessage());
		// Confirming leave empties the list and finishes the activity, but onDestroy is called by
		// hand; after it, the peer receives a type-8 pack.
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertTrue(rows(activity).isEmpty());
		activity.onDestroy();
		await(() -> ann.received.containsKey(8));
	}

	@Test
	public void failedConnectionOffersRetry() {
		// Closing the server before the activity opens makes the first connect fail, which shows
		// the status bar with the failed label and the connect button.
		server.close();
		GameActivity activity = open(1, null);
		await(() -> activity.connectButton.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, activity.statusLayout.getVisibility());
		assertEquals(app.getString(R.string.connapp_connect_failed_label), activity.statusText.getText().toString());
		assertFalse(activity.estimateButton.isEnabled());
	}

	@Test
	public void lostConnectionCanBeOpenedAgain() throws IOException {
		GameActivity activity = created();
		new Peer("ann", "Ann").join(preferences.getString("game_id", null));
		await(() -> rows(activity).size() == 2);
		// Closing the app's socket cuts the connection mid-game; the screen then offers to
		// reconnect, disables estimating, and empties the list through UiRunnable code 7.
		app.connectionManager.socket.close();
		await(() -> activity.connectButton.getVisibility() == View.VISIBLE);
		assertEquals(app.getString(R.string.connapp_connect_initiate_label), activity.statusText.getText().toString());
		assertFalse(activity.estimateButton.isEnabled());
		assertTrue(rows(activity).isEmpty());

		// Connecting again rejoins the stored game and lists both players once more, then hides
		// the status bar.
		activity.connectButton.performClick();
		await(() -> activity.estimateButton.isEnabled() && rows(activity).equals(List.of("Ann", "Bob")));
		assertEquals(View.GONE, activity.statusLayout.getVisibility());
	}
}
