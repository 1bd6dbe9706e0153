package com.alvoria.meike.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvoria.meike.poke.PokeInfoItem;
import com.alvoria.meike.views.introview.IntroItem;
import com.alvoria.meike.views.introview.KXLinkInfo;
import com.alvoria.meike.views.introview.RichTextHelper;
import com.alvoria.user.Friend;
import com.alvoria.user.KxActor;
import com.alvoria.user.UserManager;
import com.alvoria.util.Preconditions;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Feed entry built from the server's "action" object and the "location", "comments" and
 * "footprints" objects beside it. Equality and hash use only actionId.
 */
public class NewsItem implements Parcelable {
    NewsKind kind;
    int subtype;
    private ImageInfo image;
    private RecordUGC recordUgc;
    String icon;
    long actionId;
    int footprintTotal;
    int commentTotal;
    long timestamp = -1;
    int leaved = 0;
    public IntroItem content, description, ugcTitle, ugcDescription;
    String placeholder;
    ArrayList withFriends = new ArrayList();
    ArrayList attaches = new ArrayList();
    ArrayList footprints = new ArrayList();
    ArrayList comments = new ArrayList();
    ArrayList filteredFootprints = new ArrayList();
    private int viewCount = 0;
    private int clickCount = 0;
    private int extraCount = 0;
    private int pokeCount = 0;
    int attachPage, footprintPage;
    boolean mapLoading;
    When when;
    Where where;
    KxActor user;

    private UserComment comment;

    public NewsItem() {
        when = When.now();
    }

    public static NewsItem parse(JSONObject json) {
        // The "action" and "ugc" objects are dereferenced without a null check, so a payload that
        // lacks either one throws a NullPointerException.
        Preconditions.checkNotNull(json);
        NewsItem item = new NewsItem();
        JSONObject action = json.optJSONObject("action");
        item.kind = NewsKind.fromCode(action.optInt("type"));
        item.subtype = action.optInt("subtype");
        item.icon = action.optString("icon");
        item.actionId = action.optLong("actionid");
        item.placeholder = action.optString("placeholder");
        item.content = RichTextHelper.createRichText(action.optJSONArray("content"));
        item.description = RichTextHelper.createRichText(action.optJSONArray("description"));
        item.when = When.parse(action);
        item.placeholder = action.optString("placeholder");

        JSONObject ugc = action.optJSONObject("ugc");
        item.ugcTitle = RichTextHelper.createRichText(ugc.optJSONArray("title"));
        item.ugcDescription = RichTextHelper.createRichText(ugc.optJSONArray("description"));
        JSONArray pics = ugc.optJSONArray("pics");
        int picCount = pics == null ? 0 : pics.length();
        for (int i = 0; i < picCount; i++) {
            // A non-object element adds a null entry, because Attach.parse returns null for it.
            item.attaches.add(Attach.parse(pics.optJSONObject(i)));
        }
        item.recordUgc = RecordUGC.parse(ugc.optJSONObject("sound"));

        JSONArray withFriends = action.optJSONArray("bewith");
        int count = withFriends == null ? 0 : withFriends.length();
        for (int j = 0; j < count; j++) {
            JSONObject with = withFriends.optJSONObject(j);
            if (with != null) {
                // The entry is checked for null first, but Friend.fromJsonOrNull can still return
                // null for an entry it rejects.
                item.withFriends.add(Friend.fromJsonOrNull(withFriends.optJSONObject(j)));
            }
        }
        item.user = Friend.fromJsonOrNull(action.optJSONObject("user"));
        item.where = Where.parse(json.optJSONObject("location"));
        JSONObject comments = json.optJSONObject("comments");
        if (comments != null) {
            item.commentTotal = comments.optInt("total");
            JSONArray array = comments.optJSONArray("comments");
            int commentCount = array == null ? 0 : array.length();
            for (int i = 0; i < commentCount; i++) {
                item.comments.add(UserComment.parse(array.optJSONObject(i)));
            }
        }
        JSONObject footprints = json.optJSONObject("footprints");
        if (footprints != null) {
            item.footprintTotal = footprints.optInt("total");
            JSONArray array = footprints.optJSONArray("footprints");
            count = array == null ? 0 : array.length();
            for (int k = 0; k < count; k++) {
                item.footprints.add(Footprint.parse(array.optJSONObject(k)));
            }
        }
        // -1 marks a missing "leaved"; an item built with the no-arg constructor keeps 0.
        item.leaved = json.optInt("leaved", -1);
        return item;
    }

