/*
 * Binds a voice record row: a play/stop button, a progress bar, a duration label, an optional
 * sub-content area and a divider. bindRecord stores the record and keeps a RecordState in the
 * layout's tag. It then checks VoiceRecorder's current playing path: a match shows the stop icon
 * and adds progressHandler to dispatchers 8111 and 8112; otherwise it shows play and removes the
 * handler. progressHandler is created in bindViews.
 */
package com.alvoria.meike.news.widget;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvoria.log.Logger;
import com.alvoria.meike.AppContext;
import com.alvoria.meike.ImageSource;
import com.alvoria.meike.MediaUrl;
import com.alvoria.meike.R;
import com.alvoria.meike.news.RecordUGC;
import com.alvoria.meike.record.RecordState;
import com.alvoria.meike.record.VoiceRecorder;
import com.alvoria.meike.views.introview.IntroItem;
import com.alvoria.meike.views.introview.RichTextHelper;

/** Shows a voice record with play/stop button, progress and optional sub content. */
public class RecordHolder extends BaseHolder {

    /** Data. */
    RecordUGC record;

    /* UI */
    /** The layout contains play/stop button and time info. */
    View recordLayout;
    /** If exists this is the layout contains sub content. */
    private View subLayout;

    private ImageView playStopButton;
    private ProgressBar progressBar;
    private TextView durationText;
    private TextView subContentText;

    private View divider;
    private ImageView loadingIcon;

    /* Methods */

    public RecordHolder(AppContext app, Context context, int layoutId) {
        super(app, context, layoutId);
    }

    public RecordHolder(AppContext app, Context context, View root) {
        super(app, context, root);
    }

    // Duration updater.

    private boolean animating = false;
    /**
     * Built on the first setLoadingVisible call and reused after that.
     */
    private TranslateAnimation loadingAnimation;

    private Handler progressHandler;

    /** Duration updater operations. */
    final void unregisterProgress() {
        // Removes the handler from both dispatchers that registerProgress adds it to.
        VoiceRecorder.getInstance().getDispatcher(8112).removeHandler(progressHandler);
        VoiceRecorder.getInstance().getDispatcher(8111).removeHandler(progressHandler);
    }

    /** Update progress from the playback position. */
    void updateProgress(int msec) {
        // 刷新progressbar
        int percent = (int) (msec / 10.0f / record.getPlaytime());
        // The value comes from msec / 10 / playtime, which is a percentage when playtime is in
        // seconds. Example: 3000 ms into a 6-second record gives 3000 / 10 / 6 = 50. A playtime of
        // 0 makes the float division infinite, and the int cast turns that into Integer.MAX_VALUE.
        setProgress(percent);
    }

    /** Duration updater operations. */
    final void registerProgress() {
        // Adds the same handler to both dispatchers. bindRecord calls this only when this record
        // is the one playing.
        VoiceRecorder.getInstance().getDispatcher(8112).addHandler(progressHandler);
        VoiceRecorder.getInstance().getDispatcher(8111).addHandler(progressHandler);
    }

    /** Duration updater operations. */
    private void setProgress(int progress) {
        // show progress
        Logger.debug("record", "progress:" + progress);
        progressBar.setProgress(progress);
    }

    @Override
    public void bindViews(Context context, View root) {
        if (root != null) {
            // The root must contain both record_main_layout and record_sub_layout, because their
            // children are looked up without null checks.
            recordLayout = root.findViewById(R.id.record_main_layout);
            playStopButton = (ImageView) recordLayout.findViewById(R.id.record_playstop_imageview);
            progressBar = (ProgressBar) recordLayout.findViewById(R.id.record_player_progressbar);
            durationText = (TextView) recordLayout.findViewById(R.id.record_player_second_textview);
            loadingIcon = (ImageView) recordLayout.findViewById(R.id.record_player_loading);

            subLayout = root.findViewById(R.id.record_sub_layout);
            subContentText = (TextView) subLayout.findViewById(R.id.record_subcontent);

            divider = root.findViewById(R.id.comment_item_devider);

            // duration updater handler
            progressHandler = new RecordPlayHandler(this);
        }
    }

