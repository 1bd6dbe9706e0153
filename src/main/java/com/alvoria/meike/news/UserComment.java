package com.alvoria.meike.news;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvoria.meike.views.introview.IntroItem;
import com.alvoria.meike.views.introview.KXLinkInfo;
import com.alvoria.meike.views.introview.RichTextHelper;
import com.alvoria.user.Friend;
import com.alvoria.user.KxActor;
import com.alvoria.user.UserManager;

import java.util.List;

import org.json.JSONObject;

/**
 * Comment on a news item. Only cid, oid, user, when and the two link lists are parceled, so text
 * and summary are lost after a round trip.
 */
public class UserComment implements Parcelable {
    private String cid;
    private String oid;
    private String text, summary;
    private KxActor user;
    private IntroItem content, description;
    private When when;

    public UserComment() {
        content = new IntroItem();
        description = new IntroItem();
    }

    /**
     * Returns null for a null object. The text and summary fields are not read from JSON and stay
     * null.
     */
    public static UserComment parse(JSONObject json) {
        UserComment comment = null;
        if (json != null) {
            comment = new UserComment();
            comment.user = Friend.fromJsonOrNull(json.optJSONObject("user"));
            comment.cid = json.optString("cid");
            comment.oid = json.optString("oid");
            comment.content = RichTextHelper.createRichText(json.optJSONArray("content"));
            comment.description = RichTextHelper.createRichText(json.optJSONArray("description"));
            comment.when = When.parse(json);
        }
        return comment;
    }

    private boolean isEmptyList(List list) {
        return list == null || list.isEmpty();
    }

    public UserComment withUser(KxActor user) {
        this.user = user;
        return this;
    }

    public void setWhen(When when) {
        this.when = when;
    }

    public void setContent(IntroItem content) {
        this.content = content;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public boolean hasTextAndSummary() {
        return !TextUtils.isEmpty(text) && !TextUtils.isEmpty(summary);
    }

    public void setDescription(IntroItem description) {
        this.description = description;
    }

    public void setUser(KxActor user) {
        this.user = user;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Both content and description must have links. content and description must not be null, or
     * this throws.
     */
    public boolean hasRichContent() {
        return !isEmptyList(content.links) && !isEmptyList(description.links);
    }

    /**
     * Incomplete means text or summary is missing and content or description has no links.
     */
    public boolean isIncomplete() {
        return (TextUtils.isEmpty(text) || TextUtils.isEmpty(summary)) && (isEmptyList(content.links) || isEmptyList(description.links));
    }

    /**
     * Prefers content's url when content has links, then text, then an empty string; it never
     * returns null.
     */
    public String getDisplayText() {
        return content != null && !isEmptyList(content.links) ? content.url : !TextUtils.isEmpty(text) ? text : "";
    }

    public static final Parcelable.Creator CREATOR = new UserCommentCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    public String getText() {
        return text;
    }

    public String getSummary() {
        return summary;
    }

    public IntroItem getContent() {
        return content;
    }

    public IntroItem getDescription() {
        return description;
    }

    public KxActor getUser() {
        return user;
    }

    /**
     * A missing time is filled in with When.now() on first access and kept, so later calls return
     * the same value.
     */
    public long getCtime() {
        if (when == null) {
            when = When.now();
        }
        return when.getCtime();
    }

    /** The row being typed: not posted yet (no task id), not from the server, no text. */
    public boolean isDraft() {
        return id == 0 && TextUtils.isEmpty(cid) && TextUtils.isEmpty(text) && isEmptyList(content.links);
    }

    /** A posted comment is sent once the server's copy has filled in its content. */
    public boolean isSent() {
        return id == 0 ? !isDraft() : !isEmptyList(content.links);
    }

    public String getTimeText() {
        return when == null ? null : when.ctimeStr;
    }

    public boolean isMine() {
        return UserManager.getCurrentUser().isSameUser(user);
    }

    public String getCid() {
        return cid;
    }

    public long id;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cid);
        dest.writeString(oid);
        dest.writeValue(user);
        dest.writeValue(when);
        dest.writeTypedList(content.links);
        dest.writeTypedList(description.links);
    }

    /**
     * The order must match writeToParcel: cid, oid, user, when, then the content and description
     * links.
     */
    public UserComment(Parcel in) {
        this.cid = in.readString();
        this.oid = in.readString();
        this.user = (KxActor) in.readValue(KxActor.class.getClassLoader());
        this.when = (When) in.readValue(When.class.getClassLoader());
        this.content = new IntroItem();
        this.description = new IntroItem();
        in.readTypedList(this.content.links, KXLinkInfo.CREATOR);
        in.readTypedList(this.description.links, KXLinkInfo.CREATOR);
    }

}
