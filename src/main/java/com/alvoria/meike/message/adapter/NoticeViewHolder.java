/*
 * Holds and fills the views of one notice row: avatar, poke emotion, reply mark, time, rich
 * content, description and a photo slot. Each row also owns a NoticeItemController for an
 * expandable questions panel and emotions layout. bind retargets the controller's listener at the
 * current item and restores panel state from the header and footer entries of the shared
 * ItemListState. The photo slot is chosen first by the item's type (3, 4, 5, 9 or other), then by
 * actionType, and each renderer rewrites photoLayout's params in density-scaled pixels.
 */
package com.alvoria.meike.message.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.alvoria.log.DateUtil;
import com.alvoria.meike.ImageSize2;
import com.alvoria.meike.ImageSource;
import com.alvoria.meike.KXApplication;
import com.alvoria.meike.MediaUrl;
import com.alvoria.meike.R;
import com.alvoria.meike.message.ActivityMessageMain;
import com.alvoria.meike.message.ItemListState;
import com.alvoria.meike.message.PanelState;
import com.alvoria.meike.news.NewsKind;
import com.alvoria.meike.news.footprint.NewsViewHelper;
import com.alvoria.meike.poke.PokeInfoItem;
import com.alvoria.meike.views.TaggedClickListener;
import com.alvoria.meike.views.introview.RichTextHelper;
import com.alvoria.user.KxActor;

public class NoticeViewHolder implements AddFriendBinder
{
    /**
     * Set at the start of bind; bindAddFriend reads it rather than taking the item as an argument.
     */
    NoticeListItem item;

    ActivityMessageMain activity;
    int circlePadding;

    ImageView avatarView;
    private ImageView emotionView;
    private ImageView replyView;
    TextView contentView;
    TextView timeView;
    ImageView expandButton;
    /**
     * Created once per holder and retargeted with setTag on each bind, so recycled rows act on the
     * current item.
     */
    TaggedClickListener avatarListener = new ItemAvatarClickListener(this);
    TaggedClickListener actorListener = new ItemProfileClickListener(this);

    private View photoLayout;
    private ImageView photoView;
    
	private TextView ugcContentView;
	
    /**
     * Built from this row's views, the shared state and the expand button; its listener is the
     * expand button's click handler.
     */
    NoticeItemController expandHolder;

	
    public NoticeViewHolder(View rowView, ActivityMessageMain context, ItemListState state)
    {
        this.activity = context;
        circlePadding = context.getResources().getDimensionPixelSize(R.dimen.notice_item_circle_padding);

        avatarView = (ImageView)rowView.findViewById(R.id.news_avatar_imageview);
        avatarView.setOnClickListener(avatarListener);
        emotionView = (ImageView)rowView.findViewById(R.id.news_avatar_emotion_imageview);
        replyView = (ImageView)rowView.findViewById(R.id.iv_reply);

        contentView = (TextView)rowView.findViewById(R.id.tv_notice_content);
        ugcContentView = (TextView)rowView.findViewById(R.id.tv_ugc_content);
        timeView = (TextView)rowView.findViewById(R.id.tv_notice_time);

        expandButton = (ImageView)rowView.findViewById(R.id.iv_up_down);
        photoLayout = (View)rowView.findViewById(R.id.layout_photo);
        photoView = (ImageView)rowView.findViewById(R.id.iv_photo);

        // Every row made by create shares the state object passed to it.
        expandHolder = new NoticeItemController(rowView, context, state, expandButton);
        expandButton.setOnClickListener(expandHolder.itemListener);
    }

    public static View create(ActivityMessageMain context, ItemListState state) 
    {
        LayoutInflater layoutInflater = context.getLayoutInflater();
        View rowView = layoutInflater.inflate(R.layout.item_noticelist_item, null);
        NoticeViewHolder holder = new NoticeViewHolder(rowView, context, state);
        rowView.setTag(holder);
        return rowView;
    }


    protected void bindPicture(NoticeListItem item){
    	MarginLayoutParams mmlp = (MarginLayoutParams)photoLayout.getLayoutParams();
    	mmlp.height = (int)(43 * KXApplication.getInstance().density);
    	mmlp.width = (int)(43 * KXApplication.getInstance().density);
    	mmlp.topMargin = (int)(3.7 * KXApplication.getInstance().density);
    	// The notice row uses a wider right margin than the comment row: at density 1.5, 40.7 dp
    	// becomes 61 px.
    	mmlp.rightMargin = (int)(40.7 * KXApplication.getInstance().density);
        photoLayout.setLayoutParams(mmlp);   
        photoLayout.setBackgroundResource(R.drawable.bg_ugc_pic_thumbnail);
        photoView.setScaleType(ScaleType.CENTER_CROP);
        activity.displayUrlWithSize(photoView, item.picUrl, ImageSize2.IMG_70, 0);
    }

