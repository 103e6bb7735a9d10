package ru.seldaren.android.scrumpoker;

import android.app.Application;
import android.content.pm.PackageManager;

import unnamed.ApplicationComponent;
import unnamed.ConnectionComponent;
import unnamed.ConnectorComponent;
import unnamed.ContextComponent;
import unnamed.DatabaseComponent;
import unnamed.GameController;
import unnamed.ResourcesComponent;
import unnamed.Store;

public class ScrumCardsApplication extends Application {

	public GameController gameController;
	public Store store;

	@Override
	public final void onCreate() {
		super.onCreate();

		try {
			int versionCode = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException ignored) {
		}

		// Built in dependency order. The connector, application and resources components must
		// exist before the connection component, which the game controller takes. Host and port
		// come from resources.
		DatabaseComponent databaseComponent = new DatabaseComponent();
		ApplicationComponent applicationComponent = new ApplicationComponent();
		ResourcesComponent resourcesComponent = new ResourcesComponent();
		ConnectorComponent connectorComponent = new ConnectorComponent(getString(R.string.dev_product_api_host), getResources().getInteger(R.integer.dev_product_api_port));
		ConnectionComponent connectionComponent = new ConnectionComponent(connectorComponent, applicationComponent, resourcesComponent);

		ContextComponent component = new ContextComponent(this);
		// Created once per process, here in onCreate.
		gameController = new GameController(component, databaseComponent, connectionComponent);
		store = new Store();
	}
}
