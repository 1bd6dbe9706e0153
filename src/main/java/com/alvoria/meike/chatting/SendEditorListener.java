/*
 * Makes the keyboard's send action behave like a tap on the footer's send button.
 */
package com.alvoria.meike.chatting;

import android.view.KeyEvent;
import android.widget.TextView;

class  SendEditorListener implements android.widget.TextView.OnEditorActionListener {

    @Override
    public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        boolean flag;
        // 4 is EditorInfo.IME_ACTION_SEND; other actions return false so the default handling
        // runs.
        if (i != 4)
            flag = false;
        else
        {
            footer.sendButton.performClick();
            flag = true;
        }
        return flag;
    }

   SendEditorListener(ChatFooter chatfooter)
    {
        footer = chatfooter;
    }

    final ChatFooter footer;
}
