/*
 * Builds an AlertDialog whose positive button reports to this object, which runs callback; the
 * negative button only closes the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks a yes or no question; yes runs the callback.
 */
public final class ConfirmDialog implements DialogInterface.OnClickListener {
	public final AlertDialog dialog;
	/**
	 * Must be set before the positive button is pressed, because onClick runs it without a null
	 * check.
	 */
	public Runnable callback;

	public ConfirmDialog(Context context, String message) {
		dialog = new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton(android.R.string.yes, this)
				.setNegativeButton(android.R.string.no, null)
				.create();
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		callback.run();
	}
}
