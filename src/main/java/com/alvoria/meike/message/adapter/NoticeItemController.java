package com.alvoria.meike.message.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.alvoria.meike.R;
import com.alvoria.meike.message.ActivityMessageMain;
import com.alvoria.meike.message.ItemListState;
import com.alvoria.meike.message.PanelState;
import com.alvoria.meike.poke.PokeEmotionPanel;
import com.alvoria.meike.views.TaggedClickListener;
import com.alvoria.meike.views.animation.SizeAnimator;
import com.alvoria.meike.views.animation.SizeDimension;

/**
 * Controls one notice row's expandable action panel and its emotion panel, and coordinates with
 * the shared header and footer state so that only one row is open.
 */
public class NoticeItemController {
	
    public View questionsView;

    View buttonsLayout;

    public SizeAnimator questionsAnimator;
    
    public View questionsMenu;

    // button for expand we show/hide the replay/view/favor buttons
    ImageView expandIcon;

    ActivityMessageMain activity;

    ItemListState controller;


    // 回复
    Button replyButton;

    // 收藏灵兽
    Button savePokeButton;

    // 查看详情
    Button viewDetailButton;


    public TaggedClickListener itemListener = new NoticeExpandListener(this);
    
    
    // holder of poke emotions container (include title), use PokeEmotionPanel (inner holder of poke to show poke emotions)
    public View emotionsLayout;
    
    PokeEmotionPanel emotionsPanel;
    
    public View openArrow;
    
    public SizeAnimator emotionsAnimator;
    
    
    View.OnClickListener emotionsClickListener = new EmotionsToggleListener(this);
    
    
    // save poke click listener
    View.OnClickListener pokeClickListener = new PokeSendClickListener(this);
    
    
    // view detail click listener
    View.OnClickListener detailClickListener = new NewsDetailClickListener(this);
    

    public NoticeItemController(View view, ActivityMessageMain activity, ItemListState controller, ImageView expandButton) {
        this.activity = activity;
        this.expandIcon = expandButton;
        this.controller = controller;
        
        questionsMenu = view.findViewById(R.id.menu_questions);
        
        questionsView = view.findViewById(R.id.lyt_questions);
        buttonsLayout = questionsView.findViewById(R.id.lyt_buttons);
        replyButton = (Button) questionsView.findViewById(R.id.btn_reply);
        savePokeButton = (Button) questionsView.findViewById(R.id.btn_save_poke);
        viewDetailButton = (Button) questionsView.findViewById(R.id.btn_view_detail);
        questionsAnimator = new SizeAnimator(questionsView, SizeDimension.height, false);
        // Collapsed panels keep 5 or 10 pixels of height, not zero.
        questionsAnimator.setHiddenSize(5);
        questionsAnimator.setListener(new ReplyButtonsScrollListener(this, expandIcon));
        
        // prepare for poke emotions container
        emotionsLayout = questionsMenu.findViewById(R.id.lyt_emotions);
        openArrow =  emotionsLayout.findViewById(R.id.iv_open_arrow);
        emotionsAnimator = new SizeAnimator(emotionsLayout, SizeDimension.height, false);
        emotionsAnimator.setHiddenSize(10);
        emotionsAnimator.setListener(new EmotionsScrollListener(this));
        

        // Both panels start hidden, so a newly built row is always collapsed.
        ItemListState.applyAnimation(questionsView, questionsAnimator, PanelState.GONE);
        ItemListState.applyAnimation(emotionsLayout, emotionsAnimator, PanelState.GONE);
    }
    

    
    /**
     * Status 3 picks the three-button arrow margin; any other value falls back to the two-button
     * margin.
     */
    final void setArrowMargin(int status) {
        int id;
        switch(status) {
        	case 3:
        		id = R.dimen.arrow_margin_right_3;
        		break;
        	default:
        		id = R.dimen.arrow_margin_right_2;  		
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) openArrow.getLayoutParams();
        layoutParams.rightMargin = activity.getResources().getDimensionPixelSize(id);
        openArrow.setLayoutParams(layoutParams);
    }

    
    /**
     * The current item is whatever itemListener is tagged with, so it has to be tagged before the
     * buttons are used.
     */
    final NoticeListItem getNoticeItem() {
        return (NoticeListItem) itemListener.getTag();
    }

    
    public void collapse() {
    	expandIcon.setImageResource(R.drawable.icon_arrow_down);
    	
    	// The emotion panel is hidden only when some row owns the footer, and that row may not be
    	// this one.
    	if (controller.footerState.extra != null) {
    		emotionsAnimator.animateVisibilityNow(false);
    	}
    	ScaleAnimation animation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f);
        animation.setDuration(1000);
        questionsView.startAnimation(animation);
        
        questionsAnimator.animateVisibilityNow(false);
        // Both shared states are cleared, so afterwards no row counts as expanded.
        controller.headerState.set(null, null, PanelState.GONE);
        controller.footerState.set(null, null, PanelState.GONE);
    }

    
    public void expand() {
    	expandIcon.setImageResource(R.drawable.icon_arrow_up);
        // Any previously open row is closed and its arrow reset first, keeping a single expanded
        // row.
        if (controller.headerState.extra != null) {
            NoticeItemController holder = (NoticeItemController) controller.headerState.payload;        	
            ItemListState.applyAnimation(holder.questionsView, holder.questionsAnimator, PanelState.GONE);
            holder.expandIcon.setImageResource(R.drawable.icon_arrow_down);
        }
        if (controller.footerState.extra != null) {
        	NoticeItemController holder = (NoticeItemController) controller.footerState.payload;
        	ItemListState.applyAnimation(holder.emotionsLayout, holder.emotionsAnimator, PanelState.GONE);
        }
        questionsAnimator.animateVisibilityNow(true);
        controller.headerState.set(this, getNoticeItem(), PanelState.VISIBLE);
        // The footer is given to this row in its hidden state, so a later emotion toggle starts
        // from closed.
        controller.footerState.set(this, null, PanelState.GONE);
    }
}
