/*
 * Plain data holder for an album, filled through setters or public fields and passed between
 * screens as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in the
 * same order and with matching types: ints, a long for play counts, strings and a typed list of
 * Track. Otherwise reading yields shifted values. CREATOR is the entry point Android uses to
 * rebuild an album from a parcel.
 */
package com.jaltenia.app.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * An album as the server sends it; Recommend.toAlbum builds one too.
 */
public class Album implements Parcelable {
    public int albumId;
    public int aid;
    public int cid;
    public String title;
    public String cover;
    public String intro;
    public String tags;
    public String nickname;
    public int tracks;
    /**
     * A long, so it is written with writeLong and read with readLong; changing only one side
     * breaks the parcel.
     */
    public long playsCounts;
    public int trackId;
    public String trackTitle;
    /**
     * May be null; writeTypedList and createTypedArrayList carry a null list across as null.
     */
    public List<Track> trackList;

    public Album() {
    }

    public int getAlbumId() {
        return albumId;
    }

    public int getAid() {
        return aid;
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

    public String getIntro() {
        return intro;
    }

    public String getTags() {
        return tags;
    }

    public String getNickname() {
        return nickname;
    }

    public int getTracks() {
        return tracks;
    }

    public long getPlaysCounts() {
        return playsCounts;
    }

    public String getTrackTitle() {
        return trackTitle;
    }

    public List<Track> getTrackList() {
        return trackList;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setTracks(int tracks) {
        this.tracks = tracks;
    }

    public void setPlaysCounts(long playsCounts) {
        this.playsCounts = playsCounts;
    }

    public void setTrackId(int trackId) {
        this.trackId = trackId;
    }

    public void setTrackTitle(String trackTitle) {
        this.trackTitle = trackTitle;
    }

    public void setTrackList(List<Track> trackList) {
        this.trackList = trackList;
    }

    /**
     * Reads in exactly the order writeToParcel writes: three ints, five strings, an int, a long,
     * an int, a string, then the track list.
     */
    public Album(Parcel in) {
        albumId = in.readInt();
        aid = in.readInt();
        cid = in.readInt();
        title = in.readString();
        cover = in.readString();
        intro = in.readString();
        tags = in.readString();
        nickname = in.readString();
        tracks = in.readInt();
        playsCounts = in.readLong();
        trackId = in.readInt();
        trackTitle = in.readString();
        // Each element is rebuilt by Track.CREATOR, so Track must stay Parcelable.
        trackList = in.createTypedArrayList(Track.CREATOR);
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            // Only allocates the array; its entries are filled by the caller.
            return new Album[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(albumId);
        dest.writeInt(aid);
        dest.writeInt(cid);
        dest.writeString(title);
        dest.writeString(cover);
        dest.writeString(intro);
        dest.writeString(tags);
        dest.writeString(nickname);
        dest.writeInt(tracks);
        dest.writeLong(playsCounts);
        dest.writeInt(trackId);
        dest.writeString(trackTitle);
        // Writes each Track through its own writeToParcel. A new field added here needs the
        // matching read at the same place in the Parcel constructor.
        dest.writeTypedList(trackList);
    }
}
