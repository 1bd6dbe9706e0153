/*
 * Builds the comment thread under a news item inside a LinearLayout and rebuilds its children on
 * every bindItem call. bindItem first counts the rows the item needs: footprints, a voice record,
 * the item's own words, a read-all link and the loaded comments. If there are none it hides the
 * whole view. Otherwise it inflates or reuses one holder per row kind and adds their views in
 * order. Holders and the two click listeners are cached in fields and rebound each time. Avatar
 * taps come back through onActorSelected and open a profile.
 */
package com.alvoria.meike.news.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alvoria.meike.AppContext;
import com.alvoria.meike.R;
import com.alvoria.meike.activity.NewsDetailActivity;
import com.alvoria.meike.news.NewsItem;
import com.alvoria.meike.news.UserComment;
import com.alvoria.meike.news.footprint.ActorCallback;
import com.alvoria.meike.news.footprint.NewsViewHelper;
import com.alvoria.meike.profile.ProfileActivity;
import com.alvoria.user.KxActor;

import java.util.ArrayList;

/** Shows the comments thread for a news. */
public class NewsCommentsView extends BaseHolder implements ActorCallback {
    /** Host activity for opening detail. */
    Activity activity;
    /** Container of all comment items. */
    LinearLayout commentsThread;

    /** Passed on to the footprints row. */
    private boolean compact;

    /** Reused between binds. Shows the footprints. */
    FootprintsHolder footprintsHolder;
    /** Reused between binds. Shows read all comments. */
    ReadAllHolder readAllHolder;
    /** Reused between binds. Shows the word of the news. */
    CommentHolder wordHolder;
    /** Reused between binds. Shows UGC record item. */
    RecordHolder recordHolder;

    /** Reused between binds. Shows the latest comments. */
    ArrayList commentHolders = new ArrayList();

    /** Listens to touches. Reused between binds. Opens the full news entry. */
    private CommentClickListener recordClickListener;

    /** Listens to touches. Reused between binds. Opens the detail with comments. */
    private CommentClickListener threadClickListener;

    public NewsCommentsView(AppContext app, Activity activity, View root, boolean compact) {
        // The activity also serves as the Context for BaseHolder, which calls bindViews before
        // this.activity is assigned.
        super(app, activity, root);
        this.activity = activity;

        this.compact = compact;
    }

    /**
     * Returns one of two cached listeners, pointed at the given item and position. The
     * detail-entry listener opens the full news entry and the other opens the comments detail.
     * Each listener is shared by every row of this thread that uses it, so rebinding changes where
     * all those rows send their taps.
     */
    private CommentClickListener getClickListener(Activity activity, NewsItem item, int pos, boolean useDetailEntry) {
        if (useDetailEntry) {
            // use long entry: all detail
            if (recordClickListener == null) {
                recordClickListener = new CommentClickListener(this, activity, item, pos);
            }
            else {
                recordClickListener.update(activity, item, pos);
            }
            // Set on every call. The thread listener keeps the false value it was built with.
            recordClickListener.useDetailEntry = true;
            return recordClickListener;
        }
        else {
            // use short entry
            if (threadClickListener == null) {
                threadClickListener = new CommentClickListener(this, activity, item, pos);
            }
            else {
                threadClickListener.update(activity, item, pos);
            }
            return threadClickListener;
        }
    }

    /** Opens the news detail page. Subclasses may override. */
    protected void openDetail(Activity activity, NewsItem item, int listItemPosition) {
        NewsDetailActivity.startFromNewsList(activity, item, listItemPosition);
    }

    @Override
    public void bindViews(Context context, View thread) {
        if (thread != null) {
            commentsThread = (LinearLayout) thread.findViewById(R.id.news_comments_thread);
        }
    }

