/*
 * Shows images in an activity's views. Every display variant builds a MediaUrl and a placeholder,
 * then goes through displayPicture. A bitmap that ImageUtil already has is shown at once.
 * Otherwise the view gets its placeholder, is recorded in pendingViews and its media is enqueued
 * on the shared DownloadQueue. Each MediaUrl carries a weak reference to this loader's
 * ImageHandler, and handler messages reach refreshPendingViews, which takes the waiting views and
 * draws them. Media with source RECORD drive voice playback through RecordState view tags instead
 * of bitmaps. requestId is registered with ImageUtil at construction and unregistered by
 * cancelAll.
 */
package com.alvoria.meike;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.alvoria.log.ImageUtil;
import com.alvoria.log.Logger;
import com.alvoria.meike.record.RecordState;
import com.alvoria.meike.record.VoiceRecorder;
import com.alvoria.user.Gender;
import com.alvoria.user.KxActor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ImageLoader implements AppContext
{
	/**
	 * Random UUID string that identifies this loader to ImageUtil; it is passed on every getBitmap
	 * call and on unregister.
	 */
	public String requestId;

	/**
	 * Process-wide queue singleton, shared by every loader.
	 */
	private DownloadQueue queue = DownloadQueue.getInstance();
	/**
	 * Created with the no-argument Handler constructor, so its messages run on the thread that
	 * built this loader.
	 */
	Handler handler;
	Activity activity;

	/**
	 * Raw list of PendingView entries. displayPicture removes a view's old entry before adding a
	 * new one, and nothing else adds, so each view has at most one entry.
	 */
	private ArrayList pendingViews = new ArrayList();

	// indexed as [style: 0 step, 1 circle][size: 0 big, 1 small][gender: 0 male, 1 female]
	int[][][] placeholderIds = {
			{
				{ R.drawable.icon_step_head_male_big, R.drawable.icon_step_head_female_big },
				{ R.drawable.icon_step_head_male_small, R.drawable.icon_step_head_female_small },
			}, 
			{
				{ R.drawable.icon_circle_head_male_big,R.drawable.icon_circle_head_female_big },
				{ R.drawable.icon_circle_head_male_small,R.drawable.icon_circle_head_female_small },
			} 
	};

	/**
	 * requestId must exist before registerActivity. The queue is initialised with the application
	 * context rather than the activity.
	 */
	public ImageLoader(Activity activity) 
	{
		this.activity = activity;
		requestId = UUID.randomUUID().toString();
		handler = new ImageHandler(this);
		ImageUtil.getInstance().registerActivity(activity, requestId);
		queue.init(activity.getApplicationContext());

	}

	/**
	 * A negative resId clears the image. Zero leaves the current image as it is. Any other value
	 * is set as a resource. Views that are neither ImageView nor ImageSwitcher are left untouched.
	 */
	private void setImageOrClear(View imageView, int resId) 
	{
		if (imageView instanceof ImageView) {
			if (resId < 0) {
				((ImageView) imageView).setImageDrawable(null);
			} else if (resId != 0) {
				((ImageView) imageView).setImageResource(resId);
			}
		} else if (imageView instanceof ImageSwitcher) {
			if (resId < 0) {
				((ImageSwitcher) imageView).setImageDrawable(null);
			} else if (resId != 0) {
				((ImageSwitcher) imageView).setImageResource(resId);
			}
		}
	}

	/**
	 * runOnUiThread runs the task at once on the UI thread and posts it from any other thread, so
	 * callers on any thread can use this.
	 */
	private void showBitmap(final View imageView, final Bitmap bm, final MediaUrl murl) {
		ShowBitmapTask task = new ShowBitmapTask(this, imageView, murl, bm);
		activity.runOnUiThread(task);
	}

	/**
	 * Writes the chosen density variant into murl itself. For example, a high-density device with
	 * LOGO_60 gives hdpi_small, and a medium-density device with LOGO_94 gives mdpi_big.
	 */
	public static void setDensityFolder(ImageSize2 size, MediaUrl murl) {
		if (KXApplication.getInstance().isHighDensity()) {
			if (size == ImageSize2.LOGO_60) {
				murl.size = ImageSize.hdpi_small;
			} else {
				murl.size = ImageSize.hdpi_big;
			}

		} else {
			if (size == ImageSize2.LOGO_60) {
				murl.size = ImageSize.mdpi_small;
			} else {
				murl.size = ImageSize.mdpi_big;
			}
		}
	}

	/**
	 * Walks backwards so that removing by index does not skip the next entry. Matches by
	 * MediaUrl.equals. An empty url returns an empty list and leaves every entry in place.
	 */
	private List takePendingViews(MediaUrl murl) {
		List result = new ArrayList();
		if (!TextUtils.isEmpty(murl.url)) {
			for (int i = pendingViews.size() - 1; i > -1; i--) {
				PendingView pv = (PendingView) pendingViews.get(i);
				if (pv != null && murl.equals(pv.media)) {
					result.add(pv.view);
					pendingViews.remove(i);
				}

			}

		}
		return result;
	}

	/**
	 * Compares views by identity and stops at the first match, counting from the end. Null entries
	 * found before the match are dropped as well. Returns v unchanged.
	 */
	protected View removePendingView(View v) {
		if (v != null) {
			for (int i = pendingViews.size() - 1; i > -1; i--) {
				PendingView pv = (PendingView) pendingViews.get(i);
				if (pv == null) {
					pendingViews.remove(i);
				} else if (pv.view == v) {
					pendingViews.remove(i);
                    break;
				}
			}
		}
        return v;
	}

	/**
	 * Inserts the suffix before the last dot. For example, "p/a.jpg" with LOGO_60 becomes
	 * "p/a_a60x60.jpg". A name that already ends with the suffix, a url with no dot, or a url
	 * whose only dot is at index 0 comes back as it was.
	 */
	public String addSizeSuffix(String url, ImageSize2 size) {
		if (url == null || size == null) {
			return url;
		}
		int index = url.lastIndexOf(".");
		if (index > 0) {
			String newUrl = url.substring(0, index);
			if (!newUrl.endsWith(size.suffix)) {
				StringBuilder sb = new StringBuilder(url.length() + 10);
				sb.append(newUrl).append(size.suffix).append(url.substring(index, url.length()));
				return sb.toString();
			}
		}
		return url;

	}

	/**
	 * Entries in pendingViews are not cleared here.
	 */
	public void cancelAll() {
		ImageUtil.getInstance().unregisterActivity(requestId);
	}



	/**
	 * Dropping the view's earlier pending entry keeps a finished download of an older url from
	 * drawing into a recycled view.
	 */
	public void displayPicture(View imageView, MediaUrl murl, int placeHolderResId) {
		if (imageView == null)
			return;
		removePendingView(imageView);

		// An absent url shows the placeholder under setImageOrClear's rules and enqueues nothing.
		if (murl == null || TextUtils.isEmpty(murl.url)) {
			setImageOrClear(imageView, placeHolderResId);
			return;
		}
		// Overwrites any handler the MediaUrl already carried, so the callback reaches this
		// loader.
		murl.handler = new WeakReference(handler);
		try {
			Bitmap bmp = ImageUtil.getInstance().getBitmap(requestId, imageView, murl);
			if (bmp != null) {
				// A view tagged "BG" receives the bitmap as its background; any other view
				// receives it through showBitmap.
				if (imageView.getTag() != null && imageView.getTag().equals("BG") && bmp != null) {
					imageView.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bmp));
				} else if (bmp != null) {
					showBitmap(imageView, bmp, murl);
				}
			} else {
				// RECORD media gets no placeholder. When it is already cached, this view is not
				// added, and only views already pending on the same media are refreshed.
				if (murl.source == ImageSource.RECORD) {
					if (ImageUtil.getInstance().hasCache(murl)) {
						refreshPendingViews(murl);
					} else {
						pendingViews.add(new PendingView(murl, imageView));
						queue.enqueue(murl);
					}

				} else {
					// Other sources show the placeholder, as a background for "BG" views, then
					// wait in pendingViews until the download is handled.
					PendingView pv = null;
					if (imageView.getTag() != null && imageView.getTag().equals("BG")) {
						imageView.setBackgroundResource(placeHolderResId);
					} else {
						setImageOrClear(imageView, placeHolderResId);
					}
					pv = new PendingView(murl, imageView);

					pendingViews.add(pv);
					queue.enqueue(murl);
				}

			}
		} catch (Exception e) {
			// Errors are printed and swallowed, so the view keeps whatever state it reached.
			e.printStackTrace();
		}
	}



	/**
	 * Works on a new MediaUrl with mode 2 and circle-style placeholders. For example, LOGO_60
	 * selects the small column and every other size selects the big one.
	 */
	public void displayDefaultLogo(View imageView, MediaUrl murl, ImageSize2 size) {
		MediaUrl newUrl = null;
		if (murl != null) {
			newUrl = new MediaUrl(murl);
			newUrl.mode = 2;
		}
		int genderIndex = (murl != null) ? murl.genderIndex : Gender.MALE.size();

		int sizeIndex = (size == ImageSize2.LOGO_60) ? 1 : 0;
		int placeHolderResId = placeholderIds[1][sizeIndex][genderIndex];

		this.displayWithFallback(imageView, newUrl, size, placeHolderResId);
	}


	/**
	 * Step-style placeholders. Any gender other than FEMALE, including null, selects male. For
	 * example, FEMALE with LOGO_94 gives icon_step_head_female_big.
	 */
	@Override
	public void displayUserAvatar(View imageView, MediaUrl murl, Gender gender, ImageSize2 size) {
		MediaUrl newUrl = null;
		if (murl != null) {
			newUrl = new MediaUrl(murl);
			newUrl.mode = 1;
			setDensityFolder(size, newUrl);
		}
		int genderInt = (gender == Gender.FEMALE) ? 1 : 0;

		int sizeIndex = (size == ImageSize2.LOGO_60) ? 1 : 0;
		int placeHolderResId = placeholderIds[0][sizeIndex][genderInt];

		this.displayWithFallback(imageView, newUrl, size, placeHolderResId);
	}

	/**
	 * Only the url of a non-FILE murl is kept. It is rebuilt as a URL source with the size suffix,
	 * and the object's other fields are not passed on.
	 */
	@Override
	public void displayMedia(View imageView, MediaUrl murl, ImageSize2 size, int placeHolderResId) {
		if (murl == null || murl.source == ImageSource.FILE) {
			displayPicture(imageView, murl, placeHolderResId);
		} else {
			displayUrlWithSize(imageView, murl.url, size, placeHolderResId);
		}
	}

	/**
	 * A null actor shows the male placeholder with no image request.
	 */
	@Override
	public void displayActorAvatar(View imageView, KxActor actor, ImageSize2 size) {
		Gender gender = (actor == null) ? Gender.MALE : actor.getGender();
		MediaUrl avatar = (actor == null) ? null : actor.getAvatar();
		displayUserAvatar(imageView, avatar, gender, size);
	}

	/**
	 * No size suffix is added here, unlike displayUrlWithSize.
	 */
	@Override
	public void displayUrl(View imageView, String url, int ph) {
		MediaUrl murl = new MediaUrl(true,handler, url, ImageSource.URL);
		this.displayPicture(imageView, murl, ph);
	}

	@Override
	public void displayUrlWithSize(View imageView, String url, ImageSize2 size, int ph) {
		url = addSizeSuffix(url, size);
		MediaUrl murl = new MediaUrl(handler, url, ImageSource.URL);
		try {
			this.displayPicture(imageView, murl, ph);
		} catch (Exception e) {
			Logger.i("displayUrlPicture", "url=" + url + "\n ImageSize=" + size.suffix);
			Logger.e("displayUrlPicture", "", e);
		}
	}

	/**
	 * For RECORD media, state 1 starts playback and moves to 2, and any other state resets to 0.
	 * Views with no tag are skipped. For other media the bitmap is fetched again, and a null
	 * result leaves the view unchanged.
	 */
	protected void refreshPendingViews(MediaUrl murl) {
		for (Object pv : takePendingViews(murl)) {
			View imageView = (View) pv;
			if (imageView != null) {
				Logger.d("imagedownloader", "getBitmap from updateImage:"+murl.toString());
				if (murl.source == ImageSource.RECORD) {

					if (null != imageView.getTag()) {
						RecordState state = (RecordState) imageView.getTag();
						if (state.getState() == 1)
						{
							VoiceRecorder.getInstance().startPlayback(murl.url);
							state.setState(2);
							imageView.setTag(state);
						} else {
							state.setState(0);
							imageView.setTag(state);
						}
					}
				} else {
					Bitmap bmp = ImageUtil.getInstance().getBitmap(requestId,imageView, murl);
					if (imageView.getTag() != null && imageView.getTag().equals("BG") && bmp != null) {
						imageView.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bmp));

					} else if (bmp != null) {

						showBitmap(imageView, bmp, murl);

					}

				}

			}
		}

	}

	/**
	 * Pending entries stay in the list after the handler is removed.
	 */
	public void detachHandler() {
		queue.removeHandler(handler);
	}

	/**
	 * Placeholder 0 means a view with no url keeps its current image.
	 */
	public void displayThumbnail(View imageView, MediaUrl murl, ImageSize2 size) {
		MediaUrl newUrl = null;
		if (murl != null) {
			newUrl = new MediaUrl(murl);
			newUrl.mode = 2;
			newUrl.suffix = "80_80";
		}
		this.displayWithFallback(imageView, newUrl, size, 0);

	}


	/**
	 * Only URL-source media get the size suffix, and it is written into murl.url itself.
	 */
	@Override
	public void displayWithFallback(View imageView, MediaUrl murl,
			ImageSize2 size, int ph) {
		if (murl != null && murl.source == ImageSource.URL) {
			murl.url = addSizeSuffix(murl.url, size);
		}
		this.displayPicture(imageView, murl, ph);
	}

	/**
	 * actor must not be null, because getAvatar is called on it directly. Uses circle-style
	 * placeholders like displayDefaultLogo.
	 */
	@Override
	public void displayActorLogo(View imageView, KxActor actor, ImageSize2 size) {
		MediaUrl murl = null;
		if (actor.getAvatar() != null) {
			murl = new MediaUrl(actor.getAvatar());
			murl.mode = 2;
		}

		int genderIndex = (actor.getGender() == Gender.FEMALE) ? 1 : 0;

		int sizeIndex = (size == ImageSize2.LOGO_60) ? 1 : 0;
		int placeHolderResId = placeholderIds[1][sizeIndex][genderIndex];

		this.displayWithFallback(imageView, murl, size, placeHolderResId);

	}

	/**
	 * Uses the MOBILE_PHOTO source and adds no size suffix.
	 */
	public void displayMobilePhoto(View imageView, String url, int ph) {
		MediaUrl murl = new MediaUrl(handler, url, ImageSource.MOBILE_PHOTO);
		this.displayPicture(imageView, murl, ph);
	}



	/**
	 * actor must not be null. Like displayThumbnail, placeholder 0 keeps the current image when
	 * there is no avatar.
	 */
	public void displaySmallActorLogo(View imageView, KxActor actor, ImageSize2 size) {
		MediaUrl murl = null;
		if (actor.getAvatar() != null) {
			murl = new MediaUrl(actor.getAvatar());
			murl.mode = 2;
			murl.suffix = "80_80";
		}

		this.displayWithFallback(imageView, murl, size, 0);
	}

}
