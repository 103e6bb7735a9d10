/*
 * Runs the game screen. Depending on the mode passed in the intent, it creates or joins a game
 * once the connection is up, then keeps the PlayerRepository in step with server responses
 * delivered to the handlers registered in attachCallbacks. A successful create or join writes game
 * id, card type and leader to default shared preferences, which the share action, estimate(),
 * updateResetButton and later requests read back. The enabled state of the estimate button serves
 * as the in-game flag: it gates the share menu item and the exit confirmation on back. A
 * connection error disables the buttons and empties the player list.
 */
package ru.seldaren.android.scrumpoker.game;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.WindowDecorActionBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import ru.seldaren.android.scrumpoker.R;
import ru.seldaren.android.scrumpoker.connector.pack.impl.CreateGamePack;
import ru.seldaren.android.scrumpoker.connector.pack.impl.CreateRoundPack;
import ru.seldaren.android.scrumpoker.connector.pack.impl.EstimatePack;
import ru.seldaren.android.scrumpoker.connector.pack.impl.GetEstimatesPack;
import ru.seldaren.android.scrumpoker.connector.pack.impl.GetPlayersPack;
import ru.seldaren.android.scrumpoker.connector.pack.impl.JoinGamePack;
import ru.seldaren.android.scrumpoker.connector.pack.impl.LeaveGamePack;
import ru.seldaren.android.scrumpoker.connector.pack.impl.data.EstimatePlayerData;
import ru.seldaren.android.scrumpoker.connector.pack.impl.data.PlayerData;

import unnamed.ActivityRunnable;
import unnamed.CallbackAction;
import unnamed.CardUtils;
import unnamed.ConfirmDialog;
import unnamed.ConnectionManager;
import unnamed.CreateGameCallback;
import unnamed.DataList;
import unnamed.GameActivityCallback;
import unnamed.GamePreferences;
import unnamed.GetPlayersCallback;
import unnamed.JoinGameCallback;
import unnamed.PackCallback;
import unnamed.PackEvent;
import unnamed.PackSender;
import unnamed.PlayerComparator;
import unnamed.PlayerItem;
import unnamed.PlayerListAdapter;
import unnamed.PlayerRepository;
import unnamed.UiRunnable;

public class GameActivity extends ConnectorActivity
{
	public static final int DEFAULT_CODE = 0;

	public Button estimateButton;
	public Button resetButton;

