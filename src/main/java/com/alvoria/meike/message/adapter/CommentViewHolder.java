/*
 * Holds the views of one comment row and fills them from a CommmetListItem: avatar, time, a styled
 * "name: [count] comment" line, a description and a photo slot on the right. create inflates the
 * layout and stores the holder as the row's tag; bind records the item, fills the text and then
 * calls bindAction, which clears the photo slot and picks a renderer by actionType. Every renderer
 * edits the same photoLayout layout params in density-scaled pixels, so any dimension a renderer
 * leaves unset keeps the value from the row's previous binding. The add-friend renderer uses the
 * shared tick count to choose among the item's friends.
 */
package com.alvoria.meike.message.adapter;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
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
import com.alvoria.meike.chatting.ChatTextSpans;
import com.alvoria.meike.message.ActivityMessageMain;
import com.alvoria.meike.message.ItemListState;
import com.alvoria.meike.news.NewsKind;
import com.alvoria.meike.news.footprint.NewsViewHelper;
import com.alvoria.meike.views.TaggedClickListener;
import com.alvoria.meike.views.introview.IntroItem;
import com.alvoria.meike.views.introview.RichTextHelper;
import com.alvoria.user.KxActor;

public class CommentViewHolder 
{
    /**
     * Set by bind before bindAction runs; bindAction and bindAddFriend read it instead of taking
     * an argument.
     */
    CommmetListItem item;
    

    ActivityMessageMain activity;
    /**
     * Pixel padding read once from a dimension resource and applied around the round actor and
     * logo images.
     */
    int circlePadding;

    ImageView avatarView;
    TextView contentView;
    TextView timeView;
    /**
     * Both listeners live as long as the holder and are retargeted with setTag on each bind, so a
     * recycled row's clicks go to the current user.
     */
    TaggedClickListener avatarClickListener = new ProfileAvatarClickListener(this);
    TaggedClickListener actorClickListener = new SafeProfileClickListener(this);

    private View photoLayout;
    private ImageView photoView;
    
	private TextView ugcContentView;


    public CommentViewHolder(View rowView, ActivityMessageMain context)
    {
        this.activity = context;
        circlePadding = context.getResources().getDimensionPixelSize(R.dimen.notice_item_circle_padding);
        avatarView = (ImageView)rowView.findViewById(R.id.news_avatar_imageview);
        avatarView.setOnClickListener(avatarClickListener);
        contentView = (TextView)rowView.findViewById(R.id.tv_comment_content);
        ugcContentView = (TextView)rowView.findViewById(R.id.tv_ugc_content);
        timeView = (TextView)rowView.findViewById(R.id.tv_comment_time);

        photoLayout = (View)rowView.findViewById(R.id.layout_photo);
        photoView = (ImageView)rowView.findViewById(R.id.iv_photo);
    }

    public static View create(ActivityMessageMain context) 
    {
        LayoutInflater layoutInflater = context.getLayoutInflater();
        // Inflated with no parent; the returned row carries the holder as its tag, which the
        // adapter casts back.
        View rowView = layoutInflater.inflate(R.layout.item_commentlist_item, null);
        CommentViewHolder holder = new CommentViewHolder(rowView, context);
        rowView.setTag(holder);
        return rowView;
    }

    protected void bindPicture(CommmetListItem item){
    	
    	MarginLayoutParams mmlp = (MarginLayoutParams)photoLayout.getLayoutParams();
    	// Sizes are dp times the app density: at density 2, 43 becomes 86 px and 3.7 becomes 7 px
    	// after truncation.
    	mmlp.height = (int)(43 * KXApplication.getInstance().density);
    	mmlp.width = (int)(43 * KXApplication.getInstance().density);
    	mmlp.topMargin = (int)(3.7 * KXApplication.getInstance().density);
    	mmlp.rightMargin = (int)(8.7 * KXApplication.getInstance().density);
        photoLayout.setLayoutParams(mmlp);   
        photoLayout.setBackgroundResource(R.drawable.bg_ugc_pic_thumbnail);
        photoView.setScaleType(ScaleType.CENTER_CROP);
        activity.displayUrlWithSize(photoView, item.picUrl, ImageSize2.IMG_70, 0);
    }
	
