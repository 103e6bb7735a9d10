/*
 * Sends a game id, player id and estimate string under type code 5; the Response holds an estimate
 * string and a status byte. The header constructor starts with an empty Response for received
 * data, and Response is Parcelable with read and write order kept identical.
 */
package ru.seldaren.android.scrumpoker.connector.pack.impl;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.FieldIndex;
import unnamed.Pack;
import unnamed.PackData;
import unnamed.PackHeader;

public final class EstimatePack extends Pack<EstimatePack.Request, EstimatePack.Response>  {
	public EstimatePack(PackHeader header) {
		super(header);
		this.response = new EstimatePack.Response();
	}

	public EstimatePack(EstimatePack.Request data) {
		// 5 matches the register call in ScrumCardsApplication that maps received code 5 back to
		// this class.
		super(Pack.createHeader((short) 5));
		this.request = data;
	}

	public static final class Request extends PackData {
		@FieldIndex(1)
		private final String gameId;

		@FieldIndex(2)
		private final String playerId;

		@FieldIndex(3)
		private final String estimate;

		public Request(String gameId, String playerId, String estimate) {
			this.gameId = gameId;
			this.playerId = playerId;
			this.estimate = estimate;
		}

		@Override
		public final String toString() {
			return "Request{" +
					"gameId='" + gameId + '\'' +
					", playerId='" + playerId + '\'' +
					", estimate='" + estimate + '\'' +
					'}';
		}
	}

	public static class Response extends PackData implements Parcelable {
		/**
		 * estimate then status, the same order writeToParcel uses; swapping either side misreads
		 * both fields.
		 */
		public Response(Parcel in) {
			estimate = in.readString();
			status = in.readByte();
		}

		@Override
		public final void writeToParcel(Parcel parcel, int flags) {
			parcel.writeString(this.estimate);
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
		private String estimate;

		@FieldIndex(2)
		private byte status;

		/**
		 * Leaves estimate null and status 0.
		 */
		public Response() {
		}

		public final String getEstimate() {
			return estimate;
		}

		public final byte getStatus() {
			return status;
		}

		@Override
		public final String toString() {
			return "Response{" +
					"estimate='" + estimate + '\'' +
					", status=" + status +
					'}';
		}
	}
}
