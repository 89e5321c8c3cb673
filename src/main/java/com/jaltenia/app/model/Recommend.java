/*
 * Holds one recommended entry, combining album fields with details of its latest track update, and
 * carries it between Android components as a Parcelable. Fields can be written directly or through
 * the setters. toAlbum copies a subset of the fields into a new Album. writeToParcel and the
 * Parcel constructor must handle the same eighteen fields in the same order, so a round trip
 * restores every value, nulls in String fields included.
 */
package com.jaltenia.app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Recommend implements Parcelable {
    public int albumId;
    public int cid;
    public int aid;
    public String intro;
    public String nickname;
    public String cover;
    public String title;
    public String tags;
    public int tracks;
    public long playsCounts;
    public int trackId;
    public String trackTitle;
    public int parser;
    public int isFinished;
    public int categoryId;
    public int lastUptrackId;
    public String lastUptrackTitle;
    public long lastUptrackAt;

    /**
     * The no-argument constructor leaves ints and longs at 0 and Strings at null until a setter or
     * direct field write changes them.
     */
    public Recommend() {
    }

    public int getAid() {
        return aid;
    }

    public int getAlbumId() {
        return albumId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getCid() {
        return cid;
    }

    public String getCover() {
        return cover;
    }

    public String getIntro() {
        return intro;
    }

    public int getIsFinished() {
        return isFinished;
    }

    public long getLastUptrackAt() {
        return lastUptrackAt;
    }

    public int getLastUptrackId() {
        return lastUptrackId;
    }

    public String getLastUptrackTitle() {
        return lastUptrackTitle;
    }

    public String getNickname() {
        return nickname;
    }

    public int getParser() {
        return parser;
    }

    public long getPlaysCounts() {
        return playsCounts;
    }

    public String getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public int getTrackId() {
        return trackId;
    }

    public String getTrackTitle() {
        return trackTitle;
    }

    public int getTracks() {
        return tracks;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIsFinished(int isFinished) {
        this.isFinished = isFinished;
    }

    public void setLastUptrackAt(long lastUptrackAt) {
        this.lastUptrackAt = lastUptrackAt;
    }

    public void setLastUptrackId(int lastUptrackId) {
        this.lastUptrackId = lastUptrackId;
    }

    public void setLastUptrackTitle(String lastUptrackTitle) {
        this.lastUptrackTitle = lastUptrackTitle;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setParser(int parser) {
        this.parser = parser;
    }

    public void setPlaysCounts(long playsCounts) {
        this.playsCounts = playsCounts;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrackId(int trackId) {
        this.trackId = trackId;
    }

    public void setTrackTitle(String trackTitle) {
        this.trackTitle = trackTitle;
    }

    public void setTracks(int tracks) {
        this.tracks = tracks;
    }

    /**
     * Builds a new Album through twelve setter calls. Album's cid is filled from categoryId, not
     * from this object's cid. The cid, parser, isFinished, lastUptrackId, lastUptrackTitle and
     * lastUptrackAt fields are not carried over. Because only primitives and immutable Strings are
     * passed, later changes to this Recommend do not show up in the returned Album.
     */
    public Album toAlbum() {
        Album album = new Album();
        album.setAid(getAid());
        album.setCid(getCategoryId());
        album.setAlbumId(getAlbumId());
        album.setCover(getCover());
        album.setIntro(getIntro());
        album.setTitle(getTitle());
        album.setPlaysCounts(getPlaysCounts());
        album.setTags(getTags());
        album.setTracks(getTracks());
        album.setTrackId(getTrackId());
        album.setTrackTitle(getTrackTitle());
        album.setNickname(getNickname());
        return album;
    }

    @Override
    public String toString() {
        // The cover field is printed under the label coverSmall, so search log output for that
        // label rather than for cover.
        return "Recommend{" +
                "albumId=" + albumId +
                ", cid=" + cid +
                ", aid=" + aid +
                ", intro='" + intro + '\'' +
                ", nickname='" + nickname + '\'' +
                ", coverSmall='" + cover + '\'' +
                ", title='" + title + '\'' +
                ", tags='" + tags + '\'' +
                ", tracks=" + tracks +
                ", playsCounts=" + playsCounts +
                ", trackId=" + trackId +
                ", trackTitle='" + trackTitle + '\'' +
                ", parser=" + parser +
                ", isFinished=" + isFinished +
                ", categoryId=" + categoryId +
                ", lastUptrackId=" + lastUptrackId +
                ", lastUptrackTitle='" + lastUptrackTitle + '\'' +
                ", lastUptrackAt=" + lastUptrackAt +
                '}';
    }



    /**
     * The Android framework uses this to rebuild instances: createFromParcel delegates to the
     * Parcel constructor, and newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<Recommend> CREATOR = new Creator<Recommend>() {
        @Override
        public Recommend createFromParcel(Parcel source) {
            return new Recommend(source);
        }

        @Override
        public Recommend[] newArray(int size) {
            return new Recommend[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field written here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel layout that the Parcel constructor reads back step by
        // step. Adding, removing or moving a field on only one side shifts every later read. For
        // example, writing tracks before tags would make the constructor read tracks' slot as the
        // tags String. The flags argument is not consulted.
        dest.writeInt(this.albumId);
        dest.writeInt(this.cid);
        dest.writeInt(this.aid);
        dest.writeString(this.intro);
        dest.writeString(this.nickname);
        dest.writeString(this.cover);
        dest.writeString(this.title);
        dest.writeString(this.tags);
        dest.writeInt(this.tracks);
        dest.writeLong(this.playsCounts);
        dest.writeInt(this.trackId);
        dest.writeString(this.trackTitle);
        dest.writeInt(this.parser);
        dest.writeInt(this.isFinished);
        dest.writeInt(this.categoryId);
        dest.writeInt(this.lastUptrackId);
        dest.writeString(this.lastUptrackTitle);
        dest.writeLong(this.lastUptrackAt);
    }

    /**
     * Mirrors writeToParcel field for field. playsCounts and lastUptrackAt use readLong to match
     * their writeLong calls. Reading either with readInt would misalign every field after it.
     */
    public Recommend(Parcel in) {
        this.albumId = in.readInt();
        this.cid = in.readInt();
        this.aid = in.readInt();
        this.intro = in.readString();
        this.nickname = in.readString();
        this.cover = in.readString();
        this.title = in.readString();
        this.tags = in.readString();
        this.tracks = in.readInt();
        this.playsCounts = in.readLong();
        this.trackId = in.readInt();
        this.trackTitle = in.readString();
        this.parser = in.readInt();
        this.isFinished = in.readInt();
        this.categoryId = in.readInt();
        this.lastUptrackId = in.readInt();
        this.lastUptrackTitle = in.readString();
        this.lastUptrackAt = in.readLong();
    }
}
