/*
 * Cycles through bitmap frames as a timed animation centred on a map pixel. Each onStep advances
 * the frame and asks the owner's overlays to invalidate the last drawn area. draw then places a
 * frame around the given pixel.
 */
package com.sydedex.mapapi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

class AnimatedBitmapOverlay extends TimedTask {

    private Bitmap[] frames;

    /**
     * Sized from the first frame, so the other frames are expected to match it. draw re-centres it
     * on each call, and onStep invalidates it.
     */
    private Rect frameBounds;

    private int frameIndex;

    private MapEngine owner;

    public AnimatedBitmapOverlay(int interval, int count, MapEngine owner,
            Bitmap[] frames) {
        super(interval, count);
        this.frames = frames;
        this.frameBounds = new Rect(0, 0, frames[0].getWidth(), frames[0]
                .getHeight());
        frameIndex = 0;
        this.owner = owner;
    }

    public int getFrameWidth() {
        return frames[0].getWidth();
    }

    public int getFrameHeight() {
        return frames[0].getHeight();
    }

    public void draw(Canvas c, int x, int y) {
        int bw = frameBounds.width() / 2, bh = frameBounds.height() / 2;
        frameBounds.set(x - bw, y - bh, x + bw, y + bh);

        frameIndex++;
        if (frameIndex >= frames.length) {
            frameIndex = 0;
        }
        c.drawBitmap(frames[frameIndex], frameBounds.left, frameBounds.top,
                null);
    }

    @Override
    protected void onStep() {
        frameIndex++;
        if (frameIndex >= frames.length) {
            frameIndex = 0;
        }

        owner.overlays.invalidateRegion(frameBounds.left, frameBounds.top,
                frameBounds.right, frameBounds.bottom);
    }

    @Override
    protected void onFinish() {
    }

}
