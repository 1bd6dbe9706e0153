/*
 * Holds the view holders that render a news item at the top of the detail screen: avatar, image,
 * intro, an optional record, attachments, and an arrow whose clicks toggle the activity's operate
 * buttons. bindHeader shows a loading state with the arrow invisible. bindHeaderWithActions fills
 * in the real content and then decides whether the arrow is shown. The record section exists only
 * when the layout contains it.
 */
package com.alvoria.meike.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoria.meike.ImageLoader;
import com.alvoria.meike.ImageSize2;
import com.alvoria.meike.R;
import com.alvoria.meike.news.NewsItem;
import com.alvoria.meike.news.NewsKind;
import com.alvoria.meike.news.footprint.ActorCallback;
import com.alvoria.meike.news.footprint.ItemListClickListener;
import com.alvoria.meike.news.footprint.NewsViewHelper;
import com.alvoria.meike.news.widget.AttachHolder;
import com.alvoria.meike.news.widget.AvatarComponent;
import com.alvoria.meike.news.widget.IntroViewHolder;
import com.alvoria.meike.news.widget.NewsImageHolder;
import com.alvoria.meike.news.widget.RecordHolder;
import com.alvoria.user.FaceType;
import com.alvoria.user.UserManager;

class NewsHeaderView implements View.OnClickListener {
    final NewsDetailActivity activity;
    AvatarComponent avatar;
    IntroViewHolder intro;
    NewsImageHolder image;

    RecordHolder record;
    AttachHolder attaches;
    ImageView arrow;
    TextView deletedView;
    View separator;

    public NewsHeaderView(NewsDetailActivity activity, ImageLoader imageLoader, Context context, View view) {
        this.activity = activity;
        this.avatar = new AvatarComponent(imageLoader, context, view.findViewById(R.id.news_avatar_layout));
        this.image = new NewsImageHolder(imageLoader, context, view.findViewById(R.id.news_typeimage_layout));
        this.intro = new IntroViewHolder(imageLoader, context, view.findViewById(R.id.news_content_layout));
        View recordLayout = view.findViewById(R.id.news_record_layout);
        // Without the record layout, record and deletedView stay null, so every use checks record
        // first.
        if (recordLayout != null) {
            this.deletedView = (TextView) recordLayout.findViewById(R.id.news_deleted);
            this.record = new RecordHolder(imageLoader, context, recordLayout.findViewById(R.id.news_record_holder_layout));
        }
        this.attaches = new AttachHolder(imageLoader, context, view.findViewById(R.id.news_attaches_layout));
        this.arrow = (ImageView) view.findViewById(R.id.detail_header_arrow_imageview);
        this.separator = view.findViewById(R.id.comment_sep_arrow_bottom);

        // The background depends on whether the current user's face type is NORMAL.
        view.setBackgroundResource(UserManager.getCurrentUser().getFaceType() == FaceType.NORMAL ? R.drawable.news_bg : R.drawable.news_bg2);
    }

    protected void updateArrow() {
        // The result of toggleOperateButtons picks the icon: true gives the up arrow, false the
        // down arrow.
        arrow.setImageResource(activity.toggleOperateButtons() ? R.drawable.icon_arrow_up : R.drawable.icon_arrow_down);
    }

    public void updateArrowVisibility(NewsItem newsItem) {
    	// The arrow is hidden only when leaved is -1 and the item has no footprints. Otherwise it
    	// is shown and its clicks call updateArrow; for example, leaved -1 with footprints still
    	// shows the arrow.
    	if (newsItem.getLeaved() == -1 && !newsItem.hasFootprints()) {
    		arrow.setVisibility(View.GONE);
    	} else {
    		arrow.setVisibility(View.VISIBLE);
    		arrow.setOnClickListener(this);
    	}
    }

    public void bindHeader(NewsItem newsItem, ActorCallback actorCallback) {
        avatar.setActor(newsItem.getUser(), actorCallback, ImageSize2.LOGO_94);
        image.bindItem(newsItem, actorCallback);
        intro.setLoading(true);
        attaches.setVisible(false);
        if (record != null) {
            record.setVisible(false);
            deletedView.setVisibility(View.VISIBLE);
        }
        // INVISIBLE keeps the space of the arrow and separator, unlike GONE; bindHeaderWithActions
        // later settles the arrow through updateArrowVisibility.
        arrow.setVisibility(View.INVISIBLE);
        separator.setVisibility(View.INVISIBLE);
    }

    public void bindHeaderWithActions(NewsItem newsItem, ActorCallback actorCallback, ItemListClickListener newsItemsActionListener) {
        avatar.setActor(newsItem.getUser(), actorCallback, ImageSize2.LOGO_94);
        image.bindItem(newsItem, actorCallback);
        // Items of unknown kind show only their placeholder text, with attachments and record
        // hidden.
        if (newsItem.getKind() == NewsKind.unknown) {
            intro.showText(newsItem.getPlaceholder());
            attaches.setVisible(false);
            if (record != null) {
                record.setVisible(false);
            }
        } else {
            // Words items take their intro from the UGC description and title; other kinds use
            // content and description.
            intro.updateIntro(NewsViewHelper.isWordsItem(newsItem) ? newsItem.getUgcDescription() : newsItem.getContent(),
                    NewsViewHelper.isWordsItem(newsItem) ? newsItem.getUgcTitle() : newsItem.getDescription(), false);
            attaches.bindAttaches(newsItem, newsItemsActionListener, true, false);
            if (record != null) {
                record.setVisible(true);
                record.bindRecord(newsItem.getRecordUgc());
                record.showSubContent(newsItem.getUgcTitle());
                record.setDividerVisible(false);
            }
        }
        // Run last so that the arrow state reflects the item whichever branch was taken.
        updateArrowVisibility(newsItem);
    }

    @Override
    public void onClick(View view) {
        updateArrow();
    }
}
