/*
 * Wraps a caller's TextWatcher and forwards every callback. After each change it enables the send
 * button only when the text holds something besides whitespace, and it switches the button's text
 * color to match.
 */
package com.alvoria.meike.chatting;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class  SendTextWatcher implements android.text.TextWatcher {

    @Override
    public final void afterTextChanged(Editable editable)
    {
        watcher.afterTextChanged(editable);
        // Trimming means input of only spaces or newlines counts as empty; for example, two spaces
        // keep sending disabled.
        if (TextUtils.isEmpty(editable.toString().trim()))
        {
            ChatFooter.getSendButton(footer).setEnabled(false);
            ChatFooter.getSendButton(footer).setTextColor(-2130706433);
        } else
        {
            ChatFooter.getSendButton(footer).setEnabled(true);
            ChatFooter.getSendButton(footer).setTextColor(-1);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        watcher.beforeTextChanged(charsequence, i, j, k);
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        watcher.onTextChanged(charsequence, i, j, k);
    }

     SendTextWatcher(ChatFooter chatfooter, TextWatcher textwatcher)
    {
        watcher = null;
        footer = null;
        footer = chatfooter;
        watcher = textwatcher;
        // The button starts disabled, which matches an empty field before any edit.
        ChatFooter.getSendButton(footer).setEnabled(false);
    }

    private TextWatcher watcher;
    private ChatFooter footer;
}
