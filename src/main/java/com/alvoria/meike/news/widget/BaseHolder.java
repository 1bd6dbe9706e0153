package com.alvoria.meike.news.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alvoria.meike.AppContext;

/**
 * Base of the view holders: keeps the root view and binds its child views.
 */
public abstract class BaseHolder {
    /**
     * Both constructors call bindViews after app and context are set, so subclasses can use them
     * there. Subclass fields are not yet initialized at that point.
     */
    protected View view;
    public AppContext app;
    public Context context;

    public BaseHolder (AppContext app, Context context, int layoutId) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(layoutId, null);
        this.app = app;
        this.context = context;
        view = root;
        // Called from the constructor, so overrides run before the subclass constructor body.
        bindViews(context, root);
    }

    public BaseHolder (AppContext app, Context context, View root) {
        this.app = app;
        this.context = context;
        view = root;
        bindViews(context, root);
    }

    /** Looks up the child views of root. */
    public abstract void bindViews(Context context, View root);

    /** Shows or hides the root view. */
    public void setVisible(boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Returns top most underlying view. */
    public View getView() {
        return view;
    }

    /**
     * Throws if view is null, unlike setVisible, which checks for null.
     */
    public boolean isVisible() {
        return view.getVisibility() == View.VISIBLE;
    }
}