    /** show comments thread for the item. */
    public void bindItem(NewsItem item, int pos) {
        // If the layout has no thread container, the view is neither filled nor hidden.
        if (commentsThread != null) {
            ArrayList<UserComment> dynamicComments = item.getComments();
            boolean hasReadAll = false,
                    hasFootprints = false,
                    hasWord = false,
                    hasRecord = false;
            // Counts the rows the item calls for. The footprint divider rule below depends on this
            // exact total.
            int rows = 0;
            if (item.hasFootprints()) {
                hasFootprints = true;
                rows += 1;
            }
            if (item.isRecordUgc()) {
                hasRecord = true;
                rows += 1;
            }
            if (item.isDisplayable(false)) {
                hasWord = true;
                rows += 1;
            }
            if (item.hasComments()) {
                if (item.hasMoreComments()) {
                    hasReadAll = true;
                    rows += 1;
                }
                if (dynamicComments.size() > 0) {
                    // Every loaded comment is counted, but at most two are shown below. With 5
                    // comments, rows grows by 5 while only 2 comment views are added.
                    rows += dynamicComments.size();
                }
            }
            // Zero rows hides the whole holder instead of leaving an empty container.
            if (rows > 0) {
                // The container is emptied next so the cached holder views, which are still
                // children from the last bind, can be added again. Android will not add a view
                // that already has a parent.
                setVisible(true);

                // prepare to show rows of footprint / word / comments
                commentsThread.removeAllViews();
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (hasFootprints) {
                    ArrayList footprints = item.getFootprints();
                    View commitments = null;
                    // The footprints layout is inflated once, and later binds reuse the same view
                    // and holder.
                    if (footprintsHolder == null) {
                        commitments = inflater.inflate(R.layout.comments_item_footprints, null);
                        footprintsHolder = new FootprintsHolder(app, context, commitments, compact);
                    }
                    else {
                        commitments = footprintsHolder.getView();
                    }

                    // This view receives the avatar selections made in the footprints row.
                    footprintsHolder.setHandler(this);
                    footprintsHolder.bindFootprints(app, footprints, item, getClickListener(activity, item, pos, false));

                    // The footprints divider is hidden when footprints is the only row, or when
                    // there are exactly two rows and the item is a words item, because the word
                    // row then goes above it at index 0. Example: footprints plus one comment on a
                    // non-words item gives rows 2, so the divider shows.
                    boolean devider = rows != 1 && (!(rows == 2 && NewsViewHelper.isWordsItem(item)));
                    footprintsHolder.setDividerVisible(devider);

                    commentsThread.addView(commitments);
                }

                if (hasWord) {
                    View wordview = null;
                    // The layout is picked only on first inflation, so a cached wordHolder keeps
                    // the layout chosen for the first item it bound.
                    if (wordHolder == null) {
                        wordview = inflater.inflate(NewsViewHelper.isWordsItem(item)
                                ? R.layout.comments_item_words_content
                                : R.layout.comments_item_normal, null);
                        wordHolder = new CommentHolder(app, context, wordview);
                    }
                    else {
                        wordview = wordHolder.getView();
                    }

                    boolean wordoptions = NewsViewHelper.isWordsItem(item);
                    wordHolder.bindAvatar(item.getUser(), this);
                    // Words items hide the avatar. bindAvatar has just made it visible, so this
                    // call must come after it.
                    wordHolder.setAvatarVisible(!wordoptions);

                    wordHolder.setContent(item.getContent());
                    wordHolder.setSubContent(item.getDescription());

                    // The word row gets a divider when comments follow it, or when it sits above a
                    // footprints row as a words item.
                    boolean showDevider = (hasFootprints && NewsViewHelper.isWordsItem(item))
                            || item.hasComments();
                    wordHolder.setDividerVisible(showDevider);

                    // setup touch listener
                    wordview.setOnClickListener(getClickListener(activity, item, pos, true));

                    // word must add to top
                    if (NewsViewHelper.isWordsItem(item)) {
                        // A words item puts its row at index 0, above the footprints row added
                        // earlier. Other items add it after footprints.
                        commentsThread.addView(wordview, 0);
                    }
                    else {
                        commentsThread.addView(wordview);
                    }
                }

                if (hasRecord) {
                    View recordLayout = null;
                    if (recordHolder == null) {
                        recordLayout = inflater.inflate(R.layout.record_newshome, null);
                        recordHolder = new RecordHolder(app, context, recordLayout);
                    }
                    else {
                        recordLayout = recordHolder.getView();
                    }
                    recordHolder.bindRecord(item.getRecordUgc());
                    // Tapping the sub-content opens the full news entry, the same as tapping the
                    // word row.
                    recordHolder.showSubContent(item.getDescription(), getClickListener(activity, item, pos, true));

                    boolean showDevider = (hasFootprints && NewsViewHelper.isWordsItem(item))
                            || item.hasComments();
                    // Uses the same divider rule as the word row. The record row is then inserted
                    // at index 0, above the footprints and word rows.
                    recordHolder.setDividerVisible(showDevider);

                    // record must add to top
                    commentsThread.addView(recordLayout, 0);
                }

                if (item.hasComments()) {
                    if (hasReadAll) {
                        View readAll = null;
                        if (readAllHolder == null) {
                            readAll = inflater.inflate(R.layout.comments_item_readall, null);
                            readAllHolder = new ReadAllHolder(app, context, readAll);
                        }
                        else {
                            readAll = readAllHolder.getView();
                        }

                        // Shows the item's total comment count, not the number of comments loaded.
                        readAllHolder.setReadAllCount(item.getCommentCount());
                        // The read-all divider separates it from the comment rows below, so it is
                        // hidden when no comments are loaded.
                        boolean devider = dynamicComments.size() > 0;
                        readAllHolder.setDividerVisible(devider);

                        readAll.setOnClickListener(getClickListener(activity, item, pos, false));

                        commentsThread.addView(readAll);
                    }

                    // only show the last 2 comments
                    int i = 0;
                    // Starts at size minus 2, clamped to 0, so only the last two comments are
                    // bound, while i indexes the holders from 0. Example: 5 comments gives j = 3
                    // and 4 with i = 0 and 1. Only the final comment gets no divider.
                    for (int j = Math.max(0, dynamicComments.size() - 2); j < dynamicComments.size(); j++, i++) {
                        UserComment comment = dynamicComments.get(j);

                        CommentHolder holder;
                        // Holders are created on demand and kept, so the list grows to at most two
                        // and later binds reuse them.
                        if (i < commentHolders.size()) {
                            holder = (CommentHolder) commentHolders.get(i);
                        }
                        else {
                            View commentView = inflater.inflate(R.layout.comments_item_normal, null);
                            holder = new CommentHolder(app, context, commentView);
                            commentHolders.add(holder);
                        }

                        // bind
                        holder.bindAvatar(comment.getUser(), this);
                        // Rich comments use IntroItem content and description. Others use plain
                        // text and summary with smileys.
                        if (comment.hasRichContent()) {
                            // has intro
                            holder.setContent(comment.getContent());
                            holder.setSubContent(comment.getDescription());
                        }
                        else {
                            holder.setContentText(comment.getText());
                            holder.setSubContentText(comment.getSummary());
                        }

                        // show devider
                        holder.setDividerVisible(j < dynamicComments.size() - 1);
                        // setup click listener
                        holder.getView().setOnClickListener(
                                getClickListener(activity, item, pos, false));

                        // add to view
                        commentsThread.addView(holder.getView());
                    }
                }
            }
            else {
                // The hidden view keeps its old children until a later bind that has rows replaces
                // them.
                setVisible(false);
            }
        }
    }

    /**
     * Avatar components in the thread call this. It goes through openProfile so subclasses can
     * change the target.
     */
    @Override
    public void onActorSelected(KxActor actor) {
        // open profile page
        openProfile(actor);
    }

    protected void openProfile(KxActor actor) {
        ProfileActivity.start(context, actor);
    }
}
