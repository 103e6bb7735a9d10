/*
 * Holds the game screen so a dialog can act on it later; run passes it to the static
 * GameActivity.leaveGame, which lets it serve as a ConfirmDialog callback.
 */
package unnamed;

import ru.seldaren.android.scrumpoker.game.EstimateDialog;
import ru.seldaren.android.scrumpoker.game.GameActivity;

/**
 * Holds the game screen for its dialogs; run, as the answer to leaving, leaves the game.
 */
public final class GameActivityCallback implements EstimateDialog.Callback, Runnable {
	public final GameActivity activity;

	public GameActivityCallback(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		GameActivity.leaveGame(activity);
	}
}
