/*
 * Saved place that Android can pass between components as a Parcelable. The Parcel constructor
 * reads six strings, and writeToParcel writes the same six in the same order. CREATOR rebuilds
 * objects through that constructor. No public constructor exists, so instances come only from a
 * Parcel.
 */
package com.renvaria.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class SavedPlacesBean implements Parcelable{

	/**
	 * Fields start as "", but a Parcel can carry null strings, so any of them may be null after
	 * rebuilding.
	 */
	String ID="";
	String GuestID="";
	String Address="";
	String Lat="";
	String lng="";
	String Label="";

	/**
	 * The read order must match writeToParcel exactly. Swapping two lines would put, for example,
	 * Lat into lng after a round trip.
	 */
	protected SavedPlacesBean(Parcel in) {
		ID = in.readString();
		GuestID = in.readString();
		Address = in.readString();
		Lat = in.readString();
		lng = in.readString();
		Label = in.readString();
	}

	public static final Creator<SavedPlacesBean> CREATOR = new Creator<SavedPlacesBean>() {
		@Override
		public SavedPlacesBean createFromParcel(Parcel in) {
			return new SavedPlacesBean(in);
		}

		@Override
		public SavedPlacesBean[] newArray(int size) {
			// Returns an array whose slots are all null, for Parcel code to fill.
			return new SavedPlacesBean[size];
		}
	};

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getGuestID() {
		return GuestID;
	}

	public void setGuestID(String guestID) {
		GuestID = guestID;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getLabel() {
		return Label;
	}

	public void setLabel(String label) {
		Label = label;
	}

	public String getLat() {
		return Lat;
	}

	public void setLat(String lat) {
		Lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	@Override
	public int describeContents() {
		// Zero means no file descriptors are held in this parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must stay in step with the Parcel constructor's read order.
		dest.writeString(ID);
		dest.writeString(GuestID);
		dest.writeString(Address);
		dest.writeString(Lat);
		dest.writeString(lng);
		dest.writeString(Label);
	}
}
