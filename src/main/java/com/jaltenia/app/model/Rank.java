/*
 * Lets a Rank travel inside an Android Parcel, for example in a Bundle or Intent extra.
 * writeToParcel writes the fields and the Parcel constructor reads them back. The field order
 * these two methods use is the contract between them.
 */
package com.jaltenia.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A ranking: type 1 ranks albums, any other type ranks artists.
 */
public class Rank implements Parcelable {
    public int id;
    public int type;
    public String title;
    public String subtitle;
    public String firstTitle;
    public String cover;

    public Rank() {
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getFirstTitle() {
        return firstTitle;
    }

    public String getCover() {
        return cover;
    }

    /**
     * Reads the two ints and then the four strings in exactly the order writeToParcel writes them.
     * Swapping any step in only one of the two methods shifts every later value, so title would
     * get subtitle's text.
     */
    public Rank(Parcel in) {
        id = in.readInt();
        type = in.readInt();
        title = in.readString();
        subtitle = in.readString();
        firstTitle = in.readString();
        cover = in.readString();
    }

    /**
     * Android needs this static CREATOR to rebuild Rank objects and arrays from a Parcel.
     */
    public static final Creator<Rank> CREATOR = new Creator<Rank>() {
        @Override
        public Rank createFromParcel(Parcel in) {
            return new Rank(in);
        }

        @Override
        public Rank[] newArray(int size) {
            return new Rank[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because Rank holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(firstTitle);
        dest.writeString(cover);
    }
}
