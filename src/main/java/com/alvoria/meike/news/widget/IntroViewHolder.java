package com.alvoria.meike.news.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.alvoria.meike.AppContext;
import com.alvoria.meike.R;
import com.alvoria.meike.chatting.ChatTextSpans;
import com.alvoria.meike.views.introview.IntroItem;
import com.alvoria.meike.views.introview.RichTextHelper;

public class IntroViewHolder extends BaseHolder implements ViewTreeObserver.OnPreDrawListener {
    TextView contentView;
    TextView subContentView;
    TextView deletedView;

    private static int paddingTop = 9;
    private static int paddingBottom = 3;

    public IntroViewHolder(AppContext app, Context context, View view) {
        super(app, context, view);
    }

	@Override
	public void bindViews(Context context, View view) {
        if (view != null) {
		    contentView = (TextView) view.findViewById(R.id.news_content_introview);
		    subContentView = (TextView) view.findViewById(R.id.news_subcontent_introview);
		    deletedView = (TextView) view.findViewById(R.id.news_deleted);
        }
        Resources resources = context.getResources();
        paddingTop = resources.getDimensionPixelSize(R.dimen.news_item_content_padding_top);
        paddingBottom = resources.getDimensionPixelSize(R.dimen.news_item_content_padding_bottom);
	}

    public void updateIntro(IntroItem contentItem, IntroItem oriContentItem, boolean reset) {
        if (view == null)
            return;

        showContent(contentItem);
        showSubContent(oriContentItem);
        applyPadding(reset);
    }

    private void showContent(IntroItem contentItem) {
        setLoading(false);

        if (contentView == null)
            return;
        if (contentItem == null || contentItem.links.isEmpty()) {
            contentView.setVisibility(View.GONE);
        } else {
            RichTextHelper.bindRichText(contentView, contentItem);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    private void showSubContent(IntroItem oriContentItem) {
        if (deletedView != null)
            deletedView.setVisibility(View.GONE);

        if (subContentView == null)
            return;
        if (oriContentItem == null || oriContentItem.links.isEmpty()) {
            subContentView.setVisibility(View.GONE);
        } else {
            RichTextHelper.bindRichText(subContentView, oriContentItem);
            subContentView.setVisibility(View.VISIBLE);
        }
    }

    public void showText(String text) {
        if (view == null)
            return;

        setLoading(false);

        if (TextUtils.isEmpty(text)) {
            contentView.setVisibility(View.GONE);
            subContentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            subContentView.setVisibility(View.GONE);
            ChatTextSpans.setSmileyText(contentView, text);
        }

        applyPadding(true);
    }

    public void setLoading(boolean showLoading) {
        if (deletedView == null)
            return;

        deletedView.setVisibility(showLoading ? View.VISIBLE : View.GONE);
        if (contentView != null)
            contentView.setVisibility(showLoading ? View.GONE : View.VISIBLE);
        if (subContentView != null)
            subContentView.setVisibility(showLoading ? View.GONE : View.VISIBLE);
    }

    public void applyPadding(boolean reset) {
        if (reset && view != null && contentView != null) {
            int left = view.getPaddingLeft();
            int right = view.getPaddingRight();
            view.setPadding(left, 0, right, 0);
            contentView.getViewTreeObserver().addOnPreDrawListener(this);
        }
    }

    @Override
    public boolean onPreDraw() {
        contentView.getViewTreeObserver().removeOnPreDrawListener(this);
        int left = view.getPaddingLeft();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        int top = view.getPaddingTop();
        if (subContentView.getVisibility() != View.VISIBLE
                && contentView.getLineCount() == 1) {
            bottom = paddingBottom;
            top = paddingTop;
        }
        view.setPadding(left, top, right, bottom);
        return false;
    }
}
