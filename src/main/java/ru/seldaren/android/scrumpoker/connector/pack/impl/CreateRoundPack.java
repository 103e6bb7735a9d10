/*
 * Carries a game id and player id out under type code 4 and holds a single status byte as its
 * response. The header constructor starts with an empty Response for received data; the request
 * constructor builds the header and keeps the Request.
 */
package ru.seldaren.android.scrumpoker.connector.pack.impl;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.FieldIndex;
import unnamed.Pack;
import unnamed.PackData;
import unnamed.PackHeader;

public final class CreateRoundPack extends Pack<CreateRoundPack.Request, CreateRoundPack.Response> {
	public CreateRoundPack(PackHeader header) {
		super(header);
		this.response = new CreateRoundPack.Response();
	}

	public CreateRoundPack(CreateRoundPack.Request data) {
		// 4 matches the code registered for this class in ScrumCardsApplication.
		super(Pack.createHeader((short) 4));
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
		/**
		 * The status byte is the whole parcel, matching writeToParcel.
		 */
		public Response(Parcel in) {
			status = in.readByte();
		}

		@Override
		public final void writeToParcel(Parcel parcel, int flags) {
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
		private byte status;

		/**
		 * status stays 0 here.
		 */
		public Response() {
		}

		public final byte getStatus() {
			return status;
		}

		@Override
		public final String toString() {
			return "Response{" +
					"status=" + status +
					'}';
		}
	}
}
