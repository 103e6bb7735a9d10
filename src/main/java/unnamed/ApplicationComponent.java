package unnamed;

/**
 * Part of the application's component graph; nothing reads from it yet.
 */
public final class ApplicationComponent {
}
