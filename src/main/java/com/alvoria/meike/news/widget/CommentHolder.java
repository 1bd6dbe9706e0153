/*
 * Binds one comment row: an avatar component, a main and a secondary text view, and a divider, all
 * looked up in bindViews. Each setter checks for a missing view first, so layouts that lack a part
 * still work. Text can be set as rich IntroItem content or as plain text with smileys.
 */
package com.alvoria.meike.news.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alvoria.meike.AppContext;
import com.alvoria.meike.ImageSize2;
import com.alvoria.meike.R;
import com.alvoria.meike.news.footprint.ActorCallback;
import com.alvoria.meike.views.introview.IntroItem;
import com.alvoria.meike.views.introview.RichTextHelper;
import com.alvoria.user.KxActor;

/** Shows a comment. An avatar and a title area followed by a content area. */
public class CommentHolder extends BaseHolder {

    AvatarComponent avatarHolder;
    TextView contentText;
    TextView subContentText;
    View divider;

    public CommentHolder(AppContext app, Context context, View root) {
        super(app, context, root);
    }

    @Override
    public void bindViews(Context context, View root) {
        if (root != null) {
            // bindViews runs from the BaseHolder constructor, so these fields are filled before
            // this subclass's constructor body returns.
            avatarHolder = new AvatarComponent(app, context, root.findViewById(R.id.news_avatar_layout));
            divider = root.findViewById(R.id.comment_item_devider);
            contentText = (TextView) root.findViewById(R.id.comments_item_content_intro);
            subContentText = (TextView) root.findViewById(R.id.comments_item_subcontent_intro);
        }
    }

    public void setContent(IntroItem intro) {
        if (contentText != null) {
            RichTextHelper.setRichText(contentText, intro);
        }
    }

    public void bindAvatar(KxActor actor, ActorCallback cb) {
        if (avatarHolder != null) {
            // Avatars are always requested at LOGO_60 size.
            avatarHolder.setActor(actor, cb, ImageSize2.LOGO_60);
            // Binding an actor also shows the avatar again, so a caller that wants it hidden must
            // call setAvatarVisible(false) after this.
            setAvatarVisible(true);
        }
    }

    public void setContentText(String content) {
        if (contentText != null) {
            // Plain strings go through the smiley formatter instead of the rich-text binder.
            RichTextHelper.setSmileyText(contentText, content);
        }
    }

    public void setAvatarVisible(boolean visible) {
        if (avatarHolder != null) {
            avatarHolder.setVisible(visible);
        }
    }

    public void setSubContent(IntroItem intro) {
        if (subContentText != null) {
            RichTextHelper.setRichText(subContentText, intro);
        }
    }

    public void setSubContentText(String content) {
        if (subContentText != null) {
            RichTextHelper.setSmileyText(subContentText, content);
        }
    }

    public void setDividerVisible(boolean visible) {
        if (divider != null) {
            // INVISIBLE keeps the divider's space, so a row is the same height whether or not it
            // is the last one.
            divider.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
