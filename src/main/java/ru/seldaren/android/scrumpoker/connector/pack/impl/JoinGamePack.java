/*
 * Describes the join-game exchange: a request carrying a game id and player data, and a response
 * with game id, card type, leader, player data and status. An outgoing pack is built from a
 * Request under header code 3, and an incoming pack is built from a received header with an empty
 * Response ready to be filled. Response is Parcelable, so its constructor from a Parcel and
 * writeToParcel must read and write the same five fields in the same order.
 */
package ru.seldaren.android.scrumpoker.connector.pack.impl;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import ru.seldaren.android.scrumpoker.connector.pack.impl.data.PlayerData;

import unnamed.FieldIndex;
import unnamed.Pack;
import unnamed.PackData;
import unnamed.PackHeader;

public final class JoinGamePack extends Pack<JoinGamePack.Request, JoinGamePack.Response> {
	/**
	 * Incoming path: the request stays unset and only an empty Response is attached.
	 */
	public JoinGamePack(PackHeader header) {
		super(header);
		super.response = new Response();
	}
	
	/**
	 * Outgoing path: no Response is created, so reading the response of a pack built this way
	 * gives whatever the superclass holds.
	 */
	public JoinGamePack(Request request) {
		super(Pack.createHeader((short) 3));
		super.request = request;
	}
	
	public static final class Request extends PackData {
		@FieldIndex(1)
		private final String gameId;
		@FieldIndex(2)
		private final PlayerData playerData;
		
		public Request(String gameId, PlayerData playerData) {
			this.gameId = gameId;
			this.playerData = playerData;
		}
		
		@NonNull
		@Override
		public final String toString() {
			return "Request{" +
				"gameId='" + gameId + '\'' +
				", playerData=" + playerData +
				'}';
		}
	}
	
	public static class Response extends PackData implements Parcelable {
		@FieldIndex(1)
		private String gameId;
		@FieldIndex(2)
		private int cardType;
		@FieldIndex(3)
		private String leader;
		@FieldIndex(4)
		private PlayerData playerData;
		@FieldIndex(5)
		private byte status;
		
		public Response() {
		}
		
		/**
		 * Reads string, int, string, parcelable, byte, matching writeToParcel exactly. Any change
		 * in order or type misaligns every later field. PlayerData's class loader is passed so the
		 * nested object's CREATOR can be found.
		 */
		public Response(Parcel in) {
			this.gameId = in.readString();
			this.cardType = in.readInt();
			this.leader = in.readString();
			this.playerData = in.readParcelable(PlayerData.class.getClassLoader());
			this.status = in.readByte();
		}
		
		/**
		 * Parcelable requires this static CREATOR to rebuild Responses and arrays of them from a
		 * Parcel.
		 */
		public static final Creator<Response> CREATOR = new Creator<Response>() {
			@Override
			public Response createFromParcel(Parcel in) {
				return new Response(in);
			}
			
			@Override
			public Response[] newArray(int size) {
				return new Response[size];
			}
		};
		
		public final String getGameId() {
			return gameId;
		}
		
		public final int getCardType() {
			return cardType;
		}
		
		public final String getLeader() {
			return leader;
		}
		
		public final PlayerData getPlayerData() {
			return playerData;
		}
		
		public final byte getStatus() {
			return status;
		}
		
		@NonNull
		@Override
		public final String toString() {
			return "Response{" +
				"gameId='" + gameId + '\'' +
				", cardType=" + cardType +
				", leader='" + leader + '\'' +
				", playerData=" + playerData +
				", status=" + status +
				'}';
		}
		
		@Override
		public final int describeContents() {
			// Zero reports no special contents such as file descriptors.
			return 0;
		}
		
		/**
		 * The write order here is the read order in Response(Parcel); change both together.
		 */
		@Override
		public final void writeToParcel(Parcel dest, int flags) {
			dest.writeString(gameId);
			dest.writeInt(cardType);
			dest.writeString(leader);
			dest.writeParcelable(playerData, flags);
			dest.writeByte(status);
		}
	}
}
