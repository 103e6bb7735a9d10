/*
 * Carries the leave-game result, whose response holds only the id of the player concerned. There
 * is no request constructor, and the request type is Object, so this pack is only built from a
 * received header. Its Response is Parcelable, writing and reading that single string.
 */
package ru.seldaren.android.scrumpoker.connector.pack.impl;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import unnamed.FieldIndex;
import unnamed.Pack;
import unnamed.PackData;
import unnamed.PackHeader;

public final class LeaveGamePack extends Pack<Object, LeaveGamePack.Response> {
	/**
	 * Attaches an empty Response for the incoming data; the request is never set here.
	 */
	public LeaveGamePack(PackHeader header) {
		super(header);
		super.response = new Response();
	}
	
	public static class Response extends PackData implements Parcelable {
		@FieldIndex(1)
		private String playerId;
		
		public Response() {
		}
		
		/**
		 * Reads back the one string written by writeToParcel.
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
