/*
 * Plain data holder for one score record: a uid, a target, a type, text content, an integer amount
 * and a creation time. Getters and setters give access, and toString prints all six fields.
 * Nothing is validated, so ints stay 0 and Strings stay null until set.
 */
package com.jaltenia.app.model;

public class Score {
    public int uid;
    public int target;
    public int type;
    public String content;
    public int amount;
    /**
     * Kept as text exactly as given; nothing here parses or checks its format.
     */
    public String createTime;
    public int getAmount() {
        return amount;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }


    public int getTarget() {
        return target;
    }

    public int getType() {
        return type;
    }

    public int getUid() {
        return uid;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "Score{" +
                "uid=" + uid +
                ", target=" + target +
                ", type=" + type +
                ", content='" + content + '\'' +
                ", amount=" + amount +
                ", createTime='" + createTime + '\'' +
                '}';
    }
}
