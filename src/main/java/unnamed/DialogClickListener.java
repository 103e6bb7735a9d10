/*
 * Dialog button listener whose action depends on code; with 1 the dialog is dismissed, and any
 * other code leaves it open.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Dialog button actions picked by code: 1 closes the dialog.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
	public final int code;

	public DialogClickListener(int code) {
		this.code = code;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (code) {
			case 1:
				dialog.dismiss();
				break;
		}
	}
}
