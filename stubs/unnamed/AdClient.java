/*
 * Stand-in for the ad service's client (an ad service is not rebuilt here). It keeps what the
 * team screen hands it, and connect() makes no network call and serves no ad.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AdClient {
	public final Context context;
	public final Options options;
	public final Object initializer;
	public AdClientStateListener listener;

	public AdClient(Context context, Options options, Initializer initializer) {
		this.context = context;
		this.options = options;
		this.initializer = initializer;
	}

	public void connect() {
	}

	public static class Options {
	}

	public static class Encoder {
	}

	public static class Decoder {
	}

	public static class Initializer {
		public final ServerAddress address;
		public final Encoder encoder;
		public final Decoder decoder;
		public final Handlers handlers = new Handlers();

		public Initializer(ServerAddress address, Encoder encoder, Decoder decoder) {
			this.address = address;
			this.encoder = encoder;
			this.decoder = decoder;
		}
	}

	public static class Handlers {
		public final Map<Class<?>, MediatorPackHandler> handlers = new HashMap<>();

		public void register(Class<?> packType, MediatorPackHandler handler) {
			handlers.put(packType, handler);
		}
	}
}
