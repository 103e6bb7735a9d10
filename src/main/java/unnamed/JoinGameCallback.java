/*
 * Shows the join_error toast on every event it hears, reading neither the pack nor the error;
 * PackClient.fail delivers the event on the main thread.
 */
package unnamed;

import android.widget.Toast;

import ru.seldaren.android.scrumpoker.R;
import ru.seldaren.android.scrumpoker.game.GameActivity;

/**
 * Hears of a JoinGamePack that could not be sent and tells the player.
 */
public final class JoinGameCallback implements PackCallback<Void, Void> {
	public final GameActivity activity;

	public JoinGameCallback(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(PackEvent event) {
		Toast.makeText(activity, R.string.join_error, Toast.LENGTH_SHORT).show();
	}
}
