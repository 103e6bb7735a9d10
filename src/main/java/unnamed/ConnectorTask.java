/*
 * Runnable that applies one status panel change of the connector screen, chosen by code; other
 * codes do nothing.
 */
package unnamed;

import android.view.View;

import ru.seldaren.android.scrumpoker.R;
import ru.seldaren.android.scrumpoker.game.ConnectorActivity;

/**
 * Status panel steps picked by code: 0 hides it once connected, 1 shows that the connection is
 * gone.
 */
public final class ConnectorTask implements Runnable {
	public final ConnectorActivity activity;
	public final int code;

	public ConnectorTask(ConnectorActivity activity, int code) {
		this.activity = activity;
		this.code = code;
	}

	@Override
	public final void run() {
		switch (code) {
			case 0:
				activity.statusLayout.setVisibility(View.GONE);
				break;
			case 1:
				activity.statusLayout.setVisibility(View.VISIBLE);
				// The panel is shown again with the initiate label, replacing whatever text it
				// held before.
				activity.statusText.setText(R.string.connapp_connect_initiate_label);
				break;
		}
	}
}
