package com.alvoria.meike.news.widget;

import android.view.View;

/** Notifies the menu listener of the UGC type matching the view's id. */
class UgcSelectRunnable implements Runnable {
    final View view;
    final MenuItemClickListener owner;

    UgcSelectRunnable(MenuItemClickListener owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        // An unmapped view id passes null to the listener.
        UgcType taskName = UgcType.fromMenuId(view.getId());
        owner.menu.listener.onTaskProgress(taskName);
    }
}
