/*
 * Handles the photo-sharing step. onEnter builds the photo, word, friends and text composes, picks
 * the left-button label and navigation listener from sub_action_type, and loads the photos it was
 * passed. send turns the current selections into one queued multi-step task, plus a news item
 * built locally for display. The main SendUgcRequest carries the text, place, friends and the
 * first photo, and each further photo becomes its own upload step. The news item gets one
 * attachment per photo, and an optional rich-text description of the place and friends.
 */
package com.alvoria.meike.news.sendugc;

import com.alvoria.util.Preconditions;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.alvoria.meike.ImageSource;
import com.alvoria.meike.MediaUrl;
import com.alvoria.meike.R;
import com.alvoria.meike.news.Attach;
import com.alvoria.meike.news.NewsItem;
import com.alvoria.meike.news.sendugc.api.SendPhotoRequest;
import com.alvoria.meike.news.sendugc.api.SendUgcRequest;
import com.alvoria.meike.news.sendugc.common.LocalPhoto;
import com.alvoria.meike.news.sendugc.compose.PoisAdapter;
import com.alvoria.meike.task.ActionType;
import com.alvoria.meike.task.MultiPicsParams;
import com.alvoria.meike.task.TaskQueue;
import com.alvoria.meike.views.introview.RichTextHelper;
import com.alvoria.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

class PhotoSendStep implements SendStep
{
    final SendNewsMainActivity activity;

    PhotoSendStep(SendNewsMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onEnter(Bundle args)
    {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        activity.addPhotoCompose(0, false);
        activity.addWordCompose(1);
        activity.addFriendsCompose(2);
        activity.addTextCompose(3, null, true);
        // The args must carry sub_action_type; without that key, Bundle.getInt would quietly
        // return 0 and fall into the camera branch.
        Preconditions.checkArgument(args.containsKey("sub_action_type"));
        final int subActionType = args.getInt("sub_action_type");
        // stepTwo pairs the gallery label with ModifyPhotoNavListener; any other value uses the
        // camera label with PhotoNavListener.
        if (subActionType == SendUgcConstants.stepTwo)
        {
            activity.titleBar.setLeftButtonText(R.string.left_btn_gallery);
            activity.titleBar.setListener(new ModifyPhotoNavListener(this));
        }
        else
        {
            activity.titleBar.setLeftButtonText(R.string.left_btn_camera);
            activity.titleBar.setListener(new PhotoNavListener(this));
        }
        ArrayList<LocalPhoto> photos = args.getParcelableArrayList("in_photoes");
        activity.photoCompose.setPhotos(photos);
    }

    @Override
    public boolean canSend()
    {
        return true;
    }

    @Override
    public boolean send(String message)
    {
        SendUgcRequest request = new SendUgcRequest();
        ArrayList<LocalPhoto> photos = activity.photoCompose.getSelectedPhotos();
        request.buildTotalParams(activity.sendToSockpuppet, activity.userId, activity.wordCompose.getText(), activity.textCompose.getPoiItem(),
                activity.galleryCompose.getSelectedFriends(), photos, message);
        String status;
        // Null or empty word text falls back to a fixed label; otherwise the typed text serves as
        // both the request status and the task description.
        if (TextUtils.isEmpty(activity.wordCompose.getText()))
            status = "分享照片";
        else
            status = activity.wordCompose.getText();
        request.setStatus(status);
        // The task holds the main request as an add_action, followed by the photo uploads added in
        // the loop below.
        MultiPicsParams task = new MultiPicsParams();
        task.add(request, ActionType.add_action);
        task.setDesc(status);

        // The first photo travels with the main request; the others are uploaded separately
        for (int i = 1; i < photos.size(); ++i)
        {
            SendPhotoRequest photoRequest = new SendPhotoRequest();
            File file = new File(photos.get(i).mimeType);
            photoRequest.buildParams(activity.userId, "", file);
            task.addWithStep(photoRequest, ActionType.add_photo, 0);
        }

        NewsItem news = request.buildNewsItem("", activity.wordCompose.getText(), activity.userName);
        // Attachments cover every photo, including the first, and keep each photo's height and
        // width (held in selectedIndex and orderIndex) for local display.
        for (int i = 0; i < photos.size(); ++i)
        {
            Attach attach = new Attach();
            LocalPhoto photo = photos.get(i);
            attach.setUrl(new MediaUrl(photo.mimeType, ImageSource.FILE));
            attach.setHeight(photo.selectedIndex);
            attach.setWidth(photo.orderIndex);
            news.getAttaches().add(attach);
        }
        // preview stays null when there is neither a place nor friend names, so news.description
        // is left unchanged.
        StringBuilder preview = null;
        try
        {
            PoisAdapter.PoiItem poi = activity.textCompose.getPoiItem();
            String address = activity.galleryCompose.getFriendNames();
            // Builds a JSON array text with one or two items: item type 2 for the place and type 8
            // for the friend names. With only a place it is [place], with only friends [friends],
            // and with both [place,friends], where the friend text gets a separator character in
            // front.
            if (poi != null || !TextUtils.isEmpty(address))
            {
                preview = new StringBuilder(100);
                preview.append("[");
                if (poi != null)
                    request.appendJsonItem(2, poi.getIntroText(), "", preview, true);
                if (!TextUtils.isEmpty(address))
                {
                    if (poi != null)
                        preview.append(",");
                    request.appendJsonItem(8, poi != null ? "\uFF0C" + address : address, "", preview, false);
                }
                preview.append("]");
                news.description = RichTextHelper.createRichText(new JSONArray(preview.toString()));
            }
        }
        catch (JSONException e)
        {
            // A bad preview only costs the description; the task is still queued below.
            Logger.error("KXDownloadPicActivity", "", e);
        }
        // The task id ties the local news item to its queued task; no handler is passed.
        news.setTaskId(TaskQueue.getInstance().addTaskWithHandler(task, null));
        return true;

    }
}
