/*
 * Holds and fills one friend-request row: avatar, message or time, rich text content, and then an
 * action button, a result icon and text, or a progress bar. The shared ItemListState decides which
 * is shown: requests listed in its items show progress, and the request held in headerState keeps
 * its questions panel open, animated in height by a SizeAnimator on questionStub. bind hides every
 * status view first, then reveals the ones matching the request's type and result. handleAccepted
 * adds an item to a pending list and rebinds the row at once.
 */
package com.alvoria.meike.message.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoria.log.DateUtil;
import com.alvoria.meike.ImageSize2;
import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.R;
import com.alvoria.meike.message.ItemListState;
import com.alvoria.meike.message.PanelState;
import com.alvoria.meike.views.TaggedClickListener;
import com.alvoria.meike.views.animation.SizeAnimator;
import com.alvoria.meike.views.animation.SizeDimension;
import com.alvoria.meike.views.introview.RichTextHelper;

import java.util.List;

public class RequestViewHolder 
{
    ImageView avatarView;
    TextView contentView;
    TextView timeView;
    private View progressBar;
    TextView resultText;
    private ImageView resultIcon;
    Button actionButton;
    
    RequestListItem item;

    KXDownloadPicActivity activity;
    ItemListState messageState;

    /**
     * Both listeners are made once per holder and retargeted with setTag on every bind.
     */
    TaggedClickListener approveListener = new ExpandToggleListener(this);
    TaggedClickListener avatarListener = new ProfileNameClickListener(this);
    
    public View questionStub;
    View buttonsLayout;
    Button agreeButton;
    Button addToMaskButton;
    Button laterButton;
    public SizeAnimator animator;

    public RequestViewHolder(View rowView, KXDownloadPicActivity context, ItemListState s)
    {
        this.activity = context;
        this.messageState = s;
        
        avatarView = (ImageView)rowView.findViewById(R.id.news_avatar_imageview);
        avatarView.setOnClickListener(avatarListener);
        contentView = (TextView)rowView.findViewById(R.id.tv_request_content);
        actionButton = (Button)rowView.findViewById(R.id.btn_deal_with);
        progressBar = rowView.findViewById(R.id.global_progress_bar);
        resultText = (TextView)rowView.findViewById(R.id.tv_deal_result);
        resultIcon = (ImageView)rowView.findViewById(R.id.iv_deal_result);
        timeView = (TextView)rowView.findViewById(R.id.tv_request_time);
        
        actionButton.setOnClickListener(approveListener);
        
        // The buttons are looked up inside questionStub, so the stub's content must already be in
        // the layout.
        questionStub = (View) rowView.findViewById(R.id.viewstub_questions);
        
        buttonsLayout = questionStub.findViewById(R.id.lyt_buttons);
        agreeButton = (Button)questionStub.findViewById(R.id.btn_agree);
        addToMaskButton = (Button)questionStub.findViewById(R.id.btn_add2mask);
        laterButton = (Button)questionStub.findViewById(R.id.btn_deal_later);
        
        // Animates questionStub's height; the collapsed size is set to 10.
        animator = new SizeAnimator(questionStub, SizeDimension.height, false);
        animator.setHiddenSize(10);
        animator.setListener(new ScrollFadeListener(this));
        
    }

    public static View create(KXDownloadPicActivity context, ItemListState s) 
    {
        LayoutInflater layoutInflater = context.getLayoutInflater();
        View rowView = layoutInflater.inflate(R.layout.item_requestlist_item, null);
        RequestViewHolder holder = new RequestViewHolder(rowView, context, s);
        rowView.setTag(holder);
        return rowView;
    }


    public void bind(RequestListItem item, ItemListState s)
    {
        approveListener.setTag(item);
        actionButton.setOnClickListener(approveListener);
        approveListener.onClickHandled();
        
        avatarListener.setTag(item.user);
        activity.displayActorLogo(avatarView, item.user, ImageSize2.LOGO_60);

        // An empty message is replaced by the formatted time and written back into the item, so
        // later binds show that text.
        if(TextUtils.isEmpty(item.message)){
        	item.message = DateUtil.formatDateTime(item.ctime*1000L);
        }
        timeView.setText(item.message);

        RichTextHelper.bindRichText(contentView, item.intro);

        
        PanelState panelAnimState = PanelState.GONE;
        
        
        // Requests found in s.items (matched by equals) show only the progress bar, whatever their
        // result.
        if(s.items.contains(item))
        {
        	resultText.setVisibility(View.GONE);
        	resultIcon.setVisibility(View.GONE);
        	actionButton.setVisibility(View.GONE);
        	progressBar.setVisibility(View.VISIBLE);
        	if(questionStub != null)
        	    questionStub.setVisibility(View.GONE);
        }
        else
        {
        	// Everything is hidden first and then one branch reveals the views for the current
        	// outcome.
        	progressBar.setVisibility(View.GONE);
        	actionButton.setVisibility(View.GONE);
        	resultText.setVisibility(View.GONE);
        	resultIcon.setVisibility(View.GONE);
        	if(questionStub != null)
        	    questionStub.setVisibility(View.GONE);
        	// Type 0 with result 0 offers the action button; results 1 and 2 show the check icon
        	// with two different texts; 3 shows the removed icon; any other combination leaves the
        	// status area empty.
        	if ( item.type == 0 && item.result== 0)
        	{
        		actionButton.setVisibility(View.VISIBLE);
        		actionButton.setText(R.string.msg_deal_btn_text);
    
        		// Only the request equal to headerState.extra keeps its panel; its state is read
        		// before set gives the entry this holder.
        		if ( item.equals(s.headerState.extra)) {
        			approveListener.onClickHandled();
        			panelAnimState = s.headerState.state;
        			s.headerState.set(this, item, PanelState.VISIBLE);
        		}
        	}
        	else if ( item.type == 0 && item.result== 1)// type 0 and state=1 表示同意 
        	{

        		resultIcon.setVisibility(View.VISIBLE);
        		resultIcon.setImageResource(R.drawable.icon_firstlogin_guide_checked);
        		resultText.setVisibility(View.VISIBLE);
        		
        		resultText.setText(R.string.msg_deal_result_agreed);
        	}
        	else if ( item.type == 0 && item.result== 2 )// type 0 and state=2 表示同意 
        	{

        		resultIcon.setVisibility(View.VISIBLE);
        		resultIcon.setImageResource(R.drawable.icon_firstlogin_guide_checked);
        		resultText.setVisibility(View.VISIBLE);
        		
        		resultText.setText(R.string.msg_deal_result_agreed2);
        	}
        	else if ( item.type == 0 && item.result== 3 ) // type 0 and state=3 表示忽略
        	{
        		resultIcon.setVisibility(View.VISIBLE);
        		
        		resultIcon.setImageResource(R.drawable.icon_firstlogin_guide_removed);
        		resultText.setVisibility(View.VISIBLE);
        		
        		resultText.setText(R.string.msg_deal_result_ignored);
        	}
        	
        }

        // Runs for every row with GONE as default, so panels on recycled rows close.
        ItemListState.applyAnimation(questionStub, animator, panelAnimState);
    }

    /**
     * The item's add or ignore task is queued: the row shows progress until RequestMessageHandler
     * has the result.
     */
    void handleAccepted(RequestListItem item, List pending)
    {
        // The add comes before the rebind, so when pending is messageState.items the rebind takes
        // the progress branch.
        pending.add(item);
        bind(item, messageState);
    }
}
