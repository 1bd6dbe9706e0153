package com.alvoria.meike.message.adapter;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoria.log.DateUtil;
import com.alvoria.meike.ImageSize2;
import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.R;
import com.alvoria.meike.chatting.ChatTextSpans;
import com.alvoria.meike.views.TaggedClickListener;

/**
 * 消息列表项
 */
public class MsgListItemHolder {

    public MsgListItemHolder(View view, KXDownloadPicActivity activity) {
        this.activity = activity;

        avatarView = (ImageView) view.findViewById(R.id.news_avatar_imageview);
        avatarView.setOnClickListener(avatarListener);
        nameView = (TextView) view.findViewById(R.id.tv_friend_name);
        unreadCountView = (TextView) view.findViewById(R.id.tv_unread_count);
        contentView = (TextView) view.findViewById(R.id.tv_msg_content);
        timeView = (TextView) view.findViewById(R.id.tv_msg_time);
    }

    KXDownloadPicActivity activity;
    ImageView avatarView;
    TextView nameView;
    TextView unreadCountView;
    TextView contentView;
    TextView timeView;

    /**
     * Inflates the row and stores the holder as the view's tag; getView in MessageListAdapter
     * depends on that tag when it reuses a view.
     */
    public static View inflate2(KXDownloadPicActivity activity) {
        View view = activity.getLayoutInflater().inflate(
                R.layout.item_msglist_item, null);
        MsgListItemHolder holder = new MsgListItemHolder(view, activity);
        view.setTag(holder);
        return view;
    }

    TaggedClickListener avatarListener = new ProfileClickListener(this);

    public void bind(MessageListItem item) {
        // The click listener reads its tag when clicked, so the tag has to be reset on every bind
        // or a reused row would open the previous user.
        avatarListener.setTag(item.friend);
        activity.displayActorAvatar(avatarView, item.friend, ImageSize2.LOGO_60);

        ChatTextSpans.setSmileyText(nameView, item.friend.getName());
        if (item.unread > 0) {
            unreadCountView.setText(String.valueOf(item.unread));
            unreadCountView.setVisibility(View.VISIBLE);
        } else {
            unreadCountView.setVisibility(View.GONE);
        }

        timeView.setText(DateUtil.formatDateTime(item.mtime));
        // 前置空格来占位，以显示前面的图标
        contentView.setText(item.isFromFriend ? item.content : ("  " + item.content));

        // Smileys are applied after the final text is set, so the spaced content is what gets
        // spanned.
        SpannableStringBuilder contentSpannable = ChatTextSpans.applySmileys(contentView);
        if (!item.isFromFriend) {
            // The size of the pending icon is the text size plus the smiley dimension, so it lines
            // up with smiley images on the same line.
            int heightSpec = (int) contentView.getTextSize()
                    + activity.getResources().getDimensionPixelSize(
                            R.dimen.sizeSmile);
            int drawableID = item.status == 1 ? R.drawable.icon_msg_reply_sign
                    : R.drawable.icon_upload_quequ_alert;
            Drawable drawable = activity.getResources().getDrawable(drawableID);

            // 回复的图片大小使用实际大小
            if (item.status == 1) {
                // With status 1 the reply sign uses its intrinsic size; any other status draws
                // the alert icon as a square of heightSpec.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            } else {
                drawable.setBounds(0, 0, heightSpec, heightSpec);
            }
            ImageSpan imageSpan = new ImageSpan(drawable,
                    ImageSpan.ALIGN_BASELINE);
            // The span replaces only the first of the two padding spaces, and
            // SPAN_INCLUSIVE_EXCLUSIVE keeps it attached to the start of the text.
            contentSpannable.setSpan(imageSpan, 0, 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        contentView.setText(contentSpannable);
    }
}
