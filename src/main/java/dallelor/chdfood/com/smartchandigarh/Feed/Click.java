/*
 * Holds one feed photo post as plain public fields, filled either from a Parse "Click" row or from
 * a Parcel, with defaults for anything absent. The KEY_ constants are the column names shared with
 * ClickUploader, which writes rows, and FeedHelper, which reads them. Before upload, imageBigLink
 * holds a local file path and progress tracks the upload from 0 to 100; afterwards both image
 * links hold server URLs.
 */
package dallelor.chdfood.com.smartchandigarh.Feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.parse.ParseObject;

import dallelor.chdfood.com.smartchandigarh.parse.User;

public class Click implements Parcelable {
    public static final String PARSE_CLASS_NAME = "Click";
    public static final String KEY_IMAGE_BIG = "imageBig";
    public static final String KEY_IMAGE_SMALL = "imageSmall";
    public static final String KEY_PLACE = "place";
    public static final String KEY_CAPTION = "caption";
    public static final String KEY_DES = "des";
    public static final String KEY_LIKE_COUNT = "likeCount";
    public static final String KEY_LIKED_BY = "likedBy";
    public static final String KEY_AUTHOR = "author";
    public static final String KEY_WINNING_DATE = "winningDate";
    public static final String KEY_WINNER = "isWinner";
    /**
     * Empty-string defaults keep FeedAdapter's startsWith and replaceAll calls working on fields a
     * row lacks.
     */
    public String imageBigLink = "";
    public String imageSmallLink = "";
    public String place = "";
    public String caption = "";
    public String des = "";
    public int likeCount = 0;
    public boolean likedByYou = false;
    public User author = new User();
    /**
     * Replaced by the row's id when built from a ParseObject; a Click created locally for upload
     * keeps this value.
     */
    public String objectId = "invalid";
    public String winningDate = "";
    public boolean isWinner = false;

    /**
     * Percent done, 0 to 100, written by ClickUploader's progress callback and read by FeedAdapter
     * for uploading rows.
     */
    public Integer progress = 0;

    public Click() {
    }

    /**
     * Each optional column is copied only if present, so missing ones keep their defaults; file
     * columns are turned into their URLs.
     */
    public Click(ParseObject object) {
        if (object.has(KEY_IMAGE_BIG))
            imageBigLink = object.getParseFile(KEY_IMAGE_BIG).getUrl();
        if (object.has(KEY_IMAGE_SMALL))
            imageSmallLink = object.getParseFile(KEY_IMAGE_SMALL).getUrl();

        if (object.has(KEY_PLACE))
            place = object.getString(KEY_PLACE);

        if (object.has(KEY_CAPTION))
            caption = object.getString(KEY_CAPTION);

        if (object.has(KEY_DES))
            des = object.getString(KEY_DES);

        if (object.has(KEY_LIKE_COUNT))
            likeCount = object.getInt(KEY_LIKE_COUNT);

        if (object.has(KEY_AUTHOR))
            author = new User(object.getParseObject(KEY_AUTHOR));

        objectId = object.getObjectId();

        if (object.has(KEY_WINNER))
            isWinner = object.getBoolean(KEY_WINNER);

        if (object.has(KEY_WINNING_DATE))
            winningDate = object.getString(KEY_WINNING_DATE);
    }

    /**
     * Reads nine values in exactly the order writeToParcel writes them; a change to one method
     * must be mirrored in the other.
     */
    private Click(Parcel in) {
        imageBigLink = in.readString();
        imageSmallLink = in.readString();
        place = in.readString();
        caption = in.readString();
        des = in.readString();
        author = in.readParcelable(User.class.getClassLoader());
        objectId = in.readString();
        isWinner = in.readInt() == 1;
        winningDate = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageBigLink);
        dest.writeString(imageSmallLink);
        dest.writeString(place);
        dest.writeString(caption);
        dest.writeString(des);
        dest.writeParcelable(author, 0);
        dest.writeString(objectId);
        // The boolean travels as an int, 1 for true, and is read back by comparing with 1.
        dest.writeInt(isWinner ? 1 : 0);
        dest.writeString(winningDate);
    }

    public static final Parcelable.Creator<Click> CREATOR = new Parcelable.Creator<Click>() {
        public Click createFromParcel(Parcel in) {
            return new Click(in);
        }

        public Click[] newArray(int size) {
            return new Click[size];
        }
    };
}
