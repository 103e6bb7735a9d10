/*
 * Runnable that applies one game screen step chosen by code; only 13 acts, and any other code does
 * nothing.
 */
package unnamed;

import ru.seldaren.android.scrumpoker.game.GameActivity;

/**
 * Game screen steps picked by code: 13, on a lost connection, turns estimate, reset and share
 * off.
 */
public final class ActivityRunnable implements Runnable {
	public final GameActivity activity;
	public final int code;

	public ActivityRunnable(GameActivity activity, int code) {
		this.activity = activity;
		this.code = code;
	}

	@Override
	public final void run() {
		switch (code) {
			case 13:
				activity.estimateButton.setEnabled(false);
				activity.updateResetButton(false);
				// Runs last, so the menu is rebuilt after both the button and the reset state have
				// changed.
				activity.supportInvalidateOptionsMenu();
				break;
		}
	}
}
