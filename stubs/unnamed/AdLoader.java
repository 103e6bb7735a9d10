/*
 * Stand-in for the ad service's loader settings: the context, the ad unit id and the client.
 */
package unnamed;

import android.content.Context;

public class AdLoader {
	public final Context context;
	public String uid;
	public AdClient client;

	public AdLoader(Context context) {
		this.context = context;
	}
}