    /** Bind a record's state and duration to its view. It also handles play state
     * synchronization. This also sets view's click listener, so if you need to
     * change it, call recordLayout.setOnClickListener(...) right after this.
     * @param r A record. */
    public void bindRecord(RecordUGC r) {
        // 绑定record
        record = r;
        // load the record into the layout
        app.displayWithFallback(recordLayout, new MediaUrl(r.getUrl(), ImageSource.RECORD), null, 0);

        // set tag：状态和obj
        RecordState state;
        // One RecordState is made per layout and then reused through the tag, repointed at the new
        // record on each rebind.
        if (recordLayout.getTag() == null) {
            state = new RecordState(r);
        }
        else {
            state = (RecordState) recordLayout.getTag();
            state.setUgc(r);
        }

        // check playing state
        String playingPath = VoiceRecorder.getInstance().getPlayingPath();
        // The playing path is compared to the record URL ignoring case. A match means this record
        // is already playing, so the row picks up progress updates again.
        if (playingPath != null && playingPath.equalsIgnoreCase(r.getUrl())) {
            // playing
            registerProgress();
            state.setState(2);
            setPlayState(true);
        }
        else {
            // not play
            unregisterProgress();
            setPlayState(false);
            state.setState(0);
        }
        // Stored back in the tag, where the next bindRecord finds it.
        recordLayout.setTag(state);

        // playstop
        recordLayout.setOnClickListener(new RecordPlayClick(this));

        // duration info
        durationText.setText(String.valueOf(r.getPlaytime()) + "''");
    }

    /** Subcontent can be null. */
    public void showSubContent(IntroItem intro) {
        // Passes a null listener, so no click handler is attached to the sub-content.
        showSubContent(intro, null);
    }

    /** Show subcontent and bind listener. */
    public void showSubContent(IntroItem intro, View.OnClickListener listener) {
        // Sub-content shows only when the intro has at least one link. A null intro, or a null or
        // empty links list, hides the area.
        if (intro != null && intro.links != null && !intro.links.isEmpty()) {
            subLayout.setVisibility(View.VISIBLE);
            subLayout.setOnClickListener(listener);
            RichTextHelper.bindRichText(subContentText, intro);
        }
        else {
            subLayout.setVisibility(View.GONE);
        }
    }

    public void setLoadingVisible(boolean loading) {
        if (loadingAnimation == null) {
            // Slides the loading icon across one parent width horizontally, from 0 to 1, with no
            // vertical movement.
            loadingAnimation = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_PARENT, 0,
                    TranslateAnimation.RELATIVE_TO_PARENT, 1,
                    TranslateAnimation.RELATIVE_TO_PARENT, 0,
                    TranslateAnimation.RELATIVE_TO_PARENT, 0
                    );
            // Repeats from the start without end until clearAnimation is called below.
            loadingAnimation.setRepeatCount(TranslateAnimation.INFINITE);
            loadingAnimation.setRepeatMode(TranslateAnimation.RESTART);
        }
        if (loading) {
            loadingIcon.setVisibility(View.VISIBLE);
            loadingIcon.startAnimation(loadingAnimation);
        }
        else {
            // Clearing the animation stops the endless repeat before the icon is hidden.
            loadingIcon.clearAnimation();
            loadingIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Any play-state change also stops the loading indicator and resets the progress bar to 0.
     */
    public void setPlayState(boolean play) {
        // stop the loading indicator
        setLoadingVisible(false);

        playStopButton.setImageResource(play ? R.drawable.icon_dynamic_voice_stop
                : R.drawable.icon_dynamic_voice_play);
        setProgress(0);
    }

    public void setDividerVisible(boolean visible) {
        if (divider != null) {
            // GONE removes the divider's space, unlike CommentHolder, which uses INVISIBLE.
            divider.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
