/*
 * Holds a user's fbId, first name and last name. They can be filled from a Parse object, where
 * only the keys the object has overwrite the empty-string defaults. The user can also travel
 * between Android components as a Parcelable, written and read in a fixed field order.
 */
package dallelor.chdfood.com.smartchandigarh.parse;

import android.os.Parcel;
import android.os.Parcelable;

import com.parse.ParseObject;

/**
 * The author of a Click: the _User fields FbUtils stores at login.
 */
public class User implements Parcelable {
    public String fbId = "";
    public String firstName = "";
    public String lastName = "";

    public User() {
    }

    public User(ParseObject object) {
        if (object.has("fbId"))
            fbId = object.getString("fbId");
        if (object.has("firstName"))
            firstName = object.getString("firstName");
        if (object.has("lastName"))
            lastName = object.getString("lastName");
    }

    /**
     * Reads in the same order writeToParcel writes, fbId then firstName then lastName; changing
     * one order without the other swaps the fields.
     */
    private User(Parcel in) {
        fbId = in.readString();
        firstName = in.readString();
        lastName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fbId);
        dest.writeString(firstName);
        dest.writeString(lastName);
    }

    /**
     * This static field is what Android's Parcelable mechanism uses to rebuild User objects and
     * arrays from a Parcel.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
