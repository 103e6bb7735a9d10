/*
 * Holds one player's id, name and estimate as pack data and makes it Parcelable. Lombok's @Getter
 * generates a getter for each of the three fields. The Parcel constructor and writeToParcel must
 * stay in step, field for field.
 */
package ru.seldaren.android.scrumpoker.connector.pack.impl.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import lombok.Getter;

import unnamed.FieldIndex;
import unnamed.PackData;

@Getter
public class EstimatePlayerData extends PackData implements Parcelable {
	@FieldIndex(1)
	private String id;
	@FieldIndex(2)
	private String name;
	@FieldIndex(3)
	private String estimate;
	
	public EstimatePlayerData() {
	}
	
	/**
	 * Order is id, name, estimate, as written by writeToParcel. All three are strings, so a
	 * swapped order would not fail; it would silently put values in the wrong fields.
	 */
	public EstimatePlayerData(Parcel in) {
		this.id = in.readString();
		this.name = in.readString();
		this.estimate = in.readString();
	}
	
	/**
	 * Required by Parcelable to rebuild instances and typed arrays from a Parcel.
	 */
	public static final Creator<EstimatePlayerData> CREATOR = new Creator<EstimatePlayerData>() {
		@Override
		public EstimatePlayerData createFromParcel(Parcel in) {
			return new EstimatePlayerData(in);
		}
		
		@Override
		public EstimatePlayerData[] newArray(int size) {
			return new EstimatePlayerData[size];
		}
	};
	
	@NonNull
	@Override
	public final String toString() {
		return "EstimatePlayerData{" +
			"id='" + id + '\'' +
			", name='" + name + '\'' +
			", estimate='" + estimate + '\'' +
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
		dest.writeString(estimate);
	}
}
