/*
 * On any touch, hides the keyboard and the footer's smiley panel, returning false so the touched
 * view still gets the event.
 */
package com.alvoria.meike.chatting;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸监听器：触摸时收起键盘和表情面板。
 */
class TouchHideListener implements View.OnTouchListener {

    final ActivityChatting chatting;

    TouchHideListener(ActivityChatting chatting) { this.chatting = chatting; }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        chatting.hideSoftInput();
        chatting.footer.hideSmileyPanel();
        return false;
    }
}
