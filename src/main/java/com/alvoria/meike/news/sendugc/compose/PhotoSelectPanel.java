/*
 * Builds and manages a horizontal strip of photo thumbnails for a compose screen. The constructor
 * inflates the layout, reads the gap sizes, computes thumbnail spacing in applyLayout and adds an
 * add tile. When postMode is nonzero, the strip, its container, the upload area and each thumbnail
 * send clicks to one shared PhotoPageClickListener. selectedPhotos holds the LocalPhoto list,
 * while togglePhoto only adds or removes views, so callers keep the two in step, as setPhotos
 * does.
 */
package com.alvoria.meike.news.sendugc.compose;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alvoria.meike.KXApplication;
import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.R;
import com.alvoria.meike.news.sendugc.common.LocalPhoto;
import com.alvoria.log.ImageUtil;

import java.util.ArrayList;

public class PhotoSelectPanel {
    KXDownloadPicActivity activity;
    private LinearLayout selectedContainer;
    View.OnClickListener clickListener = new PhotoPageClickListener(this);
    ArrayList selectedPhotos = new ArrayList();
    private View root;
    private View uploadArea;
    private View scrollView;
    /**
     * Also decides whether the panel has an add tile and where new thumbnails are inserted.
     */
    boolean deletable;
    private int mode;
    private int itemGap;
    int topGap;
    int leftGap;
    private int photoMargin;
    private int photoWidth;

    public PhotoSelectPanel(KXDownloadPicActivity parent, int postMode, boolean deletable) {
        super();
        this.activity = parent;
        this.deletable = deletable;
        this.mode = postMode;
        root = activity.getLayoutInflater().inflate(R.layout.compose_with_photoes, null);
        uploadArea = root.findViewById(R.id.lyt_upload_photoes);
        scrollView = root.findViewById(R.id.hsv_selected_photoes);
        selectedContainer = (LinearLayout) root.findViewById(R.id.ll_selected_photoes);
        selectedContainer.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);

