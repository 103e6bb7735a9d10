/*
 * Handles a tap on an estimate card. It takes the value at the tapped position, sends it to the
 * server with the stored game and player ids, and closes the dialog.
 */
package ru.seldaren.android.scrumpoker.game;

import android.view.View;
import android.widget.AdapterView;

import ru.seldaren.android.scrumpoker.connector.pack.impl.EstimatePack;

import unnamed.CardAdapter;
import unnamed.EstimateCallback;
import unnamed.GameActivityCallback;
import unnamed.GamePreferences;
import unnamed.PackSender;

/**
 * Click listener of the estimates dialog. Sends the chosen
 * estimation value to the server and closes the dialog.
 */
public final class EstimateClickListener implements AdapterView.OnItemClickListener
{
	public final CardAdapter adapter;
	public final EstimateDialog dialogHolder;
    // Callback holding the game activity
	public final EstimateDialog.Callback listener;

	public EstimateClickListener(EstimateDialog dialog,
                                 GameActivityCallback callback,
                                 CardAdapter valueAdapter)
	{
		dialogHolder = dialog;
		listener = callback;
		adapter  = valueAdapter;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		String estimateValue = adapter.values.get(position);
		// The cast requires the callback given to the constructor to be a GameActivityCallback.
		// Its activity supplies the connection client and the preferences used below.
		GameActivity activity = ((GameActivityCallback) listener).activity;

		PackSender sender = activity.getController().client;
		String gameId = GamePreferences.getGameId(activity);
		String playerId = GamePreferences.getPlayerId(activity);
		sender.send(new EstimateCallback(activity),
				new EstimatePack(new EstimatePack.Request(gameId, playerId, estimateValue)));

		// The dialog closes right after sending, without waiting for the server's reply. That
		// reply is handed to the EstimateCallback, not to this listener.
		dialogHolder.dialog.dismiss();
	}
}
