/*
 * Toggles the chat footer between the smiley panel and the soft keyboard, swapping the switch
 * button's icon each time.
 */
package com.alvoria.meike.chatting;

import android.view.View;

import com.alvoria.log.UiUtil;
import com.alvoria.meike.R;

/**
 * 在表情面板和软键盘之间切换的点击监听器。
 */
class ToggleFacePanelListener implements View.OnClickListener {

    final ChatFooter footer;

    ToggleFacePanelListener(ChatFooter footer) { this.footer = footer; }

    @Override
    public void onClick(View v) {
        // Opening the panel focuses the edit box and hides the keyboard. Closing it hides the
        // panel, then shows the keyboard for the edit box, requesting focus both before and after.
        if (footer.smileyPanel.getVisibility() != View.VISIBLE) {
            footer.contentEdit.requestFocus();
            footer.activity.hideSoftInput();
            footer.smileyPanel.setVisibility(View.VISIBLE);
            footer.switchButton.setImageResource(R.drawable.type_keyboard_btn);
        } else {
            footer.smileyPanel.setVisibility(View.GONE);
            footer.contentEdit.requestFocus();
            UiUtil.showSoftInput2(footer.activity, footer.contentEdit);
            footer.contentEdit.requestFocus();
            footer.switchButton.setImageResource(R.drawable.type_face_btn);
        }
    }
}
