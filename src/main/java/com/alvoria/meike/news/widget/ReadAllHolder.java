/*
 * Binds the row that links to all of a news item's comments: a text view showing the total count,
 * and a divider that takes no space when hidden.
 */
package com.alvoria.meike.news.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alvoria.meike.AppContext;
import com.alvoria.meike.R;

/** Shows "read all comments" */
public class ReadAllHolder extends BaseHolder {

    TextView readAllText;
    View divider;

    public ReadAllHolder(AppContext app, Context context, View root) {
        super(app, context, root);
    }

    public void setReadAllCount(int commentCount) {
        // The count is placed inside a fixed inline label instead of a string resource.
        readAllText.setText("浏览全部" + commentCount + "条评论");
    }

    @Override
    public void bindViews(Context context, View root) {
        if (root != null) {
            readAllText = (TextView) root.findViewById(R.id.comments_item_readall);
            divider = root.findViewById(R.id.comment_item_devider);
        }
    }

    public void setDividerVisible(boolean visible) {
        if (divider != null) {
            divider.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
