package com.valrero.waimaotong.voice_rcd;

/**
 * One recorded voice message: text is its file name, time its length in seconds.
 */
public class ChatMsgEntity {
    private String name;
    private String date;
    private String text;
    private int time;
    /** true for a received message, false for one sent by this user. */
    private boolean isComMeg = true;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setMsgType(boolean isComMsg) {
        isComMeg = isComMsg;
    }
}
