/*
 * Static helpers that map a news item's kind to a view type, layouts, icons and menus, and that
 * handle clicks on news items. getViewType turns a NewsKind into one of four codes: 0 for words, 1
 * for picture, 2 for common and 3 for record. Three layout maps then turn that code into the
 * layout for the news list, the profile list or the detail screen. The remaining methods build
 * dialog choices for an item, launch the detail screen, blink a view, load the user's avatar and
 * test whether a list is scrolled to its bottom.
 */
package com.alvoria.meike.news.footprint;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ListView;

import com.alvoria.meike.ImageSize2;
import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.R;
import com.alvoria.meike.activity.NewsDetailActivity;
import com.alvoria.meike.chatting.ChatTextSpans;
import com.alvoria.meike.news.NewsItem;
import com.alvoria.meike.news.NewsKind;
import com.alvoria.user.FaceType;
import com.alvoria.user.KxActor;
import com.alvoria.user.User;
import com.alvoria.user.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewsViewHelper {

    /**
     * Several kinds can share a code; for example, photo and logo both map to 1.
     */
    private static final Map typeCodes = new HashMap();

    /**
     * Kinds that are missing here get RES from getResourceKind.
     */
    private static final Map typeResourceKinds;

    private static final Map viewTypeLayouts;

    private static final Map profileLayouts;

    private static final Map detailLayouts;

    static {
        typeCodes.put(NewsKind.photo, 1);
        typeCodes.put(NewsKind.logo, 1);
        typeCodes.put(NewsKind.words, 0);
        typeCodes.put(NewsKind.record, 3);
        typeCodes.put(NewsKind.addfriend, 2);

        typeResourceKinds = new HashMap();
        typeResourceKinds.put(NewsKind.addfriend, NewsIconKind.URLS);
        typeResourceKinds.put(NewsKind.egg, NewsIconKind.URLS);
        typeResourceKinds.put(NewsKind.cover, NewsIconKind.DOT);
        typeResourceKinds.put(NewsKind.words, NewsIconKind.DOT);
        typeResourceKinds.put(NewsKind.record, NewsIconKind.DOT);

        // 默认的新鲜事ListView布局
        viewTypeLayouts = new HashMap();
        viewTypeLayouts.put(0, R.layout.news_item_viewtype_words);
        viewTypeLayouts.put(1, R.layout.news_item_viewtype_picture);
        viewTypeLayouts.put(2, R.layout.news_item_viewtype_common);
        // Code 3 reuses the words row in both the news and profile lists; only detailLayouts gives
        // it a layout of its own.
        viewTypeLayouts.put(3, R.layout.news_item_viewtype_words);

        // 个人空间 脚印也有样式
        profileLayouts = new HashMap();
        profileLayouts.put(0, R.layout.item_profile_news_viewtype_words);
        profileLayouts.put(1, R.layout.item_profile_news_viewtype_picture);
        profileLayouts.put(2, R.layout.item_profile_news_viewtype_common);
        profileLayouts.put(3, R.layout.item_profile_news_viewtype_words);

        detailLayouts = new HashMap();
        // In the detail screen, code 0 uses the common layout rather than a words layout.
        detailLayouts.put(0, R.layout.item_newsdetail_viewtype_common);
        detailLayouts.put(1, R.layout.item_newsdetail_viewtype_picture);
        detailLayouts.put(2, R.layout.item_newsdetail_viewtype_common);
        detailLayouts.put(3, R.layout.item_newsdetail_viewtype_record);
    }

    public static int getViewTypeCount() {
        return typeCodes.values().size();
    }

    /**
     * For example, NewsKind.egg has no entry in typeCodes, so it gets 2 and the common layouts,
     * while its icon kind is still URLS.
     */
    public static int getViewType(NewsKind kind) {
        Integer type = (Integer)typeCodes.get(kind);
        if (type == null) {
            // default common
            return 2;
        } else {
            return type;
        }
    }

    /**
     * Maps a kind to its type icon. For go, mtype 1 picks train, anything above 1 picks flight,
     * and 0 or below picks walk. Kinds without a case, as well as unknown, get the unknown icon.
     */
    public static int getUgcTypeIcon(NewsKind kind, int mtype) {
        int id = -1;
        switch (kind) {
        case unknown:
            id = R.drawable.icon_dynamic_type_unknow;
            break;
        case words:
            id = R.drawable.icon_ugctype_word;
            break;
        case shopping:
            id = R.drawable.icon_ugctype_shopping;
            break;
        case go:
            if (mtype == 1) {
                id = R.drawable.icon_ugctype_lbs_train;
            }
            else if (mtype > 1) {
                id = R.drawable.icon_ugctype_lbs_flight;
            }
            else {
                id = R.drawable.icon_ugctype_lbs_walk;
            }
            break;
        case where:
            id = R.drawable.icon_ugctype_lbs_default;
            break;
        case arrive:
            id = R.drawable.icon_ugctype_lbs_flight;
            break;
        case movie:
            id = R.drawable.icon_ugctype_movie;
            break;
        case dinner:
            id = R.drawable.icon_ugctype_dinner;
            break;
        case wakeup:
            id = R.drawable.icon_ugctype_awake;
            break;
        case sleep:
            id = R.drawable.icon_ugctype_sleep;
            break;
        case tv:
            id = R.drawable.icon_ugctype_tv;
            break;
        case read:
            id = R.drawable.icon_ugctype_reading;
            break;
        case join:
            id = R.drawable.icon_ugctype_logo;
            break;
        case record:
            id = R.drawable.icon_ugctype_voice;
            break;
        default:
            id = R.drawable.icon_dynamic_type_unknow;
            break;
        }
        return id;
    }

    /**
     * Only NORMAL gets news_bg; every other face type, including null, gets news_bg2.
     */
    public static int getNewsBackground(FaceType fakeType) {
        if (fakeType == FaceType.NORMAL) {
            return R.drawable.news_bg;
        } else {
            return R.drawable.news_bg2;
        }
    }

    /**
     * Only codes 0 to 3 are mapped; any other value yields null, and unboxing that null throws
     * NullPointerException.
     */
    public static int getDetailLayout(Integer i) {
        return (Integer)detailLayouts.get(i);
    }

    public static void onNewsItemClick(Activity activity, final NewsItem item, final int position) {
        // Items with friends or a place get a menu listing those plus a comment entry. Otherwise,
        // cover items get a user-or-comment menu, and all other items go straight to the detail
        // screen.
        if (item.hasWithFriends() || item.hasWhere()) { // contains other stuff
            final CharSequence[] choices = buildMenuOptions(activity, item);
            new AlertDialog.Builder(activity) //
                .setItems(choices, new NewsItemMenuListener(choices, activity, item, position))
                .setNegativeButton(R.string.cancel, null) //
                .show();
        } else {
            if (item.getKind() == NewsKind.cover) {
                CharSequence[] userChoices = buildUserOptions(activity, item);
                new AlertDialog.Builder(activity) //
                    .setItems(userChoices, new CommentMenuListener(userChoices, activity, item, position))
                    .setNegativeButton(R.string.cancel, null) //
                    .show();
            } else {
                NewsDetailActivity.startFromNewsList(activity, item, position);
            }
        }
    }

    public static void startBlinkAnimation(View view) {
        view.setVisibility(View.VISIBLE);
        // With 3 repeats in reverse mode, the alpha runs 0 to 1 to 0 to 1 to 0 over four 200 ms
        // passes, 800 ms in total, and ends transparent.
        AlphaAnimation anim = new AlphaAnimation(0, 1);
        anim.setDuration(200);
        anim.setRepeatCount(3);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setAnimationListener(new HideOnAnimationEndListener(view));
        view.setAnimation(anim);
        anim.start();
    }

    public static void loadUserAvatar(KXDownloadPicActivity activity, ImageView userFace) {
        // Requires a current user. A positive result from getProfileDrawableForUrl loads the URL
        // with no size; otherwise the 640 size is requested.
        User.FaceInfo faceInfo = UserManager.getCurrentUser().getFaceInfo();
        if (KxActor.getProfileDrawableForUrl(faceInfo.getUrl()) > 0) {
            activity.displayUrlWithSize(userFace, faceInfo.getUrl(), null, 0);
        } else {
            activity.displayUrlWithSize(userFace, faceInfo.getUrl(), ImageSize2.IMG_640, 0);
        }
    }

    public static boolean isListAtBottom(ListView list) {
        int count = list.getCount();
        int lastPosition = list.getLastVisiblePosition();
        // An empty list counts as being at the bottom. Otherwise the last item must be visible and
        // its view's bottom must not pass the list's bottom value. If that view is missing, the
        // result is false.
        if (count == 0) {
            return true;
        } else {
            if (lastPosition == count - 1) {
                // 已经到底了
                // 但是to-bottom可能没效果
                View lastView = list.getChildAt(lastPosition - list.getFirstVisiblePosition());
                if (lastView != null) {
                    int bot = lastView.getBottom();
                    int listBot = list.getBottom();
                    return bot <= listBot;
                }
            }
            return false;
        }
    }

    /**
     * True only for words, the one kind mapped to code 0; unmapped kinds give 2.
     */
    public static boolean isWordsItem(NewsItem item) {
        return getViewType(item.getKind()) == 0;
    }

    /**
     * build alert menu options for news
     *
     * @param context
     */
    public static CharSequence[] buildUserOptions(Context context, NewsItem newsItem) {
        // Returns two choices: the item user's name rendered with smiley spans at the with-user
        // text size, followed by the comment label.
        return new CharSequence[] {
                ChatTextSpans.buildSmileySpans(context, newsItem.getUser().getName(),
                        context.getResources().getDimensionPixelSize(R.dimen.news_withuser_textsize), 0),
                context.getResources().getString(R.string.comment),
        };
    }

    /**
     * True for photo and logo, the kinds mapped to code 1.
     */
    public static boolean isPictureItem(NewsItem item) {
        return getViewType(item.getKind()) == 1;
    }

    /**
     * build menu options for news
     *
     * @param context
     */
    public static CharSequence[] buildMenuOptions(Context context, NewsItem newsItem) {
        // The result lists the place name first when present, then one entry per friend, then the
        // comment label last. For example, a place with two friends gives four entries: place,
        // friend 1, friend 2, comment.
        boolean containForward = newsItem.hasWhere();
        boolean containUser = newsItem.hasWithFriends();
        ArrayList<KxActor> users = newsItem.getWithFriends();
        // The friend list is read only when hasWithFriends is true.
        int count = containUser ? users.size() : 0; 

        CharSequence[] choices;
        // k is the offset of the first friend entry: 1 after a place name, otherwise 0.
        int k = 0;
        if (containForward) {
            CharSequence forwardItem = newsItem.getWhere().name;
            CharSequence[] texts = new CharSequence[count + 1 + 1];
            texts[0] = forwardItem;
            k = 1;
            choices = texts;
        } else {
            CharSequence[] texts = new CharSequence[count + 1];
            choices = texts;
        }

        if (containUser) {
            for (int i = 0; i < count; i ++) {
                int textSize = context.getResources().getDimensionPixelSize(R.dimen.news_withuser_textsize);
                choices[k + i] = ChatTextSpans.buildSmileySpans(context, users.get(i).getName(), textSize, 0);
            }
        }

        // The comment label always fills the last slot, at index k + count.
        choices[k + count] = context.getResources().getString(R.string.comment);

        return choices;
    }

    /**
     * The item's subtype is passed as mtype, so the subtype matters only for go items.
     */
    public static int getUgcIconForItem(NewsItem item) {
        return getUgcTypeIcon(item.getKind(), item.getSubtype());
    }

    public static NewsIconKind getResourceKind(NewsItem item) {
        NewsIconKind iconKind = (NewsIconKind)typeResourceKinds.get(item.getKind());
        if (iconKind == null) {
            iconKind = NewsIconKind.RES;
        }
        return iconKind;
    }

    public static int getViewLayoutForItem(NewsItem item) {
        // Unboxing would fail for a code with no layout, but getViewType only returns the mapped
        // codes 0 to 3.
        return (Integer)viewTypeLayouts.get(NewsViewHelper.getViewType(item.getKind()));
    }

    public static int getProfileLayoutForItem(NewsItem item) {
        return (Integer)profileLayouts.get(NewsViewHelper.getViewType(item.getKind()));
    }

    public static int getDetailLayoutForItem(NewsItem item) {
        return NewsViewHelper.getDetailLayout(NewsViewHelper.getViewType(item.getKind()));
    }

}
