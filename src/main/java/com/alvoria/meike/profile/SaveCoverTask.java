/*
 * Saves a cover image to local storage off the UI thread. doInBackground writes the file and
 * returns its path. onPostExecute, which runs on the UI thread, then asks the media scanner to
 * index the file and shows a confirmation toast.
 */
package com.alvoria.meike.profile;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.alvoria.log.DigestUtil;
import com.alvoria.log.FileUtil;
import com.alvoria.log.UiUtil;
import com.alvoria.meike.ImageSize2;
import com.alvoria.meike.KXApplication;
import com.alvoria.meike.MediaUrl;
import com.alvoria.meike.R;

import java.io.File;

class SaveCoverTask extends AsyncTask<Void, Void, String> {
    
    final ProfileHeaderRender header;
    final int saveMode;
    final MediaUrl photo;
    
    SaveCoverTask(ProfileHeaderRender header, int saveMode, MediaUrl photo) {
        this.header = header;
        this.saveMode = saveMode;
        this.photo = photo;
    }
    
    protected String saveCover(Void ... params) {
        String path = null;
        // A positive saveMode goes to saveResourceAsJpeg, and the file is named by the MD5 of the
        // photo url plus .jpg in the DCIM directory; zero or below saves the IMG_640 size variant
        // of the url through savePicture.
        if (saveMode > 0) {
            String name = DigestUtil.md5(photo.url) + ".jpg";
            path = FileUtil.saveResourceAsJpeg(header.context, saveMode, KXApplication.dcimDir + name);
        } else {
            // The size suffix is set on the new object's url field, so the url field of photo
            // stays as it was.
            MediaUrl media = new MediaUrl(photo);
            media.url = header.activity.imageLoader.addSizeSuffix(media.url, ImageSize2.IMG_640);
            path = FileUtil.savePicture(media);
        }
        
        return path;
    }
    
    protected void showSaveResult(String path) {
        super.onPostExecute(path);
        // A null path means nothing was saved, so there is no scan and no toast.
        if (path != null) {
            header.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
            UiUtil.showToastRes(header.context, R.layout.layout_custom_toast, R.string.profile_save_cover_2_local_done);
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return saveCover(params);
    }

    @Override
    protected void onPostExecute(String result) {
        showSaveResult(result);
    }
    
}
