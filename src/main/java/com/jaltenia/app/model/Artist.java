/*
 * Data holder for an artist that crosses screens as a Parcelable. writeToParcel writes one int and
 * then eight strings, and the Parcel constructor that CREATOR calls reads them back in the same
 * order.
 */
package com.jaltenia.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An artist as the server sends it.
 */
public class Artist implements Parcelable {
    public int aid;
    public String nickname;
    public String personalSignature;
    public String mobileLogo;
    public String backgroundLogo;
    public String constellation;
    public String province;
    public String city;
    public String country;

    public Artist() {
    }

    public int getAid() {
        return aid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPersonalSignature() {
        return personalSignature;
    }

    public String getMobileLogo() {
        return mobileLogo;
    }

    public String getBackgroundLogo() {
        return backgroundLogo;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    /**
     * The field order here must match writeToParcel exactly. Reading the strings in a different
     * order silently swaps their values, e.g. city and province.
     */
    public Artist(Parcel in) {
        aid = in.readInt();
        nickname = in.readString();
        personalSignature = in.readString();
        mobileLogo = in.readString();
        backgroundLogo = in.readString();
        constellation = in.readString();
        province = in.readString();
        city = in.readString();
        country = in.readString();
    }

    /**
     * Android uses this to rebuild artists, and arrays of them, from a parcel.
     */
    public static final Creator<Artist> CREATOR = new Creator<Artist>() {
        @Override
        public Artist createFromParcel(Parcel in) {
            return new Artist(in);
        }

        @Override
        public Artist[] newArray(int size) {
            return new Artist[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any string left null is written as null and read back as null.
        dest.writeInt(aid);
        dest.writeString(nickname);
        dest.writeString(personalSignature);
        dest.writeString(mobileLogo);
        dest.writeString(backgroundLogo);
        dest.writeString(constellation);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(country);
    }
}
