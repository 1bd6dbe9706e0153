/*
 * Receives smiley panel actions and applies them to the footer's edit box. Type 0 inserts the
 * smiley code at position, and type 1 inserts the emoji code at position. Type 4 deletes one
 * character by sending a DEL key down and up through the edit box's input connection. Other types,
 * and the url argument, are ignored.
 */
package com.alvoria.meike.chatting;

import android.view.KeyEvent;

import com.alvoria.log.Logger;
import com.alvoria.meike.views.EmojiResources;
import com.alvoria.meike.views.KXEditText;

/**
 * 表情面板回调：向输入框插入表情文本或发送删除键事件。
 */
final class FooterInputListener implements SmileyInsertCallback {
    private static final String TAG = FooterInputListener.class.getName();
    private ChatFooter footer=null;

    FooterInputListener(ChatFooter _footer){
        footer=_footer;
    }

    @Override
    public final void onSmileyAction(int type, int position, String url) {
        KXEditText edit = ChatFooter.getContentEdit(footer);
        switch(type){
            case 0 :{
                try{
                    // position indexes the code array directly. An out-of-range position throws,
                    // the catch only logs it, and nothing is inserted.
                    String[] names = EmoticonManager.getSmileyCodes(ChatFooter.getActivity(footer));
                    edit.insertText(names[position]);
                }
                catch(Exception e){
                    Logger.error(TAG,"",e);
                }
            }
            break;
            case 1 :{
                try{
                    String[] codes = EmojiResources.getEmojiCodes(ChatFooter.getActivity(footer));
                    edit.insertText(codes[position]);
                }
                catch(Exception e){
                    Logger.error(TAG,"",e);
                }
            }
            break;
            case 4 : {
                // Both down and up events are sent so that the input connection sees a complete
                // key press, as a single backspace would give.
                KeyEvent keyEvent1=new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_DEL);
                edit.getInputConnection().sendKeyEvent(keyEvent1);
                keyEvent1=new KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_DEL);
                edit.getInputConnection().sendKeyEvent(keyEvent1);
            }
            break;
            default :
                break;
        }
    }
}
