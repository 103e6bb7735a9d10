/*
 * Message for creating a game under type code 2. The request constructor builds a header with that
 * code and carries a Request of card type and player data; the header constructor, used for
 * received data, starts with an empty Response instead. Response holds game id, card type, leader
 * and status, and is Parcelable, so it can be passed in an Intent or Bundle.
 */
package ru.seldaren.android.scrumpoker.connector.pack.impl;

import android.os.Parcel;
import android.os.Parcelable;

import ru.seldaren.android.scrumpoker.connector.pack.impl.data.PlayerData;

import unnamed.FieldIndex;
import unnamed.Pack;
import unnamed.PackData;
import unnamed.PackHeader;

public final class CreateGamePack extends Pack<CreateGamePack.Request, CreateGamePack.Response> {
	public CreateGamePack(PackHeader header) {
		super(header);
		this.response = new CreateGamePack.Response();
	}

	public CreateGamePack(CreateGamePack.Request data) {
		super(Pack.createHeader((short) 2));
		this.request = data;
	}

	public static final class Request extends PackData {
		@FieldIndex(1)
		private final int cardType;

		@FieldIndex(2)
		private final PlayerData playerData;

		public Request(int cardType, PlayerData playerData) {
			this.cardType = cardType;
			this.playerData = playerData;
		}

		@Override
		public final String toString() {
			return "Request{" +
					"cardType=" + cardType +
					", playerData=" + playerData +
					'}';
		}
	}

	public static class Response extends PackData implements Parcelable {
		/**
		 * Reads gameId, cardType, leader, status in exactly the order writeToParcel writes them;
		 * changing one side alone shifts every later field.
		 */
		public Response(Parcel in) {
			gameId = in.readString();
			cardType = in.readByte();
			leader = in.readString();
			status = in.readByte();
		}

		@Override
		public final void writeToParcel(Parcel parcel, int flags) {
			parcel.writeString(this.gameId);
			parcel.writeByte(this.cardType);
			parcel.writeString(this.leader);
			parcel.writeByte(this.status);
		}

		/**
		 * Android looks up this static CREATOR to rebuild a Response from a Parcel.
		 */
		public static final Creator<Response> CREATOR = new Creator<Response>() {
			public Response createFromParcel(Parcel in) {
				return new Response(in);
			}

			public Response[] newArray(int size) {
				return new Response[size];
			}
		};

		@Override
		public final int describeContents() {
			return 0;
		}

		@FieldIndex(1)
		private String gameId;

		@FieldIndex(2)
		private byte cardType;

		@FieldIndex(3)
		private String leader;

		@FieldIndex(4)
		private byte status;

		/**
		 * Leaves both strings null and both bytes 0.
		 */
		public Response() {
		}

		public final String getGameId() {
			return gameId;
		}

		public final byte getCardType() {
			return cardType;
		}

		public final String getLeader() {
			return leader;
		}

		public final byte getStatus() {
			return status;
		}

		@Override
		public final String toString() {
			return "Response{" +
					"gameId='" + gameId + '\'' +
					", cardType=" + cardType +
					", leader='" + leader + '\'' +
					", status=" + status +
					'}';
		}
	}
}
