/*
 * Stand-in for the ad service's listener of loaded ads; the stand-in loads none.
 */
package unnamed;

import android.content.Context;

public class AdListener {
	public final Context context;

	public AdListener(Context context) {
		this.context = context;
	}
}
