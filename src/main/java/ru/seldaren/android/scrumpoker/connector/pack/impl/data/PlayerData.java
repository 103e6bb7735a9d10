/*
 * Holds a player's id and name as pack data and as a Parcelable. Lombok generates the getters and
 * keeps fields private. The only way to change a field is through the static setters, which take
 * the target object as their second argument.
 */
package ru.seldaren.android.scrumpoker.connector.pack.impl.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.experimental.FieldDefaults;

import unnamed.FieldIndex;
import unnamed.PackData;

@Getter
@FieldDefaults(level = AccessLevel.PRIVATE)
public class PlayerData extends PackData implements Parcelable {
	@FieldIndex(1)
	private String id;
	@FieldIndex(2)
	private String name;
	
	public PlayerData() {
	}
	
	/**
	 * Reads id then name, the order writeToParcel uses; since both are strings, a mismatch would
	 * silently swap them.
	 */
	public PlayerData(Parcel in) {
		this.id = in.readString();
		this.name = in.readString();
	}
	
	/**
	 * Static, with the instance passed last; a null data argument throws NullPointerException.
	 */
	public static void setId(String id, PlayerData data) {
		data.id = id;
	}
	
	public static void setName(String name, PlayerData data) {
		data.name = name;
	}
	
	/**
	 * Parcelable needs this CREATOR; JoinGamePack.Response reads nested PlayerData through it.
	 */
	public static final Creator<PlayerData> CREATOR = new Creator<PlayerData>() {
		@Override
		public PlayerData createFromParcel(Parcel in) {
			return new PlayerData(in);
		}
		
		@Override
		public PlayerData[] newArray(int size) {
			return new PlayerData[size];
		}
	};
	
	@NonNull
	@Override
	public final String toString() {
		return "PlayerData{" +
			"id='" + id + '\'' +
			", name='" + name + '\'' +
			'}';
	}
	
	@Override
	public final int describeContents() {
		return 0;
	}
	
	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
	}
}
