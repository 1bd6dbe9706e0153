/*
 * Handles confirmation of a bulletin prompt by opening the bulletin's URL with a view intent, then
 * reporting the bulletin as read through an asynchronous request whose result is ignored.
 */
package com.alvoria.meike.activity;

import android.content.Intent;
import android.net.Uri;

import com.alvoria.meike.login.ActionCallback;
import com.alvoria.meike.news.request.Bulletin;
import com.alvoria.meike.news.request.ReadBulletinRequest;

class BulletinAction implements ActionCallback {
    final NewsHomeGuideCallback owner;
    final Bulletin bulletin;

    BulletinAction(NewsHomeGuideCallback e1, Bulletin b1) {
        owner = e1;
        bulletin = b1;
    }

    @Override
    public void onConfirmed() {
        owner.owner.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(bulletin.getUrl())));
        // If starting the activity throws, for example when no app handles the URL, this read
        // request is never sent.
        ReadBulletinRequest request = new ReadBulletinRequest();
        request.buildParams(bulletin.getBid());
        request.requestAsyncSimple(owner.owner, null);
    }
}
