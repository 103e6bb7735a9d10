/*
 * Sends a game id and player id under type code 7; the Response holds a list of PlayerData and a
 * status byte. The header constructor starts with an empty Response for received data, and the
 * Response is Parcelable so it can be passed between screens.
 */
package ru.seldaren.android.scrumpoker.connector.pack.impl;

import android.os.Parcel;
import android.os.Parcelable;

import ru.seldaren.android.scrumpoker.connector.pack.impl.data.PlayerData;

import unnamed.DataList;
import unnamed.FieldIndex;
import unnamed.Pack;
import unnamed.PackData;
import unnamed.PackHeader;

public final class GetPlayersPack extends Pack<GetPlayersPack.Request, GetPlayersPack.Response> {
	public GetPlayersPack(PackHeader header) {
		super(header);
		this.response = new GetPlayersPack.Response();
	}

	public GetPlayersPack(GetPlayersPack.Request data) {
		// 7 matches the register call in ScrumCardsApplication.
		super(Pack.createHeader((short) 7));
		this.request = data;
	}

	public static final class Request extends PackData {
		@FieldIndex(1)
		private final String gameId;

		@FieldIndex(2)
		private final String playerId;

		public Request(String gameId, String playerId) {
			this.gameId = gameId;
			this.playerId = playerId;
		}

		@Override
		public final String toString() {
			return "Request{" +
					"gameId='" + gameId + '\'' +
					", playerId='" + playerId + '\'' +
					'}';
		}
	}

	public static class Response extends PackData implements Parcelable {
		public Response(Parcel in) {
			// readTypedList fills an existing list, so the DataList is created first and its items
			// passed in.
			listData = new DataList<>();
			in.readTypedList(listData.items, PlayerData.CREATOR);
			status = in.readByte();
		}

		@Override
		public final void writeToParcel(Parcel parcel, int flags) {
			// writeTypedList writes the count and then each player, matching readTypedList; status
			// follows on both sides.
			parcel.writeTypedList(this.listData.items);
			parcel.writeByte(this.status);
		}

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
		private DataList<PlayerData> listData;

		@FieldIndex(2)
		private byte status;

		/**
		 * listData stays null here, so getListData returns null until it is assigned.
		 */
		public Response() {
		}

		public final DataList<PlayerData> getListData() {
			return listData;
		}

		public final byte getStatus() {
			return status;
		}

		@Override
		public final String toString() {
			return "Response{" +
					"listData=" + listData +
					", status=" + status +
					'}';
		}
	}
}
