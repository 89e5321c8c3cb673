/*
 * Describes one playable track and carries it between Android components as a Parcelable. It holds
 * the track's ids, play URL, title, duration, album id, cover, nickname, logo, like count and play
 * count. Identity rests on id alone: equals and hashCode ignore every other field, so hash-based
 * collections treat two tracks with the same id as one. writeToParcel and the Parcel constructor
 * must keep their thirteen fields in the same order.
 */
package com.jaltenia.app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Track implements Parcelable {
    public int id;
    public int trackId;
    public int aid;
    public String playUrl;
    public String title;
    public int duration;
    public int albumId;
    public String cover;
    public String nickname;
    public String smallLogo;
    public int likes;
    public long playtimes;
    public int parser;

    public Track() {
    }

    /**
     * Static accessor that returns the same CREATOR instance the framework reads.
     */
    public static Creator<Track> getCREATOR() {
        return CREATOR;
    }

    /**
     * Two tracks are equal when they have exactly the same class and the same id; all other fields
     * are ignored. For example, a Track with id 5 and trackId 9 equals one with id 5 and trackId
     * 12. The exact class check means an instance of a subclass never equals a plain Track.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || Track.class != o.getClass())
            return false;
        Track track = (Track) o;
        return id == track.id;
    }

    public int getAid() {
        return aid;
    }

    public int getAlbumId() {
        return albumId;
    }

    public String getCover() {
        return cover;
    }

    public int getDuration() {
        return duration;
    }

    public int getId() {
        return id;
    }

    public int getLikes() {
        return likes;
    }

    public String getNickname() {
        return nickname;
    }

    public int getParser() {
        return parser;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public long getPlaytimes() {
        return playtimes;
    }

    public String getSmallLogo() {
        return smallLogo;
    }

    public String getTitle() {
        return title;
    }

    public int getTrackId() {
        return trackId;
    }

    /**
     * Returns id itself, which keeps hashCode consistent with equals: a track with id 42 hashes to
     * 42. Changing id while a track sits in a HashSet, or serves as a HashMap key, leaves it filed
     * under its old hash.
     */
    @Override
    public int hashCode() {
        return id;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setParser(int parser) {
        this.parser = parser;
    }

    public void setPlayUrl(String url) {
        this.playUrl = url;
    }

    public void setPlaytimes(long playtimes) {
        this.playtimes = playtimes;
    }

    public void setSmallLogo(String smallLogo) {
        this.smallLogo = smallLogo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrackId(int trackId) {
        this.trackId = trackId;
    }

    @Override
    public String toString() {
        return "Track{" +
                "id=" + id +
                ", trackId=" + trackId +
                ", aid=" + aid +
                ", playUrl='" + playUrl + '\'' +
                ", title='" + title + '\'' +
                ", duration=" + duration +
                ", albumId=" + albumId +
                ", cover='" + cover + '\'' +
                ", nickname='" + nickname + '\'' +
                ", smallLogo='" + smallLogo + '\'' +
                ", likes=" + likes +
                ", playtimes=" + playtimes +
                ", parser=" + parser +
                '}';
    }
    /**
     * Reads fields in exactly the order writeToParcel writes them. playtimes is the only long,
     * matching the single writeLong call. Any mismatch shifts every field read after it.
     */
    public Track(Parcel in) {
        id = in.readInt();
        trackId = in.readInt();
        aid = in.readInt();
        playUrl = in.readString();
        title = in.readString();
        duration = in.readInt();
        albumId = in.readInt();
        cover = in.readString();
        nickname = in.readString();
        smallLogo = in.readString();
        likes = in.readInt();
        playtimes = in.readLong();
        parser = in.readInt();
    }

    /**
     * Framework hook that rebuilds Tracks through the Parcel constructor; newArray returns an
     * array of nulls of the given size.
     */
    public static final Creator<Track> CREATOR = new Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel in) {
            return new Track(in);
        }

        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence defines the parcel layout that the Parcel constructor reads back. When
        // adding a field, add it in the same position on both sides. A field appended after parser
        // on only one side would leave the other side reading past, or short of, the written data.
        dest.writeInt(id);

        dest.writeInt(trackId);
        dest.writeInt(aid);
        dest.writeString(playUrl);
        dest.writeString(title);
        dest.writeInt(duration);
        dest.writeInt(albumId);
        dest.writeString(cover);
        dest.writeString(nickname);
        dest.writeString(smallLogo);
        dest.writeInt(likes);
        dest.writeLong(playtimes);
        dest.writeInt(parser);
    }

    /**
     * Overload taking an int, which is widened to long when stored. A call such as
     * setPlaytimes(300) with an int argument picks this method and stores 300L, while a long
     * argument goes to the other setter.
     */
    public void setPlaytimes(int playCount) {
        this.playtimes=playCount;
    }
}