	/**
	 * Set from the intent's "action" extra. showConnectingOnUiThread sends a create request for 1,
	 * a join for 2, and finishes the activity on any other value. After a successful create it
	 * becomes 2, so a later reconnect joins the game just created instead of creating another.
	 */
	public int mode;
	/**
	 * Card type sent with a create request. The card type stored in preferences is the one the
	 * server returns, not this one.
	 */
	public int cardType;
	/**
	 * Game to join in mode 2, filled from the intent or, after a create, from the server's
	 * response.
	 */
	public String gameId;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_layout);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			actionBar.setDisplayHomeAsUpEnabled(true);
			((WindowDecorActionBar) actionBar).decorToolbar.enableHomeButton();
		}

		Bundle intentBundle = getIntent().getExtras();
		if (intentBundle != null)
		{
			mode        = intentBundle.getInt("action");
			cardType    = intentBundle.getInt("card_type");
			gameId      = intentBundle.getString("game_id");
		}
		else {
			// Without extras there is no mode to act on, so the activity closes.
			finish();
		}

		statusLayout  = findViewById(R.id.status_layout);
		statusText    = findViewById(R.id.status_text);
		connectButton = findViewById(R.id.connect_button);

		ListView listView = findViewById(android.R.id.list);

		PlayerRepository repository = getRepository();
		PlayerListAdapter adapter = new PlayerListAdapter(this, repository);
		// Adapter update callback. Invoked from repository on
		// data update
		repository.listener = new CallbackAction(adapter, 4);
		listView.setAdapter(adapter);

		// a stub in case of empty list
		listView.setEmptyView(findViewById(R.id.empty));
		listView.setVisibility(View.VISIBLE);

		estimateButton = findViewById(R.id.estimate_button);
		resetButton = findViewById(R.id.reset_button);
	}

	@Override
	public final boolean onPrepareOptionsMenu(Menu menu)
	{
		// Sharing applies only inside a game. The item is re-evaluated each time
		// supportInvalidateOptionsMenu is called after the estimate button changes state.
		menu.findItem(R.id.action_share).setVisible(estimateButton.isEnabled());
		return super.onPrepareOptionsMenu(menu);
	}

	@SuppressLint("NonConstantResourceId")
    @Override
	public final boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case android.R.id.home:
				onBackPressed();
				return true;
			case R.id.action_share:

				// Shares the game id stored in preferences by the create or join handlers, not the
				// gameId field.
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_TEXT,
						getString(R.string.share_game, GamePreferences.getGameId(this)));
				startActivity(Intent.createChooser(shareIntent, getString(R.string.share_title)));
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onBackPressed()
	{
		// Leaving an active game first asks for confirmation through ConfirmDialog, with this
		// activity wrapped in GameActivityCallback as its callback. Before a game is set up, back
		// works as usual.
		if (estimateButton.isEnabled())
		{
			ConfirmDialog confirmDialog = new ConfirmDialog(this, getString(R.string.exit_confirm));
			confirmDialog.callback = new GameActivityCallback(this);
			Dialog dialog = confirmDialog.dialog;
			// If ConfirmDialog leaves its dialog null, nothing is shown and the back press has no
			// effect.
			if (dialog != null)
			{
				dialog.show();
			}
		}
		else {
            super.onBackPressed();
        }
	}

	/**
     * Clears the players list and performs the default
     * back navigation of the given activity.
     */
	public static void leaveGame(GameActivity activity)
	{
	    // Players are cleared and listeners notified before navigating back, so the repository
	    // holds no players of this game afterwards.
	    PlayerRepository repository = activity.getRepository();
	    repository.players.clear();
        repository.notifyChanged();

		// A static method cannot call super, so it goes through the private defaultBackPressed,
		// which skips this class's confirming onBackPressed.
		activity.defaultBackPressed();
	}

	/**
     * Resets all estimates in game.
     */
	public void reset(View view)
	{
        // Only asks for confirmation; what follows is left to the CallbackAction handed to the
        // dialog.
        ConfirmDialog confirmDialog = new ConfirmDialog(this, getString(R.string.reset_confirm));
        confirmDialog.callback = new CallbackAction(this, 5);
        Dialog dialog = confirmDialog.dialog;
        if (dialog != null)
        {
            dialog.show();
        }
	}

	public void estimate(View view)
	{
		List<String> estimations;
		// Card type 1 takes the deck from CardUtils.loadCards. Every other value, including the
		// default 0 when nothing is stored, uses the built-in estimations array.
		if (PreferenceManager.getDefaultSharedPreferences(this).getInt("card_type", 0) != 1)
		{
			estimations = Arrays.asList(getResources().getStringArray(R.array.estimations));
		}
		else {
			estimations = CardUtils.loadCards(this);
		}

        // The title follows the same card-type test as the list above, re-read from preferences.
        EstimateDialog dialog = new EstimateDialog(this, getString((PreferenceManager.getDefaultSharedPreferences(this).getInt("card_type", 0) != 1
                ? R.string.estimate_title : R.string.planning_estimate_title)),
                estimations, new GameActivityCallback(this));
        dialog.dialog.show();
	}

	/**
	 * Attaches packet receive callbacks that are unique for
	 * the game activity.
	 *
	 * @param connector game connector with callbacks to be attached
	 */
    @Override
	public final void attachCallbacks(ConnectionManager connector)
	{
		super.attachCallbacks(connector);

        // Each handler below casts event.pack to the response type named in its PackCallback, so
        // it relies on receiving only that type under its key.
        connector.handler.callbacks.register(2, new PackCallback<Void, CreateGamePack.Response>()
        {
            @Override
            public final void onReceive(PackEvent event)
            {
                CreateGamePack.Response response = (CreateGamePack.Response) event.pack;
                // Status 0 is a created game and 1 shows an error toast; any other status is
                // ignored.
                switch (response.getStatus())
                {
                    case 0:
                    {
                        String newGameName = response.getGameId();
                        // The card type arrives as a byte and is widened to int when stored.
                        byte cardType = response.getCardType();
                        String leader = response.getLeader();
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(GameActivity.this).edit();
                        // The server's values are what later code reads back from these keys:
                        // estimate() reads card_type and updateResetButton reads leader.
                        editor.putString("game_id", newGameName);
                        editor.putInt("card_type", cardType);
                        editor.putString("leader", leader);
                        editor.apply();

                        // Update action bar's game name.
                        ActionBar actionBar = getSupportActionBar();
                        if (actionBar != null)
                        {
                            String title = getString(R.string.app_title, response.getGameId());
                            ((WindowDecorActionBar) actionBar).decorToolbar.setTitle(title);
                        }

                        estimateButton.setEnabled(true);
                        // Reads the leader just stored. apply updates the in-memory preferences at
                        // once, so the button shows only if the server named this player leader.
                        updateResetButton(true);
                        supportInvalidateOptionsMenu();

                        PlayerRepository repository = getRepository();
                        // Add only self
                        repository.add(new PlayerItem(GamePreferences.getPlayerId(GameActivity.this),
                                GamePreferences.getPlayerName(GameActivity.this)));

                        // Switching to join mode means a reconnect sends a join for this game id
                        // instead of creating a new game.
                        mode = 2;
                        gameId = response.getGameId();
                        break;
                    }
                    case 1:
                    {
                        Toast.makeText(GameActivity.this, R.string.create_error, Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
            }
        });

		connector.handler.callbacks.register(3, new PackCallback<Void, JoinGamePack.Response>()
		{
			@Override
			public final void onReceive(PackEvent event)
			{
				JoinGamePack.Response response = (JoinGamePack.Response) event.pack;
				switch (response.getStatus())
				{
					// Status 0 is a full join: preferences, title, controls and self are set up,
					// then the current player list is requested.
					case 0:
					{
						String gameId = response.getGameId();
						int cardType  = response.getCardType();
						String leader = response.getLeader();
						SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(GameActivity.this).edit();
						editor.putString("game_id", gameId);
						editor.putInt("card_type", cardType);
						editor.putString("leader", leader);
						editor.apply();

						ActionBar actionBar = getSupportActionBar();
						if (actionBar != null)
						{
							String title = getString(R.string.app_title, response.getGameId());
							((WindowDecorActionBar) actionBar).decorToolbar.setTitle(title);
						}

						estimateButton.setEnabled(true);
						updateResetButton(true);
						supportInvalidateOptionsMenu();

						PlayerRepository repository = getRepository();
						// Self comes from the player data in the response. The list requested next
						// replaces the repository contents when it arrives.
						repository.add(new PlayerItem(response.getPlayerData().getId(),
                                response.getPlayerData().getName()));

						// Request current players list
						PackSender sender = getController().client;
                        // Reads the game id written a few lines above; apply has already updated
                        // the in-memory preferences, so the new value is visible here.
                        String currentGameId = GamePreferences.getGameId(GameActivity.this);
						String playerId = GamePreferences.getPlayerId(GameActivity.this);
						sender.send(new GetPlayersCallback(GameActivity.this),
                                new GetPlayersPack(new GetPlayersPack.Request(currentGameId,
                                        playerId)));
						break;
					}
					// Status 1 enables the controls and adds self, but writes no preferences, sets
					// no title and requests no player list.
					case 1:
					{
						estimateButton.setEnabled(true);
						updateResetButton(true);
						supportInvalidateOptionsMenu();

						PlayerRepository repository = getRepository();
						repository.add(new PlayerItem(response.getPlayerData().getId(),
                                response.getPlayerData().getName()));
						break;
					}
					// Status 2 closes the screen after the error toast.
					case 2:
					{
						Toast.makeText(GameActivity.this, R.string.join_error, Toast.LENGTH_SHORT).show();
						finish();
						break;
					}
				}
			}
		});

		connector.handler.callbacks.register(7, new PackCallback<Void, GetPlayersPack.Response>()
		{
			@Override
			public final void onReceive(PackEvent event)
			{
				GetPlayersPack.Response response = (GetPlayersPack.Response) event.pack;
				switch (response.getStatus())
				{
					case 0:
					{
						DataList<PlayerData> playerData = response.getListData();
						// A null list leaves the repository as it was.
						if (playerData != null)
						{
							List<PlayerItem> players = new ArrayList<>(playerData.items.size());
							for (PlayerData data : playerData.items)
							{
								players.add(new PlayerItem(data.getId(), data.getName()));
							}

							PlayerRepository repository = getRepository();
							// The new list is sorted, then swapped in as a whole, so any local
							// entry missing from the server list, self included, is dropped.
							Collections.sort(players, new PlayerComparator());
							repository.players.clear();
							repository.players.addAll(players);
							repository.notifyChanged();
						}
						break;
					}
					case 1:
					{
						Toast.makeText(GameActivity.this, R.string.get_players_error, Toast.LENGTH_SHORT).show();
						// On failure the stored game keys are removed, so preferences no longer
						// name this game, and the screen closes.
						SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(GameActivity.this).edit();
						editor.remove("game_id");
						editor.remove("card_type");
						editor.remove("leader");
						editor.apply();
						finish();
						break;
					}
				}
			}
		});

		connector.handler.callbacks.register(5, new PackCallback<Void, EstimatePack.Response>()
		{
			@Override
			public final void onReceive(PackEvent event)
			{
				EstimatePack.Response response = (EstimatePack.Response) event.pack;
				switch (response.getStatus())
				{
					case 0:
					{
						PlayerRepository repository = getRepository();
						String playerId = GamePreferences.getPlayerId(GameActivity.this);
						String estimate = response.getEstimate();
						// Only the local player's row gets the estimate the server returned. If
						// that player is not in the list, listeners are still notified with
						// nothing changed.
						PlayerItem item = repository.findById(playerId);
						if (item != null)
						{
							item.estimate = estimate;
						}
						repository.notifyChanged();
						break;
					}
				}
			}
		});

		connector.handler.callbacks.register(6, new PackCallback<Void, GetEstimatesPack.Response>()
		{
			@Override
			public final void onReceive(PackEvent event)
			{
				GetEstimatesPack.Response response = (GetEstimatesPack.Response) event.pack;
				switch (response.getStatus())
				{
					case 0:
					{
						DataList<EstimatePlayerData> estimatePlayerList = response.getListData();
						if (estimatePlayerList != null)
						{
							// As in the players handler, the list is rebuilt, sorted and swapped
							// in whole; here each item also carries its estimate.
							List<PlayerItem> items = new ArrayList<>(estimatePlayerList.items.size());
							for (EstimatePlayerData data : estimatePlayerList.items)
							{
								PlayerItem item = new PlayerItem(data.getId(), data.getName());
								item.estimate = data.getEstimate();

								items.add(item);
							}

							PlayerRepository repository = getRepository();
							Collections.sort(items, new PlayerComparator());
							repository.players.clear();
							repository.players.addAll(items);
							repository.notifyChanged();
						}
						break;
					}
				}
			}
		});

		connector.handler.callbacks.register(4, new PackCallback<Void, CreateRoundPack.Response>()
		{
			@Override
			public final void onReceive(PackEvent event)
			{
				CreateRoundPack.Response response = (CreateRoundPack.Response) event.pack;
				switch (response.getStatus())
				{
					// Statuses 0 and 1 are handled alike: every player's estimate is cleared in
					// place, and the players themselves stay.
					case 0:
					case 1:
					{
						// New round: clear all estimates
						PlayerRepository repository = getRepository();
						Iterator<PlayerItem> iterator = repository.players.iterator();
						while (iterator.hasNext())
						{
							iterator.next().estimate = null;
						}
						repository.notifyChanged();
						break;
					}
				}
			}
		});

		connector.handler.callbacks.register(8, new PackCallback<Void, LeaveGamePack.Response>()
		{
			@Override
			public final void onReceive(PackEvent event)
			{
				// No status is checked. Every entry with a matching id is removed, duplicates
				// included, and an unknown id just triggers a notify with no change.
				LeaveGamePack.Response response = (LeaveGamePack.Response) event.pack;
				PlayerRepository repository = getRepository();
				String playerId = response.getPlayerId();
				Iterator<PlayerItem> iterator = repository.players.iterator();
				while (iterator.hasNext())
				{
					if (iterator.next().id.equals(playerId))
					{
						// Removal goes through the iterator, because removing from the list during
						// plain iteration would throw ConcurrentModificationException.
						iterator.remove();
					}
				}
				repository.notifyChanged();
			}
		});
	}

	/**
	 * Only the leader sees the reset button. When the stored leader equals the stored player_id,
	 * the button is visible and takes the given enabled state; otherwise it is GONE and the flag
	 * has no effect.
	 */
	public final void updateResetButton(boolean enabled)
	{
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String perhapsLeader = preferences.getString("leader", "");
        String currentId = preferences.getString("player_id", "");

        boolean hidden = !perhapsLeader.equals(currentId);
        if (!hidden) {
            resetButton.setVisibility(View.VISIBLE);
            resetButton.setEnabled(enabled);
        } else {
            resetButton.setVisibility(View.GONE);
        }
	}

	@Override
	public final void showConnectingOnUiThread()
	{
		super.showConnectingOnUiThread();
		switch (mode)
		{
			case 1:
            {
                // Sends a create request carrying the intent's card type and this player's stored
                // id and name.
                int cardType = this.cardType;

                PlayerData playerData = new PlayerData();
                PlayerData.setId(GamePreferences.getPlayerId(this), playerData);
                PlayerData.setName(GamePreferences.getPlayerName(this), playerData);

                PackSender sender = getController().client;
                sender.send(new CreateGameCallback(this),
                        new CreateGamePack(new CreateGamePack.Request(cardType, playerData)));
                break;
            }
			case 2:
            {
                // Sends a join request for the intent's or last created game id, with this
                // player's stored id and name.
                String gameId = this.gameId;

                PlayerData playerData = new PlayerData();
                PlayerData.setId(GamePreferences.getPlayerId(this), playerData);
                PlayerData.setName(GamePreferences.getPlayerName(this), playerData);

                PackSender sender = getController().client;
                sender.send(new JoinGameCallback(this),
                        new JoinGamePack(new JoinGamePack.Request(gameId, playerData)));
                break;
            }
			// Any other mode leaves nothing to create or join, so the screen closes.
			default:
			{
				finish();
			}
		}
	}

	@Override
	public final void updateStatusOnUiThread()
	{
		super.updateStatusOnUiThread();
		runOnUiThread(new ActivityRunnable(this, 13));
	}

	@Override
	public final void showRetryOnUiThread()
	{
		super.showRetryOnUiThread();
		runOnUiThread(new UiRunnable(this, 7));
	}

	@Override
    public final void showConnectionError()
    {
        super.showConnectionError();

        // A connection error takes the screen out of the game state. Estimate and share are turned
        // off, the leader's reset button is disabled, and the list stays empty until a new create
        // or join succeeds.
        estimateButton.setEnabled(false);
        updateResetButton(false);
        supportInvalidateOptionsMenu();

        PlayerRepository repository = getRepository();
        repository.players.clear();
        repository.notifyChanged();
    }

	@Override
	public final boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public final void onDestroy()
	{
		// The connection controller is shut down before the base class's own teardown runs.
		getController().shutdown();
		super.onDestroy();
	}

	@Override
	public final void onPause()
	{
		super.onPause();
	}

	@Override
	public final void onResume()
	{
		super.onResume();
	}

	@Override
	public final void onStart()
    {
		super.onStart();
	}

	@Override
	public final void onStop()
	{
		super.onStop();
	}

	// Default back navigation, reachable from the static leaveGame
	private void defaultBackPressed()
	{
		// Calls the base class's onBackPressed directly, bypassing the confirmation dialog in this
		// class's override.
		super.onBackPressed();
	}
}
