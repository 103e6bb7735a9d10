/*
 * Lets the player view and edit the stored player name, next to an advertisement area. The name
 * field toggles between read-only and editing. It saves to the "player_name" preference only when
 * editing ends with a changed value, and the confirm and save buttons are enabled only while the
 * field is non-empty. The ad client is set up and connected in onResume, its refresh and
 * connection are stopped in onPause, and onDestroy tears everything down through releaseAds. A
 * connectivity receiver is registered in onStart and removed in onStop.
 */
package ru.seldaren.android.scrumpoker.game;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.WindowDecorActionBar;

import io.netty.channel.Channel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import net.reelads.android.AdView;
import net.reelads.android.connector.pack.GetMediatorPack;

import ru.seldaren.android.scrumpoker.R;
import ru.seldaren.android.widget.text.CompoundEditText;

import unnamed.AdClient;
import unnamed.AdClientStateListener;
import unnamed.AdConnection;
import unnamed.AdListener;
import unnamed.AdLoader;
import unnamed.AdState;
import unnamed.ConnectivityReceiver;
import unnamed.GamePreferences;
import unnamed.MediatorPackHandler;
import unnamed.ServerAddress;
import unnamed.TeamClickListener;
import unnamed.ViewClickListener;

public class TeamGameActivity extends AppCompatActivity
{
    public static final int DEFAULT_CODE = 0;

    public LinearLayout adContainer;
    public AdView adView;

    // Network state receiver
    public ConnectivityReceiver connectivityReceiver;

    public Button confirmButton;
    public Button saveButton;
    public CompoundEditText nameEditText;

