/*
 * Shows device gallery photos in a grid and lets the user pick some, then either forwards the
 * picks to the compose screen or returns them to the caller, depending on the select mode from the
 * launching intent. onCreate sizes the grid, reads the mode and any earlier picks, wires the
 * adapter to the photos and selectedPhotos lists, and starts a background load. The adapter and
 * this activity hold the same two list objects, so rows added to photos by loadLocalPhotos and
 * picks recorded in selectedPhotos are seen by both without copying.
 */
package com.alvoria.meike.news.sendugc;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alvoria.engine.EngineBase;
import com.alvoria.engine.EngineResult;
import com.alvoria.meike.KXApplication;
import com.alvoria.meike.R;
import com.alvoria.meike.news.NewsKind;
import com.alvoria.meike.news.sendugc.common.ItemCallback;
import com.alvoria.meike.news.sendugc.common.LocalPhoto;
import com.alvoria.meike.news.sendugc.compose.ItemListHolder;
import com.alvoria.meike.news.sendugc.compose.PhotoSelectAdapter;

import java.util.ArrayList;

public class ActivitySelectPhotoes extends KxTabActivity {

    GridView gridView;
    ArrayList<LocalPhoto> photos = new ArrayList<LocalPhoto>();
    /**
     * Holds the current picks; final so the reference handed to the adapter in onCreate stays the
     * one that onRefresh sends on.
     */
    final ArrayList<LocalPhoto> selectedPhotos = new ArrayList<LocalPhoto>();
    ItemCallback listener;
    PhotoSelectAdapter adapter;
    /**
     * Pick limit; stays 1 unless the mode from the intent is UPLOAD_PHOTOES or
     * MODIFY_SELECTED_PHOTO, in which case onCreate raises it to 10.
     */
    int maxSelect = 1;
    /**
     * Default used when the intent carries no extras; if extras exist but lack "select_mode",
     * onCreate sets this to null, and both setupTitleBar and onRefresh then take their fallback
     * branches.
     */
    PhotoSelectMode mode = PhotoSelectMode.FOR_RESULT;

    private void loadPhotos() {
        // The progress indicator is shown before the task starts, and nothing in this class hides
        // it again.
        showProgress();
        new PhotoLoadTask(this).execute();
    }

    @Override
    protected EngineBase createLoader(int tabIndex, int start, int len) {
        return null;
    }

    @Override
    protected void onTabLoaded(int tabIndex, EngineResult result) {

    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public void onTabScrollStart(int tabIndex) {

    }

    @Override
    public void onRefresh() {
        // With nothing picked the screen stays open and only a toast is shown.
        if (selectedPhotos.isEmpty()) {
            showToastById(R.string.no_selected_photo_error);
        } else {
            // UPLOAD_PHOTOES opens the compose screen at step two with the picks;
            // MODIFY_SELECTED_PHOTO hands them back as this activity's result under
            // "seleted_photoes". Any other mode reaches finish() without sending the picks
            // anywhere.
            if (mode == PhotoSelectMode.UPLOAD_PHOTOES) {
                Intent intent = new Intent(this, SendNewsMainActivity.class);
                intent.putExtra("action_type", NewsKind.photo
                        .code);
                intent
                        .putExtra("sub_action_type",
                                SendUgcConstants.stepTwo);
                intent.putParcelableArrayListExtra(
                        "in_photoes", selectedPhotos);
                startActivity(intent);
            } else if (mode == PhotoSelectMode.MODIFY_SELECTED_PHOTO) {
                Intent intent = new Intent();
                intent.putExtra("action_type", NewsKind.photo
                        .code);
                intent
                        .putExtra("sub_action_type",
                                SendUgcConstants.stepTwo);
                intent.putParcelableArrayListExtra("seleted_photoes",
                        selectedPhotos);
                setResult(RESULT_OK, intent);
            }
            // Runs for every mode once at least one photo is picked, closing the picker after the
            // intent is started or the result is set.
            finish();
        }
    }

    @Override
    public void onTabSelected(int tabIndex) {

    }

    @Override
    protected ItemListHolder getPageData(int tabIndex) {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_photoes;
    }

    @Override
    protected void setupTitleBar() {
        titleBar.setLeftButtonText(R.string.cancel);
        titleBar.setTitleRes(R.string.page_title_with_photoes);
        // Only the two multi-select modes get a finish button; in FOR_RESULT or a null mode the
        // right button is hidden.
        if (mode == PhotoSelectMode.UPLOAD_PHOTOES
                || mode == PhotoSelectMode.MODIFY_SELECTED_PHOTO) {
            titleBar.setRightButtonText(R.string.page_select_photoes_finish);
        } else {
            titleBar.hideRightButton();
        }
    }

    /**
     * Appends one LocalPhoto per matching row to photos and never clears it first, so calling it
     * twice lists every photo twice.
     */
    public void loadLocalPhotos() {
        String[] projection = new String[] { MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.TITLE, MediaStore.Images.ImageColumns.MIME_TYPE,
                MediaStore.Images.ImageColumns.ORIENTATION, MediaStore.Images.ImageColumns.SIZE };

        // content:// style URI for the "primary" external storage volume
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Keeps only images whose file path contains DCIM, oldest capture first; the query may
        // return null, in which case nothing is added.
        Cursor c = getContentResolver().query(images,
                                    projection, // Which columns to return
                                    MediaStore.Images.ImageColumns.DATA + " like '%DCIM%'",       // Which rows to return
                                    null,       // Selection arguments (none)
                                    " " + MediaStore.Images.ImageColumns.DATE_TAKEN + " asc"        // Ordering
                                    );
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    LocalPhoto photo = new LocalPhoto();
                    // Column indexes are looked up again for every row; each column read here is
                    // in the projection, so none of the lookups returns -1.
                    photo.photoId = c.getInt(c.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    photo.title = c.getString(c.getColumnIndex(MediaStore.Images.ImageColumns.TITLE));
                    photo.displayName = c.getString(c.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME));
                    photo.mimeType = c.getString(c.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                    photo.rotation = c.getInt(c.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION));
                    photo.size = c.getLong(c.getColumnIndex(MediaStore.Images.ImageColumns.SIZE));
                    photos.add(photo);
                } while(c.moveToNext());
            }

