/*
 * Shows a popup for one news item, with its footprints in a paged grid, a row of poke emotions,
 * and delete and comment controls. show() binds the item, opens the window at the given
 * coordinates, fills the grid and starts grow and fade-in animations. dismiss() runs the reverse
 * animations and closes the window only after animDuration, through a handler. The listeners and
 * callbacks in this package reach back into activity, handler, animDuration and footprintAdapter.
 * Footprints beyond those already on the item are fetched in the background and pushed into the
 * same adapter by FootprintLoadCallback.
 */
package com.alvoria.meike.news.footprint;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alvoria.meike.AppContext;
import com.alvoria.meike.KXApplication;
import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.R;
import com.alvoria.meike.news.NewsItem;
import com.alvoria.meike.news.request.NewsFootprintRequest;
import com.alvoria.meike.poke.PokeClickListener;
import com.alvoria.meike.poke.PokeEmotionPanel;
import com.alvoria.meike.poke.PokeInfoItem;
import com.alvoria.meike.poke.SmileRequest;
import com.alvoria.meike.profile.ProfileActivity;
import com.alvoria.meike.set.SettingFaceListActivity;
import com.alvoria.meike.views.animation.SizeAnimator;
import com.alvoria.meike.views.animation.SizeDimension;
import com.alvoria.user.KxActor;
import com.alvoria.user.UserManager;
import com.alvoria.view.OnPageChangeListener;
import com.alvoria.view.PagedView;

public class NewsFootprintPopup extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener, ActorCallback, PokeClickListener, OnPageChangeListener {

    KXDownloadPicActivity activity;
    private Context context;
    private AppContext pageContext;
    private NewsItem item;

    FootprintGridAdapter footprintAdapter;
    private ViewGroup emotionContainer;
    private PokeEmotionPanel pokePresenter;

    private PagedView emotionGallery;
    private View contentView;
    private View bottomLayout;
    private ImageView deleteImage;
    private Button inputButton;

    /**
     * Milliseconds for the size animation and for the delay before the window really closes; both
     * fade durations are derived from it.
     */
    int animDuration = 300;

    Animation fadeInAnimation;
    Animation fadeOutAnimation;

    SizeAnimator animator;
    Handler handler;
    ItemActionListener popupCallback;

    private int selectedIndex = -1;

    public NewsFootprintPopup(final AppContext pageContext, Context c, View v, int width, int height) {
        super(v, width, height);

        initViews(c, v, pageContext);
    }

    private void initViews(Context c, View v, AppContext pageContext) {
        context = c;
        contentView = v;

        emotionContainer = (ViewGroup)v.findViewById(R.id.layout_emotions);
        this.pageContext = pageContext;
        pokePresenter = new PokeEmotionPanel(pageContext, c, emotionContainer);
        // The poke panel reports each emotion click back to this popup's onPokeClick.
        pokePresenter.setClickListener(this);

        emotionGallery = (PagedView) v.findViewById(R.id.emotion_seenit_gallery);
        bottomLayout = v.findViewById(R.id.emotion_bottom_layout);
        // Registered once here; onGlobalLayout removes it after the first layout, where it sets
        // the bottom padding.
        bottomLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
        deleteImage = (ImageView)v.findViewById(R.id.emotion_comment_delete_imageview);
        inputButton = (Button)v.findViewById(R.id.emotion_comment_input_edittext);

        fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.imageswitcher_fade_in);
        // With 300 ms, the fade-in lasts 300 / 4 = 75 ms.
        fadeInAnimation.setDuration(animDuration / 4);
        fadeInAnimation.setFillBefore(false);
        fadeInAnimation.setInterpolator(new AccelerateInterpolator());

        fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.imageswitcher_fade_out);
        // The fade-out lasts 150 ms and starts after a 150 ms offset, so it ends at 300 ms,
        // together with the size animation and the delayed close.
        fadeOutAnimation.setDuration(animDuration / 2);
        fadeOutAnimation.setStartOffset(animDuration / 2);
        fadeInAnimation.setFillBefore(false);

        fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
    }

    /**
     * Creates the grid adapter on first use and otherwise only replaces its footprints. The
     * adapter gets 2 as maxCols and, as its width, the screen width minus the group's left and
     * right padding.
     */
    private void bindFootprints(KXDownloadPicActivity activity, NewsItem item) {
        if (footprintAdapter == null) {
            int intLeft = context.getResources().getDimensionPixelSize( R.dimen.seenit_group_paddingLeft );
            int intRight = context.getResources().getDimensionPixelSize( R.dimen.seenit_group_paddingRight );
            footprintAdapter = new FootprintGridAdapter(pageContext, context, item.getFootprints(), 2, R.dimen.seenit_group_spaceX, R.layout.item_seenit_group, R.layout.item_news_footprint_layout, KXApplication.getInstance().screenWidth - intLeft - intRight);
        } else {
            footprintAdapter.setFootprints(item.getFootprints());
        }
        // The gallery keeps the first adapter it is given, and later binds reuse it.
        if (emotionGallery.getAdapter() == null) {
            emotionGallery.setAdapter(footprintAdapter);
        }
        // Restores the page that onPageScrolled last stored on the item, so reopening the popup
        // for that item returns to the same page.
        emotionGallery.setCurrentPage(item.getFootprintPage());
        emotionGallery.setOnPageChangeListener(this);

        footprintAdapter.setItemListener(this);
        footprintAdapter.notifyDataSetChanged();

        // If more footprints can be loaded, load them...
        if (item.getFootprintCount() > item.getFootprints().size()) {
            // FootprintLoadCallback writes the answer onto the item as well as into this adapter,
            // so the next count comparison sees the longer list.
            NewsFootprintRequest footprintRequest = new NewsFootprintRequest();
            footprintRequest.buildParams(UserManager.getCurrentUser().getCurrentFaceId(), item.getActionId());
            footprintRequest.execute(context, new FootprintLoadCallback(this, item));
        }

    }

    /**
     * Stores the activity and item that later callbacks use, and wires the delete and comment
     * controls to this item and position. The delete icon is shown only for deletable items.
     */
    private void bindItem(KXDownloadPicActivity activity, NewsItem item, int position) {
        this.activity = activity;
        this.item = item;

        if (item.isDeletable()) {
            deleteImage.setVisibility(View.VISIBLE);
            deleteImage.setOnClickListener(new DeleteAlertClickListener(this, item, position));
        } else {
            deleteImage.setVisibility(View.GONE);
        }

        inputButton.setOnClickListener(new CommentClickListener(this, item, position));
    }

    /**
     * Calls PopupWindow's own dismiss rather than the animated override below, so the window
     * actually closes.
     */
    protected Runnable createDismissTask() {
        return new Runnable() {
            public void run() {
                NewsFootprintPopup.super.dismiss();
            }
        };
    }

    public void show(KXDownloadPicActivity activity, NewsItem item, int x, int y, int position) {
        // The item is rebound on every call, while the window setup and animations run only when
        // it is not already showing.
        bindItem(activity, item, position);

        if (!isShowing()) {
            setClippingEnabled(false);

            setOutsideTouchable(false);
            setFocusable(true);

            setBackgroundDrawable(new BitmapDrawable());

            showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, x, y);
            // Footprints are bound right after showAtLocation in the same call, so onGlobalLayout
            // finds the adapter already created.
            bindFootprints(activity, item);
            pokePresenter.refresh();

            if (animator == null) {
                // The size animator is built once and reused on later shows, with a hidden size of
                // 25.
                animator = new SizeAnimator(
                    contentView, SizeDimension.height, true);
                animator.setDuration(animDuration);
                animator.setHiddenSize(25);
            }

            animator.animateVisibilityNow(true);
            contentView.startAnimation(fadeInAnimation);
        }
    }

    public void setPopupCallback(ItemActionListener c) {
        popupCallback = c;
    }

    @Override
    public void onPokeClick(PokeInfoItem pokeItem) {
        if (pokeItem == null) {
            SettingFaceListActivity.start(activity);
        } else {

            SmileRequest temp = new SmileRequest();
            temp.buildParams(UserManager.getCurrentUser().getCurrentFaceId(), item.getActionId(), pokeItem.type, pokeItem.content);
            temp.execute(activity, new PokeCallback(this));
            if (popupCallback != null) {
                popupCallback.onPokeAction(item, pokeItem);
            }
        }
        dismiss();
    }

    @Override
    public void onActorSelected(KxActor actor) {
        ProfileActivity.start(activity, actor);
        dismiss();
    }

    @Override
    public void onPageSelected(PagedView v) {
    }

    @Override
    public void onPageScrolled(PagedView v, int direction, int count) {
        // Only non-negative page values are saved on the item.
        if (count > -1) {
            item.setFootprintPage(count);
        }
    }

    @Override
    public void onPageDeselected(PagedView v) {
    }

    @Override
    public void dismiss() {
        contentView.startAnimation(fadeOutAnimation);
        animator.animateVisibilityNow(false);

        if (handler == null) {
            handler = new Handler();
        }

        handler.postDelayed(createDismissTask(), animDuration);
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, so the padding is added once and not again on later layouts.
        bottomLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        final int paddingLeft = bottomLayout.getPaddingLeft();
        final int paddingRight = bottomLayout.getPaddingRight();
        final int paddingBottom = bottomLayout.getPaddingBottom();
        final int paddingTop = bottomLayout.getPaddingTop();

        // The adapter's row height is added to both the left and right padding; a value of 0 or
        // less leaves the padding unchanged.
        final int itemWidth = footprintAdapter.getRowHeight();

        if (itemWidth > 0) {
            bottomLayout.setPadding(paddingLeft + itemWidth,
                    paddingBottom, paddingRight + itemWidth, paddingTop);
        }
    }
}
