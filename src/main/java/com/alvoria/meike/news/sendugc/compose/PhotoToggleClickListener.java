/*
 * On click, checks whether the owning PhotoViewHolder's selectedPhotos contains this photo. If it
 * does, the holder's listener gets onPicked; otherwise it gets onRemoved.
 */
package com.alvoria.meike.news.sendugc.compose;

import android.view.View;

import com.alvoria.meike.news.sendugc.common.LocalPhoto;

class PhotoToggleClickListener implements View.OnClickListener {

    PhotoToggleClickListener(PhotoViewHolder holder, LocalPhoto photo) {
        owner = holder;
        this.photo = photo;
    }

    @Override
    public void onClick(View view) {
        if (owner.selectedPhotos.contains(photo)) {
            owner.listener.onPicked(photo);
        } else {
            owner.listener.onRemoved(photo);
        }
    }
    
    final PhotoViewHolder owner;
    final LocalPhoto photo;
}