            // Closed only after the loop so every row is read; an exception inside the loop would
            // leave the cursor open.
            c.close();
        }
    }

    @Override
    protected void loadIfNeeded() {

    }

    @Override
    protected void setupTabHost() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTabs(1);
        gridView = (GridView) findViewById(R.id.gv_result);

        int parentWidth = KXApplication.getInstance().screenWidth;
        int pageSelectPhotoesItemHeightWidth = getResources().getDimensionPixelSize(R.dimen.page_select_photoes_height_width);
        int heightTitleBar = getResources().getDimensionPixelSize(R.dimen.height_title_bar);

        // Splits the width left over by four items into five equal gaps. Example: screen 720 px
        // and item 160 px give (720 - 640) / 5 = 16 px.
        int space = (int)((parentWidth - 4 * pageSelectPhotoesItemHeightWidth)/5.0);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)gridView.getLayoutParams();

        // Pads the grid so the four items and three inner gaps are centred; with the numbers
        // above, (720 - 640 - 48) / 2 = 16 px on each side. Integer division drops any leftover
        // pixel.
        int hspace = (parentWidth - 4 * pageSelectPhotoesItemHeightWidth - 3 * space)/2;
        lp.leftMargin = 0;
        lp.rightMargin = 0;
        // Top margin equals the title bar height so the grid starts below the bar.
        lp.topMargin = heightTitleBar;
        lp.bottomMargin = 0;
        gridView.setLayoutParams(lp);
        gridView.setPadding(hspace, 0, hspace, 0);
        gridView.setHorizontalSpacing(space);
        gridView.setVerticalSpacing(space);
        
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            mode = (PhotoSelectMode)bundle.getSerializable("select_mode");
            if (mode == PhotoSelectMode.UPLOAD_PHOTOES
                    || mode == PhotoSelectMode.MODIFY_SELECTED_PHOTO) {
                maxSelect = 10;
            }
            // Called again now that mode is known, so the right button matches the mode.
            setupTitleBar();
            ArrayList<LocalPhoto> photoes = bundle
                    .getParcelableArrayList("seleted_photoes");
            // Copies the caller's earlier picks into the shared list, so they are already in the
            // list the adapter receives below.
            if (null != photoes) {
                for (int i = 0; i < photoes.size(); i++) {
                    selectedPhotos.add(photoes.get(i));
                }
            }
        }

        listener = new PhotoSelectListener(this);
        adapter = new PhotoSelectAdapter(this, photos, listener, selectedPhotos, footerAdapter);
        gridView.setAdapter(adapter);

        // The photos list is still empty here; it is filled by the task started on the next line.
        adapter.notifyDataSetChanged();
        loadPhotos();
    }
}