    /**
     * Binds one item into the row; the styled text is cached on the item, so later changes to
     * content or count are not reflected until spannableText is cleared.
     */
    public void bind(CommmetListItem item, ItemListState s)
    {
        // Stored first because bindAction returns early when no item is set.
        this.item = item;
        
        avatarClickListener.setTag(item.user);
        activity.displayActorLogo(avatarView, item.user, ImageSize2.LOGO_60);
        // mtime is seconds; multiplying by 1000L in long arithmetic gives milliseconds for
        // formatting.
        timeView.setText(DateUtil.formatDateTime(item.mtime*1000L));
        
        String authorName = item.user.getName() + ": ";

        // the styled text is built once and cached on the item
        if(item.spannableText == null) {
            // The plain text is built as name, optional count, then the intro; for user "Ann" with
            // 5 unread it starts "Ann: 5 ", and the digit range 5 to 6 is remembered for the
            // badge.
            StringBuilder builder = new StringBuilder(50);
            IntroItem commentsIntroitem = RichTextHelper.buildRichText(activity, item.intro, contentView.getTextSize());
            builder.append(authorName);
            int numberStart = -1, numberEnd = -1;
            if (item.unreadNum > 0) {	
                // placeholder text, later covered by the badge image
                numberStart = builder.length();
            	// The placeholder is capped at 99, so 150 unread gives "99", while the badge drawn
            	// later uses the uncapped value.
            	builder.append(item.unreadNum > 99 ? 99 : (int) item.unreadNum);
                numberEnd = builder.length();
                builder.append(" ");
            }
            SpannableStringBuilder ssb;
        	builder.append(commentsIntroitem.url);
            // Smiley spans are applied over the whole string first, then the badge span is laid
            // over the digit range.
            ssb = ChatTextSpans.buildSmileySpans(activity,
                    builder.toString(),
                    contentView.getTextSize(),
                    0);
            if(numberStart != -1){
            	Drawable d = UnreadBadgeRenderer.createBadge(activity, String.valueOf(item.unreadNum));
            	// Without a badge drawable the digits stay visible as plain text.
            	if(d != null){
                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    // The ImageSpan covers exactly the placeholder digits, so the drawable
                    // replaces them when the text is drawn.
                    ssb.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM),
                            numberStart, numberEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
        item.spannableText = ssb;
        }
        contentView.setText(item.spannableText);
        
        // Unlike the comment line, the description is set again on every bind.
        RichTextHelper.setRichText(ugcContentView, item.description);

        this.bindAction(s);
    }

    public void bindAction(ItemListState s)
    {      
         {
        	 // The slot is reset to 43 dp and its image, background and click are cleared before a
        	 // renderer is chosen, so nothing from the previous item remains.
        	 MarginLayoutParams mmlp = (MarginLayoutParams)photoLayout.getLayoutParams();
        	 mmlp.height =(int)( 43* KXApplication.getInstance().density );
        	 mmlp.width = (int)( 43* KXApplication.getInstance().density );
        	 mmlp.topMargin = (int)(3.7 * KXApplication.getInstance().density);
             photoLayout.setLayoutParams(mmlp);   
             photoView.setBackgroundDrawable(null);
             photoView.setImageDrawable(null);
             photoView.setOnClickListener(null);
             // With no item the slot stays cleared and its visibility is not touched.
             if ( null == item)
            	 return;
            photoLayout.setVisibility(View.VISIBLE);	
            photoView.setVisibility(View.VISIBLE);	 
            // Add-friend, logo and photo items get their own renderer, cover hides the slot, and
            // every other kind gets a type icon.
            if ( item.actionType == NewsKind.addfriend.code)
            	bindAddFriend(s);            
            else if ( item.actionType == NewsKind.logo.code )   
            	bindLogo(item.picUrl);            
            else if ( item.actionType == NewsKind.photo.code )
       		    bindPicture(item);
            else if ( item.actionType == NewsKind.cover.code)
            {
                photoLayout.setVisibility(View.GONE);
                photoView.setVisibility(View.GONE);
            }
            else
            	bindThumbnail(item);
         }
    }
    protected void bindActor(KxActor actor)
    {
        // Actor images are 36 dp, with circlePadding inside a blank round background; clicks open
        // the actor set as the listener's tag.
        MarginLayoutParams mmlp = (MarginLayoutParams)photoLayout.getLayoutParams();
        mmlp.height =(int)( 36* KXApplication.getInstance().density );
        mmlp.width = (int)( 36* KXApplication.getInstance().density );
        mmlp.topMargin = (int)(8.7 * KXApplication.getInstance().density);
        mmlp.rightMargin = (int)(12* KXApplication.getInstance().density);
        photoLayout.setBackgroundResource(R.drawable.icon_ugctype_blank);
        photoLayout.setPadding(circlePadding, circlePadding, circlePadding, circlePadding);
        photoView.setScaleType(ScaleType.CENTER_CROP);
    	actorClickListener.setTag(actor);
    	photoView.setOnClickListener(actorClickListener);     
        activity.displayActorLogo(photoView, actor , ImageSize2.LOGO_60);
    }
    
    protected void bindLogo(String logo)
    {
    	MarginLayoutParams mmlp = (MarginLayoutParams)photoLayout.getLayoutParams();
    	mmlp.height = (int)(36 * KXApplication.getInstance().density);
    	mmlp.width = (int)(36 * KXApplication.getInstance().density);
    	mmlp.topMargin = (int)(8.7 * KXApplication.getInstance().density);
    	mmlp.rightMargin = (int)(12 * KXApplication.getInstance().density);
        photoLayout.setBackgroundResource(R.drawable.icon_ugctype_blank);
        photoLayout.setPadding(circlePadding, circlePadding, circlePadding, circlePadding);
        photoView.setScaleType(ScaleType.CENTER_CROP);
        // Logos get the same round frame as actors but no click action.
        photoView.setOnClickListener(null);
        activity.displayMedia(photoView, new MediaUrl(logo, ImageSource.URL),ImageSize2.LOGO_60, 0);
    }
    protected void bindThumbnail(CommmetListItem item)
    {
        MarginLayoutParams mmlp = (MarginLayoutParams)photoLayout.getLayoutParams();
        // The icon wraps its content, and the background and padding left by an actor or logo
        // binding are removed.
        mmlp.height = MarginLayoutParams.WRAP_CONTENT;
        mmlp.width = MarginLayoutParams.WRAP_CONTENT;
        mmlp.topMargin = (int)(8.7 * KXApplication.getInstance().density);
        mmlp.rightMargin = (int)(12 * KXApplication.getInstance().density);
        photoLayout.setLayoutParams(mmlp);
        photoLayout.setBackgroundDrawable(null);
        photoLayout.setPadding(0, 0, 0, 0);
        NewsKind k = NewsKind.fromCode(item.actionType);
        // The icon resource is chosen from the item's kind and subtype.
        int id = NewsViewHelper.getUgcTypeIcon(k, item.actionSubtype);

        photoView.setScaleType(ScaleType.CENTER_INSIDE);
    	photoView.setImageDrawable(activity.getResources().getDrawable(id));
    }

	/**
	 * Reads this.item, so it must run after bind has stored the item.
	 */
	public void bindAddFriend(ItemListState s){
		photoView.setOnClickListener(null);
    	if ( null == item ){
    		return;
    	}    	
    	if ( item.actionType == NewsKind.addfriend.code ){            	
            // the shared index picks which of the friends is shown
            int size = item.withFriends == null ? 0 : item.withFriends.size();
            // An empty friends list leaves the slot cleared; with 3 friends and
            // index 7 the friend at 1 is shown.
            if (size == 0)
                return;
            int index = s.tickCount % size ;
            KxActor actor = (KxActor) item.withFriends.get(index);
            bindActor(actor);            	    
    	}                  
    }

}