        Resources res = activity.getResources();
        leftGap = res.getDimensionPixelSize(R.dimen.page_send_ugc_main_left_gap_word_friend);
        // The top gap is read for both modes, but applyLayout uses it only when mode is nonzero.
        topGap = res.getDimensionPixelSize(postMode == 0 ? R.dimen.page_send_ugc_main_right_gap : R.dimen.page_send_ugc_main_photo_top_gap_dinner);
        photoWidth = res.getDimensionPixelSize(R.dimen.page_send_ugc_main_select_photoes_width_with_frame);
        photoMargin = res.getDimensionPixelSize(R.dimen.page_send_ugc_main_select_photoes_margin);
        applyLayout(mode);
        addAddButton();
        // Mode 0 clears the listeners, so the strip and the upload area do not react to taps.
        if(postMode == 0) {
            scrollView.setOnClickListener(null);
            selectedContainer.setOnClickListener(null);
            uploadArea.setOnClickListener(null);
        } else {
            scrollView.setOnClickListener(clickListener);
            selectedContainer.setOnClickListener(clickListener);
            uploadArea.setOnClickListener(clickListener);
        }
    }

    private void applyLayout(int mode) {
        uploadArea.setBackgroundResource(R.drawable.bg_dynamic_content_bubble_none);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) uploadArea.getLayoutParams();
        // Mode 0 keeps the top margin at 0. Both modes use leftGap and keep the existing right and
        // bottom margins.
        if (mode == 0) {
            layoutParams.setMargins(leftGap, 0, layoutParams.rightMargin, layoutParams.bottomMargin);
        } else {
            layoutParams.setMargins(leftGap, topGap, layoutParams.rightMargin, layoutParams.bottomMargin);
        }
        // A spec of 0 is UNSPECIFIED, so the area measures itself with no size limit after the
        // margin change.
        uploadArea.measure(0, 0);

        int screenWidth = KXApplication.getInstance().screenWidth;
        // Spreads what is left after five photo widths and one margin over eight gaps, then
        // truncates. For example, a width of 720, a margin of 40 and a photo width of 120 give
        // (720 - 40 - 600) / 8 = 10.
        itemGap = (int) ((screenWidth - photoMargin - photoWidth * 5.00) / 8);
    }

    private void showUploadHint(KXDownloadPicActivity activity) {
        activity.showPhotoSourceDialog(activity.getString(R.string.upload_photo));
    }

    final void showPickMenu() {
        // With no photos selected, the photo source dialog opens instead of the options menu.
        if (selectedPhotos.isEmpty()) {
            showUploadHint(activity);
            return;
        }
        
        // Closes any open dialog before activity.dialog is replaced, so the replaced dialog does
        // not stay on screen.
        activity.dismissCurrentDialog();
        activity.dialog = new AlertDialog.Builder(activity).setTitle(R.string.title_take_picture_dialog).setItems(R.array.take_picture_options, new PhotoDialogListener(this))
                .setNegativeButton(R.string.cancel, null).show();
    }

    public View getView() {
        return root;
    }


    /**
     * Removes the first child whose tag equals photo and stops there. Otherwise it builds a new
     * thumbnail with itemGap as its right margin.
     */
    void togglePhoto(LocalPhoto photo) {
        int childCount = selectedContainer.getChildCount();
        for(int i = 0; i < childCount; i ++) {
            View imageView = selectedContainer.getChildAt(i);
            if (photo.equals(imageView.getTag())) {
                selectedContainer.removeViewAt(i);
                return;
            }
        }
        View view = UploadPhotoViewHolder.createView(activity);
        UploadPhotoViewHolder holder = (UploadPhotoViewHolder) view.getTag();
        holder.bindPhoto(photo, deletable);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, itemGap, 1);
        view.setLayoutParams(params);
        if (mode != 0) {
            view.findViewById(R.id.upload_photo_iv).setOnClickListener(clickListener);
        }
        // Inserts before the last child so the add button stays at the end; panels without an add
        // button append at the end.
        selectedContainer.addView(view, deletable ? childCount - 1 : childCount);
    }

    public void setPhotos(ArrayList initPhoto) {
        // Clears both the list and every view, including the add tile, before rebuilding.
        selectedPhotos.clear();
        selectedContainer.removeAllViews();

        if (null != initPhoto && initPhoto.size() > 0) {
            for (Object item: initPhoto) {
                // Items that are not LocalPhoto are skipped.
                if (item instanceof LocalPhoto) {
                    LocalPhoto photo = (LocalPhoto) item;
                    selectedPhotos.add(photo);
                    togglePhoto(photo);
                    // Photos whose selectedIndex is -1 get ImageUtil.fillPhotoSize after their
                    // thumbnail is added.
                    if (photo.selectedIndex == -1) {
                        ImageUtil.fillPhotoSize(photo);
                    }
                }
            }
        }
        // Runs only when nothing was added. For a null or empty list it restores the add tile on
        // deletable panels.
        if (selectedPhotos.size() <= 0) {
            addAddButton();
        }
    }

    /**
     * Returns the live list, not a copy, so callers that change it change the panel's own
     * selection.
     */
    public ArrayList getSelectedPhotos() {
        return selectedPhotos;
    }

    /**
     * Appends a tile bound to a null photo. Unlike thumbnails, it gets no layout params with the
     * itemGap margin.
     */
    public void addAddButton() {
        if (!deletable)
            return;
        View view = UploadPhotoViewHolder.createView(activity);
        UploadPhotoViewHolder holder = (UploadPhotoViewHolder) view.getTag();
        holder.bindPhoto(null, deletable);
        selectedContainer.addView(view);
        if (mode != 0) {
            view.findViewById(R.id.upload_photo_iv).setOnClickListener(clickListener);
        }
    }
}