    public void bind(NoticeListItem item, ItemListState s)
    {
        this.item = item;

        //expand controller
        expandHolder.itemListener.setTag(item);
        expandHolder.itemListener.onClickHandled();
        
        //controller & photos
        avatarListener.setTag(item.user);
        
        // Both panels default to GONE, so any row whose item is not the expanded one is animated
        // closed.
        PanelState panelAnimState = PanelState.GONE;
        PanelState emotionAnimState = PanelState.GONE;
        
        if(item.isActionable()){
        	expandButton.setVisibility(View.VISIBLE);
            expandButton.setOnClickListener(expandHolder.itemListener);
            
        	// Only the item equal to headerState.extra shows as expanded; set is given this row's
        	// controller, so the state follows whichever recycled row now shows that item.
        	if ( item.equals(s.headerState.extra)) 
        	{
        		s.headerState.set(expandHolder, item, PanelState.VISIBLE);
        		// Read after set, so the panel uses the state that set left behind.
        		panelAnimState = s.headerState.state;
        		expandButton.setImageResource(R.drawable.icon_arrow_up);
        		if ( item.equals(s.footerState.extra)) 
        		{
        			// The footer state is read before set, so the emotions layout animates with
        			// the value held before this bind.
        			emotionAnimState = s.footerState.state;
        			s.footerState.set(expandHolder, item,  PanelState.VISIBLE );
        		}
        	}else{
        		expandButton.setImageResource(R.drawable.icon_arrow_down);
        	}
        }else{
        	expandButton.setVisibility(View.GONE);
        }

        // Both animations run for every row, which also closes panels left open on a recycled row.
        ItemListState.applyAnimation(expandHolder.questionsView, expandHolder.questionsAnimator, panelAnimState);
        ItemListState.applyAnimation(expandHolder.emotionsLayout, expandHolder.emotionsAnimator, emotionAnimState);


        activity.displayActorLogo(avatarView, item.user, ImageSize2.LOGO_60);
        
        if ( item.pokeInfo != null )
        {
            PokeInfoItem.setPokeImage(emotionView, item.pokeInfo);
        }else{
            emotionView.setVisibility(View.GONE);
        }

        // ctime is seconds, scaled to milliseconds for formatting.
        timeView.setText(DateUtil.formatDateTime(item.ctime*1000L));
        
        // Only reply value 1 shows the reply icon; any other value hides it.
        if ( item.reply==1) replyView.setVisibility(View.VISIBLE);
        else replyView.setVisibility(View.GONE);

        RichTextHelper.bindRichText(contentView, item.intro);
        
        RichTextHelper.setRichText(ugcContentView, item.description);

        // The slot is cleared and shown again before dispatch, so renderers start without the
        // previous item's image or click.
        photoView.setBackgroundDrawable(null);
        photoView.setImageDrawable(null);
        photoView.setOnClickListener(null);
       
        photoLayout.setVisibility(View.VISIBLE);    
		photoView.setVisibility(View.VISIBLE); 
		
        // Type 3 handles photo, cover and other kinds. Type 4 adds add-friend and logo. Types 5
        // and 9 show the notice's own user, and any other type gets the kind icon.
        if ( item.type == 3 ) 
        {
            if ( item.actionType == NewsKind.photo.code)
            {
            	bindPicture(item);
            }
            else if ( item.actionType == NewsKind.cover.code)
            {
                photoLayout.setVisibility(View.GONE);
                photoView.setVisibility(View.GONE);
            }
            else
            {
        	    bindThumbnail(item);
            }
        } 
        else if( item.type == 4 )
        {            
        	if ( item.actionType == NewsKind.addfriend.code)
        	{
                bindAddFriend(s);
        	}
        	else if ( item.actionType == NewsKind.logo.code )
        	{           	
        		bindLogo(item.picUrl);
        	}
            else if ( item.actionType == NewsKind.photo.code )
       		    bindPicture(item);
            else if ( item.actionType == NewsKind.cover.code)
            {
                photoLayout.setVisibility(View.GONE);
                photoView.setVisibility(View.GONE);
            }
            else 
            {
               	bindThumbnail(item);	        		
        	}
        }
        else if ( item.type == 5 ) 
        {
        	bindActor(item.user);
        }
        else if ( item.type == 9 )
        {
        	bindActor(item.user);
        }
        
        else
        {
        	bindThumbnail(item);
        }
    }
    
