/*
 * Comment list adapter that inflates item_detail_comment rows and binds them with
 * CommentItemHolder. It splits rows into two view types according to whether the comment is the
 * user's own.
 */
package com.alvoria.meike.news.footprint;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.R;
import com.alvoria.meike.news.UserComment;

import java.util.ArrayList;

public class CommentListAdapter extends EndlessListAdapter {

    boolean highlighted;

    ActorCallback actorListener;

    Animation fadeIn;

    public CommentListAdapter(KXDownloadPicActivity activity, ArrayList data, ListView list) {
        super(activity, data, list);
        highlighted = false;
        // The fade-in animation is loaded once per adapter, and highlighted starts false.
        fadeIn = AnimationUtils.loadAnimation(activity, R.anim.imageswitcher_fade_in);
    }

    protected int getCommentLayout(int position, UserComment comment) {
        return R.layout.item_detail_comment;
    }

    @Override
    protected int getLayoutForItem(int position, Object item) {
        // Items must be UserComment instances; any other type fails the cast.
        return getCommentLayout(position, (UserComment)item);
    }

    @Override
    protected CommentBinder createHolder(View view) {
        return new CommentItemHolder(this, activity, view);
    }


    public void setActorListener(ActorCallback listener) {
        this.actorListener = listener;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }
    
    /**
     * Returns type 0 for the user's own comments and 1 for everyone else's. The ListView recycles
     * rows only within a type, so these values must stay below getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        UserComment comment = (UserComment) getItem(position);
        return comment.isMine() ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
