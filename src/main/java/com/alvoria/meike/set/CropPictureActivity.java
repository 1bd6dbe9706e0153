/*
 * Sends a picked photo to the system crop activity for a square PNG under request code 7107, sized
 * from the photo's measured bounds with a cap of 800. The output file is picked from subMode and
 * coverMode, and its path is kept in outputPath for the code that handles the crop result.
 */
package com.alvoria.meike.set;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.alvoria.log.FileUtil;
import com.alvoria.log.ImageUtil;
import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.news.sendugc.common.LocalPhoto;

import java.io.File;

public class CropPictureActivity extends KXDownloadPicActivity {

	protected String outputPath;

	public int subMode = 0;
	public int coverMode = 0;

	protected void cropPicture(String pictypepath) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		File file = new File(pictypepath);

		/* 截图 */
		LocalPhoto originalPhoto = new LocalPhoto();
		originalPhoto.mimeType = pictypepath;
		// The measured size caps the output; for example a 1200x900 photo gives 800x800, a 600x500
		// photo gives 500x500.
		LocalPhoto photo = ImageUtil.fillPhotoSize(originalPhoto);
		intent.setDataAndType(Uri.fromFile(file), "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		int side = Math.min(800, Math.min(photo.orderIndex, photo.selectedIndex));
		intent.putExtra("outputX", side);
		intent.putExtra("outputY", side);

		File f = null;
		// Any nonzero subMode picks the sub names and any nonzero coverMode picks the cover names;
		// subMode 1 with coverMode 0 gives "kx_sub_logo_tmp_to_modify".
		if (subMode != 0) {
			if (coverMode == 0)
				f = FileUtil.getTempFile("kx_sub_logo_tmp_to_modify");
			else
				f = FileUtil.getTempFile("kx_sub_cover_tmp_to_modify");
		} else {
			if (coverMode == 0)
				f = FileUtil.getTempFile("kx_logo_tmp_to_modify");
			else
				f = FileUtil.getTempFile("kx_cover_tmp_to_modify");
		}
		// With no temp file nothing is launched, and outputPath keeps its previous value.
		if (f != null) {
			outputPath = f.getAbsolutePath();
			intent.putExtra("output", Uri.fromFile(f));
			intent.putExtra("outputFormat", "PNG");
			startActivityForResult(intent, 7107);
		}
	}

	@Override
	protected void onPhotoResult(String realPath, String path) {
		// Errors while preparing or launching the crop are logged, not rethrown.
		try {
			cropPicture(realPath);
		} catch (Exception e) {
			Log.e("PictureSetActivity", "onActivityResult", e);
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void onDestroy() {
		super.onDestroy();

	}

}
