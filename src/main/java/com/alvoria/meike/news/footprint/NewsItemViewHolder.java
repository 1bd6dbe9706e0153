/*
 * Binds one news item into a feed row by splitting the row into six sub-holders: avatar, type
 * image, intro text, footprint count, attachments and comments. Each sub-holder is built from its
 * own sub-layout and the adapter's activity. bindItem fills them in a fixed order, and items of
 * unknown kind get only a placeholder. The adapter supplies the listeners and the busy flag that
 * attachment binding receives.
 */
package com.alvoria.meike.news.footprint;

import android.view.View;

import com.alvoria.log.Logger;
import com.alvoria.meike.ImageSize2;
import com.alvoria.meike.R;
import com.alvoria.meike.news.NewsItem;
import com.alvoria.meike.news.NewsKind;
import com.alvoria.meike.news.widget.AttachHolder;
import com.alvoria.meike.news.widget.AvatarComponent;
import com.alvoria.meike.news.widget.FootprintCountHolder;
import com.alvoria.meike.news.widget.IntroViewHolder;
import com.alvoria.meike.news.widget.NewsCommentsView;
import com.alvoria.meike.news.widget.NewsImageHolder;

public class NewsItemViewHolder implements CommentBinder {
	final NewsHomeAdapter adapter;
	AvatarComponent avatarHolder;
	NewsImageHolder typeImageHolder;
	IntroViewHolder contentHolder;
	FootprintCountHolder footprintsHolder;
	AttachHolder attachesHolder;
	NewsCommentsView commentsHolder;
	
	public NewsItemViewHolder(NewsHomeAdapter adapter, View layout) {
		this.adapter = adapter;
		
		avatarHolder = new AvatarComponent(adapter.activity, adapter.activity, layout.findViewById(R.id.news_avatar_layout));
		typeImageHolder = new NewsImageHolder(adapter.activity, adapter.activity, layout.findViewById(R.id.news_typeimage_layout));
		contentHolder = new IntroViewHolder(adapter.activity, adapter.activity, layout.findViewById(R.id.news_content_layout));
		footprintsHolder = new FootprintCountHolder(adapter.activity, adapter.activity, layout.findViewById(R.id.news_footprints_button_layout));
		attachesHolder = new AttachHolder(adapter.activity, adapter.activity, layout.findViewById(R.id.news_attaches_layout));
		// The comments view gets canShowFootprints() once, at construction, as a plain boolean.
		commentsHolder = new NewsCommentsView(adapter.activity, adapter.activity, layout.findViewById(R.id.news_comments_layout),adapter.canShowFootprints());
	}

	CommentPopupController footprintsHandler;
	/**
	 * Created on the first bind and returned for every later bind of this row, so the argument
	 * matters only on that first call.
	 */
	private CommentPopupController getFootprintsHandler(FootprintCountHolder footprintsHolder) {
		if (footprintsHandler == null) {
			footprintsHandler = new CommentPopupController(adapter, footprintsHolder);
		}
		return footprintsHandler;
	}

	public void bindItem(int position, NewsItem item) {
    	avatarHolder.setActor(item.getUser(), adapter, ImageSize2.LOGO_94);
    	typeImageHolder.bindItem(item, adapter);
    	// Unknown-kind items show placeholder text and hide attachments, footprint count and
    	// comments. Avatar and type image were bound above either way.
    	if(item.getKind() == NewsKind.unknown){
    		contentHolder.showText(item.getPlaceholder());
    		attachesHolder.setVisible(false);
    		footprintsHolder.setVisible(false);
    		commentsHolder.setVisible(false);
    	}else{
	    	Logger.log("newshome", "adapter update view:" + position + " id:" + item.getActionId());
	    	contentHolder.updateIntro(item.getContent(), item.getDescription(), true);
	    	footprintsHolder.setFootprintCount(item.getFootprintCount(),
	    			NewsViewHelper.isPictureItem(item),
	    			item.hasMultipleAttaches());
	    	// The one handler serves every position this row shows; the item and position are
	    	// passed with each bind.
	    	footprintsHolder.bindClick(getFootprintsHandler(footprintsHolder), item, position);
	    	Logger.log("newshome", "mBusy = " + adapter.busy + ",position:" + position);
	    	// Passes the adapter's current busy flag, whereas updateItemState always passes false.
	    	attachesHolder.bindAttaches(item,adapter.listener,false,adapter.busy);
	    	commentsHolder.bindItem(item, position);
	    	Logger.log("home", "adapter update view:" + position + " end.");
    	}
	}

	@Override
	public void bind(int position, Object item) {
			bindItem(position, (NewsItem) item);
	}

	/**
	 * Rebinds only the attachments of an already bound row, with busy forced to false. Null and
	 * unknown-kind items are skipped, matching bindItem hiding attachments for unknown kinds.
	 */
	public void updateItemState(int position,NewsItem item){
		if (item != null && item.getKind() != NewsKind.unknown) {
			attachesHolder.bindAttaches(item, adapter.listener, false,false);
		}
	}
}
