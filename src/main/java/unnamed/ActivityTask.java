/*
 * Bundles the connector screen with a code so the step can be handed around and run later as a
 * Runnable; codes other than 12 leave the screen unchanged.
 */
package unnamed;

import android.view.View;

import ru.seldaren.android.scrumpoker.game.ConnectorActivity;

/**
 * Connector screen steps picked by code: 12 offers the connect button.
 */
public final class ActivityTask implements Runnable {
	public final ConnectorActivity activity;
	public final int code;

	public ActivityTask(ConnectorActivity activity, int code) {
		this.activity = activity;
		this.code = code;
	}

	@Override
	public final void run() {
		switch (code) {
			case 12:
				activity.connectButton.setVisibility(View.VISIBLE);
				break;
		}
	}
}
