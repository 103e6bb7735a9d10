/*
 * Stand-in for the ad service's AdView (an ad service is not rebuilt here): the state and the
 * parts that the team screen stops and releases. The stand-in serves no ad, so no screen holds one.
 */
package net.reelads.android;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import unnamed.AdConnection;
import unnamed.AdState;

public class AdView {
	public AdState state;
	public Future refreshTask;
	public AdConnection connection;
	public ExecutorService executor;
}
