/*
 * Data holder for a category, parcelled as an int id and then the title and cover strings; the
 * Parcel constructor reads them back in the same order.
 */
package com.jaltenia.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An album category.
 */
public class Category implements Parcelable {
    public int cid;
    public String title;
    public String cover;

    public Category() {
    }

    public int getCid() {
        return cid;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public Category(Parcel in) {
        cid = in.readInt();
        title = in.readString();
        cover = in.readString();
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor; a new field must be added to both
        // at the same position.
        dest.writeInt(cid);
        dest.writeString(title);
        dest.writeString(cover);
    }
}
