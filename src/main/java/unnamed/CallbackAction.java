/*
 * The target's type depends on the code: it must be a PlayerListAdapter for 4 and a GameActivity
 * for 5; other codes do nothing.
 */
package unnamed;

import ru.seldaren.android.scrumpoker.connector.pack.impl.CreateRoundPack;
import ru.seldaren.android.scrumpoker.game.GameActivity;

/**
 * Game screen actions picked by code: 4 refreshes the player list adapter, 5 asks the server for a
 * new round.
 */
public final class CallbackAction implements Runnable {
	public final Object target;
	public final int code;

	public CallbackAction(Object target, int code) {
		this.target = target;
		this.code = code;
	}

	@Override
	public final void run() {
		switch (code) {
			case 4:
				((PlayerListAdapter) target).notifyDataSetChanged();
				break;
			case 5: {
				GameActivity activity = (GameActivity) target;
				// Sent with no callback, so a failed send goes unreported; getPlayerId stores a
				// new random id when none exists yet.
				activity.getController().client.send(null, new CreateRoundPack(new CreateRoundPack.Request(
						GamePreferences.getGameId(activity), GamePreferences.getPlayerId(activity))));
				break;
			}
		}
	}
}
