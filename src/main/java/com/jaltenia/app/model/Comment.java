/*
 * Data holder for a comment tree that is Parcelable. Each comment carries a list of child comments
 * and an optional reply, both themselves Comments, so writing and reading recurse through the
 * whole tree in the same field order.
 */
package com.jaltenia.app.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;

/**
 * A comment with its replies; reply is the comment a reply answers, when it answers one.
 * praise is the count of praises.
 */
public class Comment implements Parcelable {
    public int id;
    public String nickname;
    public String avatar;
    public String content;
    public String createTime;
    public int praise;
    /**
     * Starts empty so a new comment has a list to add to. After unparcelling it holds what was
     * written, or null if a null list was written.
     */
    public List<Comment> comments = new ArrayList<>();
    public Comment reply;

    public Comment() {
    }

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getPraise() {
        return praise;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public Comment getReply() {
        return reply;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public Comment(Parcel in) {
        id = in.readInt();
        nickname = in.readString();
        avatar = in.readString();
        content = in.readString();
        createTime = in.readString();
        praise = in.readInt();
        // Recurses through Comment.CREATOR for every child comment.
        comments = in.createTypedArrayList(Comment.CREATOR);
        // Reads the class name written by writeParcelable and uses this class loader to find its
        // CREATOR; a null reply reads back as null.
        reply = in.readParcelable(Comment.class.getClassLoader());
    }

    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeString(content);
        dest.writeString(createTime);
        dest.writeInt(praise);
        dest.writeTypedList(comments);
        // The flags are passed on to the nested reply so it is written the same way as its parent.
        dest.writeParcelable(reply, flags);
    }
}
