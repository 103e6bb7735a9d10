package ru.seldaren.android.scrumpoker.connector.pack.impl;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import unnamed.BasePack;
import unnamed.PackField;
import unnamed.RawPack;
import unnamed.SerializableData;

/**
 * This class has only a constructor for a received pack, so it never carries an outgoing request.
 */
public final class LeaveGamePack extends BasePack<Object, LeaveGamePack.Response> {
	public LeaveGamePack(RawPack pack) {
		super(pack);
		super.response = new Response();
	}
	
	public static class Response extends SerializableData implements Parcelable {
		@PackField(1)
		private String playerId;
		
		public Response() {
		}
		
		/**
		 * Holds a single string; any field added later must be read here and written in
		 * writeToParcel in the same order.
		 */
		public Response(Parcel in) {
			this.playerId = in.readString();
		}
		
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
		
		public final String getPlayerId() {
			return playerId;
		}
		
		@NonNull
		@Override
		public final String toString() {
			return "Response{" +
				"playerId='" + playerId + '\'' +
				'}';
		}
		
		@Override
		public final int describeContents() {
			return 0;
		}
		
		@Override
		public final void writeToParcel(Parcel dest, int flags) {
			dest.writeString(playerId);
		}
	}
}