    /**
     * Does nothing unless the item is type 4 with the add-friend kind, even if called from
     * elsewhere.
     */
    public void bindAddFriend(ItemListState s){
    	photoView.setOnClickListener(null);
    	if ( item.type == 4 && item.actionType == NewsKind.addfriend.code){            	
            // the shared index picks which of the friends is shown
            int size = item.withFriends == null ? 0 : item.withFriends.size();
            // An empty friends list leaves the slot cleared; with 4 friends and index 6 the friend
            // at 2 is shown.
            if (size == 0)
                return;
            int index = s.tickCount % size ;
            KxActor actor = (KxActor) item.withFriends.get(index);
            bindActor(actor);            	    
    	}                   
    }
    
    protected void bindActor(KxActor actor)
    {
        MarginLayoutParams mmlp = (MarginLayoutParams)photoLayout.getLayoutParams();
        // Actor frame is 36 dp with a 44 dp right margin: at density 2 that is 72 px and 88 px.
        mmlp.height = (int)( 36* KXApplication.getInstance().density );
        mmlp.width = (int)( 36* KXApplication.getInstance().density );
        mmlp.topMargin = (int)(8.7 * KXApplication.getInstance().density);
        mmlp.rightMargin = (int)(44 * KXApplication.getInstance().density);
        photoLayout.setLayoutParams(mmlp);	        
        photoLayout.setBackgroundResource(R.drawable.icon_ugctype_blank);
        photoLayout.setPadding(circlePadding, circlePadding, circlePadding, circlePadding);
        
        photoView.setScaleType(ScaleType.CENTER_CROP);
    	actorListener.setTag(actor);
    	photoView.setOnClickListener(actorListener);     
        activity.displayActorLogo(photoView, actor , ImageSize2.LOGO_60);        	
    }
    
    protected void bindLogo(String logo)
    {
    	MarginLayoutParams mmlp = (MarginLayoutParams)photoLayout.getLayoutParams();
    	mmlp.height = (int)(36 * KXApplication.getInstance().density);
    	mmlp.width = (int)(36 * KXApplication.getInstance().density);
    	mmlp.topMargin = (int)(8.7 * KXApplication.getInstance().density);
    	mmlp.rightMargin = (int)(44 * KXApplication.getInstance().density);
        photoLayout.setLayoutParams(mmlp);	        
        photoLayout.setBackgroundResource(R.drawable.icon_ugctype_blank);
        photoLayout.setPadding(circlePadding, circlePadding, circlePadding, circlePadding);
        photoView.setScaleType(ScaleType.CENTER_CROP);
        // Logos share the actor frame but get no click action.
        photoView.setOnClickListener(null);
        activity.displayMedia(photoView, new MediaUrl(logo,ImageSource.URL),ImageSize2.LOGO_60, 0);
    }
    
    protected void bindThumbnail(NoticeListItem item)
    {
    	MarginLayoutParams mmlp = (MarginLayoutParams)photoLayout.getLayoutParams();
    	// The icon wraps its content, and the background and padding left by actor or logo
    	// bindings are cleared.
    	mmlp.height = MarginLayoutParams.WRAP_CONTENT;
    	mmlp.width = MarginLayoutParams.WRAP_CONTENT;
    	mmlp.topMargin = (int)(8.7 * KXApplication.getInstance().density);
    	mmlp.rightMargin = (int)(44 * KXApplication.getInstance().density);
        photoLayout.setLayoutParams(mmlp);
        photoLayout.setBackgroundDrawable(null);
        photoLayout.setPadding(0, 0, 0, 0);
        NewsKind k = NewsKind.fromCode(item.actionType);
        // The icon resource comes from the item's kind and subtype.
        int id = NewsViewHelper.getUgcTypeIcon(k, item.actionSubtype);

        photoView.setScaleType(ScaleType.CENTER_INSIDE);
    	photoView.setImageDrawable(activity.getResources().getDrawable(id));
    }
}
