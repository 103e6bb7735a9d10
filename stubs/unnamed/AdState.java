/*
 * Stand-in for the ad service's view state.
 */
package unnamed;

public enum AdState {
	ACTIVE
}
