/*
 * Records one user's relation to an item: the vid, the uid, and three flags for favorite, follow
 * and praise. The flags start false and change only through the setters or direct field writes.
 * toString prints all five values.
 */
package com.jaltenia.app.model;

public class Status {
    public int vid;
    /**
     * uid is a long while vid is an int, so setUid and setVid take different parameter types.
     */
    public long uid;
    public boolean favorite;
    public boolean follow;
    public boolean praise;

    public long getUid() {
        return uid;
    }

    public int getVid() {
        return vid;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isFollow() {
        return follow;
    }

    public boolean isPraise() {
        return praise;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public void setPraise(boolean praise) {
        this.praise = praise;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    @Override
    public String toString() {
        return "Status{" +
                "vid=" + vid +
                ", uid=" + uid +
                ", favorite=" + favorite +
                ", follow=" + follow +
                ", praise=" + praise +
                '}';
    }
}
