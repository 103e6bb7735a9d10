/*
 * Builds the app-wide networking objects once, when the process starts. A connector is made for
 * the API host and port from resources, each received type code is tied to a pack class, and the
 * connector is wrapped in a connection component. That, with database and context components,
 * feeds a ConnectionManager, kept with a PlayerRepository in public fields for the rest of the
 * app.
 */
package ru.seldaren.android.scrumpoker;

import android.app.Application;

import ru.seldaren.android.scrumpoker.connector.pack.impl.CreateGamePack;
import ru.seldaren.android.scrumpoker.connector.pack.impl.CreateRoundPack;
import ru.seldaren.android.scrumpoker.connector.pack.impl.EstimatePack;
import ru.seldaren.android.scrumpoker.connector.pack.impl.GetEstimatesPack;
import ru.seldaren.android.scrumpoker.connector.pack.impl.GetPlayersPack;
import ru.seldaren.android.scrumpoker.connector.pack.impl.JoinGamePack;
import ru.seldaren.android.scrumpoker.connector.pack.impl.LeaveGamePack;

import unnamed.ApplicationComponent;
import unnamed.ConnectionComponent;
import unnamed.ConnectionManager;
import unnamed.ConnectorComponent;
import unnamed.ContextComponent;
import unnamed.DatabaseComponent;
import unnamed.ResourcesComponent;
import unnamed.PlayerRepository;
import unnamed.PingPack;

public class ScrumCardsApplication extends Application {

	public ConnectionManager connectionManager;
	public PlayerRepository repository;

	@Override
	public final void onCreate() {
		super.onCreate();

		DatabaseComponent databaseComponent = new DatabaseComponent();
		ApplicationComponent applicationComponent = new ApplicationComponent();
		ResourcesComponent resourcesComponent = new ResourcesComponent();
		// Host and port come from string and integer resources, so pointing at another server
		// needs no code change.
		ConnectorComponent connectorComponent = new ConnectorComponent(getString(R.string.dev_product_api_host), getResources().getInteger(R.integer.dev_product_api_port));
		// Each received type code is read through the header constructor of its pack class.
		connectorComponent.register(1, PingPack.class);
		// Each code matches the short the pack's request constructor passes to Pack.createHeader:
		// CreateGamePack uses 2, CreateRoundPack 4, EstimatePack 5, GetPlayersPack 7.
		// GetEstimatesPack, registered as 6, has no request constructor.
		connectorComponent.register(2, CreateGamePack.class);
		connectorComponent.register(3, JoinGamePack.class);
		connectorComponent.register(4, CreateRoundPack.class);
		connectorComponent.register(5, EstimatePack.class);
		connectorComponent.register(6, GetEstimatesPack.class);
		connectorComponent.register(7, GetPlayersPack.class);
		connectorComponent.register(8, LeaveGamePack.class);
		ConnectionComponent connectionComponent = new ConnectionComponent(connectorComponent, applicationComponent, resourcesComponent);

		ContextComponent component = new ContextComponent(this);
		connectionManager = new ConnectionManager(component, databaseComponent, connectionComponent);
		repository = new PlayerRepository();
	}
}
