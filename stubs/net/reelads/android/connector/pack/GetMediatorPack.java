/*
 * Stand-in for the ad service's mediator pack: only its class is named, as the key of a handler.
 */
package net.reelads.android.connector.pack;

public class GetMediatorPack {
}
