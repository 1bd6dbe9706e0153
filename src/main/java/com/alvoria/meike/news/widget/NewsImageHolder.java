/*
 * Fills a news item's image area with one of three presentations, chosen from the item's icon
 * kind: a small image, a large image from a resource or URL, or friend avatars. Each show method
 * sets the visibility of all three image views and cancels any pending avatar rotation before
 * switching. With several friends, a Handler is queued to swap the avatar after cycleDelayMs.
 * avatarIndex and cycleHandler hold that rotation state.
 */
package com.alvoria.meike.news.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alvoria.meike.AppContext;
import com.alvoria.meike.ImageSize2;
import com.alvoria.meike.R;
import com.alvoria.meike.news.NewsItem;
import com.alvoria.meike.news.NewsKind;
import com.alvoria.meike.news.footprint.ActorCallback;
import com.alvoria.meike.news.footprint.NewsIconKind;
import com.alvoria.meike.news.footprint.NewsViewHelper;
import com.alvoria.user.KxActor;

import java.util.ArrayList;

/** Shows a news item's image area: a large image, a small image,
 * or friend avatars shown one after another. */
public class NewsImageHolder extends BaseHolder {

    ImageView largeImage;
    ImageView avatarImage;
    ImageView smallImage;

    public NewsImageHolder(AppContext app, Context context, View root) {
        super(app, context, root);
    }

    /**
     * The large image is made INVISIBLE, not GONE, so it still takes its space while the small
     * image shows.
     */
    private void showSmallImage() {
        setVisible(true);
        if (largeImage != null) {
            // hide
            largeImage.setVisibility(View.INVISIBLE);
        }
        if (smallImage != null) {
            //show
            smallImage.setVisibility(View.VISIBLE);
        }
        if (avatarImage != null) {
            // Removing message 0 stops an avatar rotation left over from an earlier bind of this
            // reused holder.
            if (cycleHandler != null) {
                cycleHandler.removeMessages(0);
            }
            avatarImage.setVisibility(View.GONE);
        }
    }

    private void showLargeImage(int resourceId) {
        setVisible(true);
        if (largeImage != null) {
            // show
            largeImage.setImageResource(resourceId);
            largeImage.setVisibility(View.VISIBLE);
        }
        if (smallImage != null) {
            //hide
            smallImage.setVisibility(View.GONE);
        }
        if (avatarImage != null) {
            if (cycleHandler != null) {
                cycleHandler.removeMessages(0);
            }
            avatarImage.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the large image view and loads the URL into it, with a blank UGC icon as the
     * placeholder.
     */
    private void showLargeUrl(AppContext app, String url) {
        if (TextUtils.isEmpty(url)) {
            showSmallImage();
        }
        if (largeImage != null) {
            // show
            largeImage.setVisibility(View.VISIBLE);
        }
        if (smallImage != null) {
            //hide
            smallImage.setVisibility(View.GONE);
        }
        if (avatarImage != null) {
            if (cycleHandler != null) {
                cycleHandler.removeMessages(0);
            }
            avatarImage.setVisibility(View.GONE);
        }

        // Load image
        app.displayUrl(largeImage, url, R.drawable.icon_ugctype_blank);
    }

    /**
     * Falls back to the small image when the actor list is null or empty or there is no app. One
     * actor gets a fixed avatar; more than one starts a rotation.
     */
    private void showAvatars(AppContext app, ArrayList<KxActor> actors, ActorCallback selectCallback) {
        if (actors != null && actors.size() != 0 && app != null) {
            setVisible(true);
            if (largeImage != null) {
                // hide
                largeImage.setVisibility(View.INVISIBLE);
            }
            if (smallImage != null) {
                //hide
                smallImage.setVisibility(View.GONE);
            }
            if (avatarImage != null) {
                if (cycleHandler != null) {
                    cycleHandler.removeMessages(0);
                }
                avatarImage.setVisibility(View.VISIBLE);
            }

            int actornum = actors.size();
            if (actornum == 1) {
                // one avatar
                app.displayActorAvatar(avatarImage, actors.get(0), ImageSize2.LOGO_60);
                avatarImage.setOnClickListener(new ActorClickListener(this, selectCallback, actors));
            }
            else {
                // cycle show
                if (avatarImage != null && actornum > 0) {
                    // load first avatar
                    avatarIndex = 0;
                    // Rotation always starts at the first actor. The new handler replaces any
                    // earlier one, whose message 0 was removed above.
                    app.displayActorAvatar(avatarImage, actors.get(avatarIndex), ImageSize2.LOGO_60);
                    avatarImage.setOnClickListener(new ActorClickListener2(this, selectCallback, actors));

                    // start cycle
                    cycleHandler = new AvatarRotateHandler(this, actornum, app, actors);
                    // Queues message 0 after cycleDelayMs. The show methods cancel rotation by
                    // removing that same message.
                    cycleHandler.sendEmptyMessageDelayed(0, cycleDelayMs);
                }
            }
        }
        else {
            showSmallImage();
        }
    }

    // avatar
    int avatarIndex = 0;
    /**
     * Delay between avatar swaps, in milliseconds.
     */
    int cycleDelayMs = 5000; // 5 seconds
    Handler cycleHandler;

    @Override
    public void bindViews(Context context, View root) {
        if (root != null) {
            largeImage = (ImageView) root.findViewById(R.id.news_typeimage_imageview_large);
            smallImage = (ImageView) root.findViewById(R.id.news_typeimage_imageview_small);
            avatarImage = (ImageView) root.findViewById(R.id.news_typeimage_friend_avatar);
        }
    }

    /**
     * Any kind other than DOT, RES or URLS leaves the views as they were.
     */
    public void bindItem(NewsItem item, ActorCallback selectCallback) {
        NewsIconKind kind = NewsViewHelper.getResourceKind(item);
        if (kind == NewsIconKind.DOT) {
            showSmallImage();
        }
        else if (kind == NewsIconKind.RES) {
            int imgid = NewsViewHelper.getUgcIconForItem(item);
            showLargeImage(imgid);
        }
        else if (kind == NewsIconKind.URLS) {
            // Among URL kinds, egg items show their icon URL as a large image, and all others show
            // the friends attached to the item.
            if (item.getKind() == NewsKind.egg) {
                String url = item.getIcon();
                showLargeUrl(app, url);
            }
            else {
                ArrayList<KxActor> actors = item.getWithFriends();
                showAvatars(app, actors, selectCallback);
            }
        }
    }
}
