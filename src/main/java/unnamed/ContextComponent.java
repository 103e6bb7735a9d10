/*
 * Only carries a Context through the component graph; nothing else is stored or derived.
 */
package unnamed;

import android.content.Context;

/**
 * The application context, whose main looper the connection reports on.
 */
public final class ContextComponent {
	public final Context context;

	public ContextComponent(Context context) {
		this.context = context;
	}
}
