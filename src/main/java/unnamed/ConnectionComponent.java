/*
 * Groups a connector, application and resources component; ConnectionManager's constructor reads
 * only connector from it.
 */
package unnamed;

/**
 * The parts a ConnectionManager is built from.
 */
public final class ConnectionComponent {
	public final ConnectorComponent connector;
	public final ApplicationComponent application;
	public final ResourcesComponent resources;

	public ConnectionComponent(ConnectorComponent connector, ApplicationComponent application, ResourcesComponent resources) {
		this.connector = connector;
		this.application = application;
		this.resources = resources;
	}
}
