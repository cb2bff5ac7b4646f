/*
 * Holds one chat text piece in one of two shapes, chosen by the constructor. Type 1 is a title
 * plus content. Type 2 is content plus users, which can take one click span per user.
 */
package entity;

import android.text.style.ClickableSpan;

import java.util.Arrays;

/**
 * 聊天字符串组件
 */
public class ChatContentBean {
    public int type; // 1: title, 2: has users
    public String title;
    public String content;
    public UserInfo[] users;
    public ClickableSpan[] clickSpans;
    public boolean isSetImage;
    public int contentType;
    public int event;
    public int fontColor;
    public Object otherInfo;

    public ChatContentBean(String title, String content) {
        type = 1;
        this.title = title;
        this.content = content;
    }

    /**
     * Users come in as varargs, so a call with no users stores an empty array, not null.
     */
    public ChatContentBean(String content, UserInfo... users) {
        type = 2;
        this.content = content;
        this.users = users;
    }

    /**
     * Needs users set by the type 2 constructor. clickSpans is created on the first call with
     * users.length slots, so pos must be in 0..users.length-1.
     */
    public void addClickSpan(int pos, ClickableSpan clickSpan) {
        if (clickSpans == null) {
            clickSpans = new ClickableSpan[users.length];
        }
        clickSpans[pos] = clickSpan;
    }

    @Override
    public String toString() {
        // Prints content under the label container and leaves out title and isSetImage.
        return "ChatContentBean{" +
                "type=" + type +
                ", container='" + content + '\'' +
                ", users=" + Arrays.toString(users) +
                ", clickSpans=" + Arrays.toString(clickSpans) +
                ", contentType=" + contentType +
                ", event=" + event +
                ", fontColor=" + fontColor +
                ", otherInfo=" + otherInfo +
                '}';
    }
}
