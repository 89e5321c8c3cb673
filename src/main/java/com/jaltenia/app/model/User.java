/*
 * Holds the signed-in user's account data in public fields with read accessors. setScore is the
 * only setter, so score is the one value meant to change in place after the object is filled.
 */
package com.jaltenia.app.model;

/**
 * The signed-in user. gender: 0 male, 1 female, 2 unknown.
 */
public class User {
    public int id;
    public String token;
    public String nickname;
    public String avatar;
    /**
     * Updated through setScore without replacing the User.
     */
    public int score;
    public int gender;
    public String birthday;
    public String email;
    public String mobile;

    public User() {
    }

    public int getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getScore() {
        return score;
    }

    public int getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