    public String getIcon() {
        return icon;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    /**
     * Uses the last comment's time when there are comments, so the list is taken as oldest first;
     * otherwise the item's own time.
     */
    public long getLatestTime() {
        long time = getCtime();
        int commentCount = this.comments.size();
        if (commentCount > 0) {
            time = ((UserComment) this.comments.get(commentCount - 1)).getCtime();
        }
        return time;
    }

    public int getViewCount() {
        return this.viewCount;
    }

    public int getClickCount() {
        return this.clickCount;
    }

    public int getPokeCount() {
        return this.pokeCount;
    }

    public Where getWhere() {
        return this.where;
    }

    public ImageInfo getImage() {
        return image;
    }

    public RecordUGC getRecordUgc() {
        return recordUgc;
    }

    public int getLeaved() {
        return leaved;
    }

    public void setLeaved(int leaved) {
        this.leaved = leaved;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setRecordUgc(RecordUGC recordUgc) {
        this.recordUgc = recordUgc;
    }

    public void setKind(NewsKind kind) {
        this.kind = kind;
    }

    public void setImage(ImageInfo first) {
        this.image = first;
    }

    public void setUser(KxActor user) {
        this.user = user;
    }

    public void setFootprints(ArrayList footprints) {
        this.footprints = footprints;
    }

    /**
     * @return true if the footprint list changed
     */
    public boolean addFootprint(KxActor user, PokeInfoItem poke, When when) {
        boolean changed = false;
        Footprint info = new Footprint(user, when, poke);
        int existIndex = footprints.indexOf(info);
        if (existIndex >= 0) {
            Footprint old = (Footprint) footprints.get(existIndex);
            if (poke != null) {
                if (old.poke == null) {
                    footprints.remove(existIndex);
                    footprints.add(0, info);
                    changed = true;
                } else {
                    footprintTotal++;
                    footprints.add(0, info);
                    changed = true;
                }
            }
        } else {
            footprintTotal++;
            footprints.add(0, info);
            changed = true;
        }
        return changed;
    }

    /**
     * Record items that have audio are never displayed. Other items need at least one link in
     * content or description.
     */
    public boolean isDisplayable(boolean hideWordsUgc) {
        if (hideWordsUgc && kind == NewsKind.words) {
            return false;
        }
        if (isRecordUgc()) {
            return false;
        } else if (content != null && !content.links.isEmpty()) {
            return true;
        } else {
            return description != null && !description.links.isEmpty();
        }
    }

    public long getActionId() {
        return this.actionId;
    }

    /** A local placeholder is known by the id of the task that posts it until the post returns. */
    public void setTaskId(long taskId) {
        this.actionId = taskId;
    }

    public void setCommentTotal(int commentTotal) {
        this.commentTotal = commentTotal;
    }

    public void setComments(ArrayList comments) {
        this.comments = comments;
    }

    /**
     * @return true if the footprint list changed
     */
    public boolean addFootprint(KxActor user) {
        return addFootprint(user, null, When.now());
    }

    public KxActor getUser() {
        return user;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public void setPokeCount(int pokeCount) {
        this.pokeCount = pokeCount;
    }

    public NewsKind getKind() {
        return kind;
    }

    public int getSubtype() {
        return subtype;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        NewsItem other = (NewsItem) obj;
        if (actionId != other.actionId)
            return false;
        return true;
    }

    /**
     * With no time set, it falls back to the device clock in seconds, while When.now uses server
     * time.
     */
    public long getCtime() {
        return when == null ? System.currentTimeMillis() / 1000 : when.getCtime();
    }

    public ArrayList getAttaches() {
        return attaches;
    }

    public ArrayList getFilteredFootprints() {
        return filteredFootprints;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (int) (actionId ^ (actionId >>> 32));
        return result;
    }

    public ArrayList getFootprints() {
        return footprints;
    }

    public ArrayList getComments() {
        return comments;
    }

    public ArrayList getWithFriends() {
        return withFriends;
    }

    /**
     * 最大显示99，超过99的显示99
     */
    public int getFootprintCount() {
        return Math.min(99, Math.max(footprints.size(), footprintTotal));
    }

    public int getCommentCount() {
        return Math.max(comments.size(), commentTotal);
    }

    public boolean isCurrentUser() {
        return UserManager.getCurrentUser().isSameUser(user);
    }

    public boolean isRecordUgc() {
        return kind == NewsKind.record && recordUgc != null;
    }

    /**
     * Reuses a single cached UserComment, so each call overwrites the object returned by the
     * previous call.
     */
    public UserComment buildComment() {
        if (comment == null) {
            comment = new UserComment();
        }
        comment.setUser(user);
        comment.setContent(content);
        comment.setDescription(getDescription());
        comment.setWhen(when);
        return comment;
    }

    /**
     * Rebuilds filteredFootprints from scratch with only poke footprints. Returns whether any were
     * found.
     */
    public boolean filterPokeFootprints() {
        filteredFootprints.clear();
        for (Object object : footprints) {
            Footprint footprint = (Footprint) object;
            if (footprint.poke != null) {
                filteredFootprints.add(footprint);
            }
        }
        return filteredFootprints.size() > 0;
    }

    public static final Parcelable.Creator CREATOR = new NewsItemCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // kind must be non-null here. The write order must match NewsItem(Parcel) field for field,
        // including placeholder appearing twice.
        dest.writeInt(kind.code);
        dest.writeInt(subtype);
        dest.writeString(icon);
        dest.writeString(placeholder);
        dest.writeLong(actionId);
        dest.writeInt(footprintTotal);
        dest.writeInt(commentTotal);
        // Null rich-text fields are replaced with empty ones so writeTypedList gets a list, which
        // means writing changes this object.
        if (content == null) {
            content = new IntroItem();
        }
        if (description == null) {
            description = new IntroItem();
        }
        if (ugcTitle == null) {
            ugcTitle = new IntroItem();
        }
        if (ugcDescription == null) {
            ugcDescription = new IntroItem();
        }
        dest.writeTypedList(content.links);
        dest.writeTypedList(description.links);
        dest.writeTypedList(ugcTitle.links);
        dest.writeTypedList(ugcDescription.links);
        dest.writeString(placeholder);
        dest.writeValue(where);
        dest.writeValue(when);
        dest.writeTypedList(withFriends);
        dest.writeTypedList(attaches);
        dest.writeTypedList(footprints);
        dest.writeTypedList(comments);
        dest.writeValue(user);
        dest.writeInt(leaved);
        dest.writeValue(image);
        dest.writeValue(recordUgc);
    }

    /**
     * The lists use their initialized empties as targets. image is read with Attach's class
     * loader, so only Attach images come back correctly.
     */
    @SuppressWarnings("unchecked")
    public NewsItem(Parcel in) {
        this.kind = NewsKind.fromCode(in.readInt());
        this.subtype = in.readInt();
        this.icon = in.readString();
        this.placeholder = in.readString();
        this.actionId = in.readLong();
        this.footprintTotal = in.readInt();
        this.commentTotal = in.readInt();
        this.content = new IntroItem();
        this.description = new IntroItem();
        this.ugcTitle = new IntroItem();
        this.ugcDescription = new IntroItem();
        in.readTypedList(this.content.links, KXLinkInfo.CREATOR);
        in.readTypedList(this.description.links, KXLinkInfo.CREATOR);
        in.readTypedList(this.ugcTitle.links, KXLinkInfo.CREATOR);
        in.readTypedList(this.ugcDescription.links, KXLinkInfo.CREATOR);
        this.placeholder = in.readString();
        this.where = (Where) in.readValue(Where.class.getClassLoader());
        this.when = (When) in.readValue(When.class.getClassLoader());
        in.readTypedList(withFriends, KxActor.CREATOR);
        in.readTypedList(attaches, Attach.CREATOR);
        in.readTypedList(footprints, Footprint.CREATOR);
        in.readTypedList(comments, UserComment.CREATOR);
        this.user = (KxActor) in.readValue(KxActor.class.getClassLoader());
        this.leaved = in.readInt();
        this.image = (ImageInfo) in.readValue(Attach.class.getClassLoader());
        this.recordUgc = (RecordUGC) in.readValue(RecordUGC.class.getClassLoader());
    }

    public boolean hasWithFriends() {
        return withFriends != null && withFriends.size() > 0;
    }

    public boolean hasComments() {
        return comments != null && comments.size() > 0;
    }

    /**
     * The count includes the server total, so more than two comments means some are not shown.
     */
    public boolean hasMoreComments() {
        return getCommentCount() > 2;
    }

    public boolean hasMultipleAttaches() {
        return attaches.size() > 1;
    }

    public boolean isMapLoading() {
        return mapLoading;
    }

    public boolean hasFootprints() {
        return footprints != null && footprints.size() > 0;
    }

    /** Only the current user's own items that the server knows (positive id) can be deleted. */
    public boolean isDeletable() {
        return actionId > 0 && isCurrentUser();
    }

    /** Unread until the user has left a footprint on the item. */
    public boolean isUnreadFor(int uid) {
        for (Object object : footprints) {
            KxActor actor = ((Footprint) object).user;
            if (actor != null && actor.getUid() == uid) {
                return false;
            }
        }
        return true;
    }

    public int getAttachPage() {
        return attachPage;
    }

    public void setPageIndex(int pageIndex) {
        this.attachPage = pageIndex;
    }

    public int getFootprintPage() {
        return footprintPage;
    }

    public void setFootprintPage(int footprintPage) {
        this.footprintPage = footprintPage;
    }

    public void setCurrentPage(int currentPage) {
        setFootprintPage(currentPage);
    }

    public boolean hasWhere() {
        return where != null && where.isValid();
    }

    public IntroItem getContent() {
        return content;
    }

    public IntroItem getDescription() {
        return description;
    }

    public IntroItem getUgcTitle() {
        return ugcTitle;
    }

    public IntroItem getUgcDescription() {
        return ugcDescription;
    }
}