    /**
     * Name as it was when editing began; the field's text is compared with it to decide whether to
     * save.
     */
    public String playerName;
    /**
     * Starts false, so the field opens read-only; toggleNameEditing flips it.
     */
    public boolean editing;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_layout);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            WindowDecorActionBar decorActionBar = (WindowDecorActionBar) actionBar;
            String actionBarTitle = decorActionBar.context.getString(R.string.team_title);
            decorActionBar.decorToolbar.setTitle(actionBarTitle);
            actionBar.setDisplayHomeAsUpEnabled(true);
            decorActionBar.decorToolbar.enableHomeButton();
        }

        nameEditText = findViewById(R.id.player_name_edittext);
        confirmButton = findViewById(R.id.confirm_button);
        saveButton = findViewById(R.id.save_button);

        // Load previous player name by default
        playerName = GamePreferences.getPlayerName(this);
        nameEditText.setText(playerName);
        nameEditText.setRightCompoundOnClickListener(new TeamClickListener(this, 0));

        // Puts the field in read-only mode with the edit icon. The returned change flag is not
        // needed here.
        setNameEditable(nameEditText, editing, playerName);
        nameEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Both buttons follow the text: enabled for any non-empty name, disabled when the
                // field is cleared.
                confirmButton.setEnabled(s.length() > 0);
                saveButton.setEnabled(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });

        // Sets the initial state, since the watcher fires only on later changes.
        confirmButton.setEnabled(nameEditText.getText() != null &&
                nameEditText.getText().length() > 0);
        saveButton.setEnabled(nameEditText.getText() != null &&
                nameEditText.getText().length() > 0);
        confirmButton.setOnClickListener(new ViewClickListener(this, 4));
        saveButton.setOnClickListener(new TeamClickListener(this, 1));

        adContainer = findViewById(R.id.ad_container);
    }

	@Override
	public final void onResume()
	{
		super.onResume();

		// Create advertisement loader
		AdLoader adSettings = new AdLoader(this);
		String uid = getString(R.string.advertUid);
		adSettings.uid = uid;
		AdListener listener = new AdListener(this);
		// A missing advert id stops onResume with an exception before any client is created or
		// connected.
		if (uid == null || uid.isEmpty())
		{
			throw new IllegalArgumentException("UID isn't specified");
		}
		// Built only if the loader has no client yet, with default options and the encoder/decoder
		// pair.
		if (adSettings.client == null)
		{
			adSettings.client = new AdClient(adSettings.context, new AdClient.Options(),
					new AdClient.Initializer(new ServerAddress("reelads.net", 8022),
							new AdClient.Encoder(), new AdClient.Decoder()));
		}
		AdClient client = adSettings.client;
		((AdClient.Initializer) client.initializer).handlers.register(GetMediatorPack.class,
				new MediatorPackHandler(listener, client));
		// The state listener and the mediator handler are both attached before connect is called.
		client.listener = new AdClientStateListener(adSettings, client);
		client.connect();
	}

	@Override
    public final void onPause()
	{
        AdView view = adView;
        // Work stops only for a view in the ACTIVE state. The refresh task is cancelled,
        // interrupting it if it is running, and the connection is closed only while its channel is
        // active. Unlike releaseAds, the connection and executor references are kept.
        if (view != null && view.state == AdState.ACTIVE)
        {
            Future refreshTask = view.refreshTask;
            if (refreshTask != null)
            {
                refreshTask.cancel(true);
                view.refreshTask = null;
            }
            AdConnection connection = view.connection;
            if (connection != null)
            {
                Channel channel = connection.channel;
                if (channel != null && channel.isActive())
                {
                    view.connection.close();
                }
            }
        }
        super.onPause();
	}

	/**
	 * Full ad teardown, called from onDestroy. The executor gets up to 60 s to finish, then a
	 * forced shutdown and up to 60 s more, on a thread of its own, so the caller does not wait.
	 */
	public final void releaseAds()
    {
        AdView view = adView;
        if (view != null)
        {
            if (view.state == AdState.ACTIVE)
            {
                Future refreshTask = view.refreshTask;
                if (refreshTask != null)
                {
                    refreshTask.cancel(true);
                    view.refreshTask = null;
                }
                AdConnection connection = view.connection;
                if (connection != null)
                {
                    Channel channel = connection.channel;
                    if (channel != null && channel.isActive())
                    {
                        view.connection.close();
                    }
                }
                // Cleared whether or not the channel was still open.
                view.connection = null;
                ExecutorService executor = view.executor;
                if (executor != null)
                {
                    // shutdown lets queued tasks finish but accepts no new ones.
                    executor.shutdown();
                    // Waited for on a thread of its own, so the main thread does not block.
                    new Thread(() ->
                    {
                        try
                        {
                            // awaitTermination returns false on timeout. shutdownNow then
                            // interrupts running tasks, and a second wait of up to 60 s follows.
                            if (!executor.awaitTermination(60L, TimeUnit.SECONDS))
                            {
                                executor.shutdownNow();
                                executor.awaitTermination(60L, TimeUnit.SECONDS);
                            }
                        }
                        catch (InterruptedException e)
                        {
                            // If the waiting thread is interrupted, the tasks are forced to stop
                            // and the thread's interrupt flag is restored.
                            executor.shutdownNow();
                            Thread.currentThread().interrupt();
                        }
                    }).start();
                    // Cleared at once; the waiting thread keeps its own reference to the executor.
                    view.executor = null;
                }
            }
            // Done for any non-null view, active or not, so the view is always detached from the
            // container.
            adView = null;
            adContainer.removeAllViewsInLayout();
        }
    }

	@Override
    public final void onDestroy()
	{
        // Ads are released before the base class destroys the activity.
        releaseAds();
	    super.onDestroy();
	}

	@Override
    public final boolean onOptionsItemSelected(MenuItem item)
	{
	    switch (item.getItemId())
	    {
	        // Back button in the action bar
	        case android.R.id.home:
            {
	            onBackPressed();
	            return true;
            }
        }

	    return super.onOptionsItemSelected(item);
	}

    @Override
    public final void onStart()
    {
        super.onStart();
        // Register network callback
        if (connectivityReceiver == null)
        {
            connectivityReceiver = new ConnectivityReceiver(this);
            registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }
    }

    @Override
    public final void onStop()
    {
        super.onStop();
        // Unregister the network callback
        if (connectivityReceiver != null)
        {
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }

	public final void toggleNameEditing()
	{
		editing = !editing;

		if (editing)
		{
			// Entering edit mode takes the current text as the baseline; for example, "Ann" is
			// kept in playerName.
			playerName = nameEditText.getText() != null ?
                    nameEditText.getText().toString() : null;
		}

		// Leaving edit mode after typing "Anna" makes setNameEditable return true, so "Anna" is
		// written. Toggling back with "Ann" unchanged writes nothing.
		boolean needSave = TeamGameActivity.setNameEditable(nameEditText,
                editing, playerName);
		// Save player name to preferences. Do it only
		// when we finished editing
		if (!editing && needSave)
		{
			String newName = nameEditText.getText() != null ?
                    nameEditText.getText().toString() : null;

			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
			editor.putString("player_name", newName);
			editor.apply();
		}
	}

	/**
	 * Switches the field between editing and read-only, swapping the right icon and showing or
	 * hiding the soft keyboard. It returns whether the text now differs from oldPlayerName.
	 */
	public static boolean setNameEditable(CompoundEditText nameEditText, boolean editable, String oldPlayerName)
	{
		nameEditText.setCursorVisible(editable);
		nameEditText.setFocusable(editable);
		nameEditText.setClickable(editable);
		nameEditText.setFocusableInTouchMode(editable);

		Context context = nameEditText.getContext();
		InputMethodManager imm = (InputMethodManager)
	    context.getSystemService(Context.INPUT_METHOD_SERVICE);

		if (editable)
		{
			nameEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.save, 0);
			// Places the cursor at the end of the old name, which requires oldPlayerName to be
			// non-null and no longer than the current text.
			nameEditText.setSelection(oldPlayerName.length());
			nameEditText.requestFocus();

			// The keyboard calls are skipped if the input method service is unavailable.
			if (imm != null) {
				imm.showSoftInput(nameEditText, 0);
			}
		}
		else {
			nameEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.edit, 0);

			if (imm != null)
            {
				imm.hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);
			}
		}

		// The comparison uses equals, so changes in case or whitespace also count as a change.
		return !nameEditText.getText().toString().equals(oldPlayerName);
	}
}
