/*
 * Receive-only message: it has just a header constructor and its request type is Object. The
 * Response holds a list of EstimatePlayerData and a status byte, and is Parcelable. It is
 * registered under code 6.
 */
package ru.seldaren.android.scrumpoker.connector.pack.impl;

import android.os.Parcel;
import android.os.Parcelable;

import ru.seldaren.android.scrumpoker.connector.pack.impl.data.EstimatePlayerData;

import unnamed.DataList;
import unnamed.FieldIndex;
import unnamed.Pack;
import unnamed.PackData;
import unnamed.PackHeader;

public final class GetEstimatesPack extends Pack<Object, GetEstimatesPack.Response> {
	public GetEstimatesPack(PackHeader header) {
		super(header);
		this.response = new GetEstimatesPack.Response();
	}

	public static class Response extends PackData implements Parcelable {
		public Response(Parcel in) {
			// readTypedList fills the list it is given, so the DataList is built first and its
			// items passed in.
			listData = new DataList<>();
			in.readTypedList(listData.items, EstimatePlayerData.CREATOR);
			status = in.readByte();
		}

		@Override
		public final void writeToParcel(Parcel parcel, int flags) {
			// The list goes before status on both sides.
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
		private DataList<EstimatePlayerData> listData;

		@FieldIndex(2)
		private byte status;

		public Response() {
		}

		public final DataList<EstimatePlayerData> getListData() {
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
