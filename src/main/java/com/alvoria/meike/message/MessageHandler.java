package com.alvoria.meike.message;

import android.os.Message;

/**
 * 数据处理接口
 *
 */
public abstract class MessageHandler {
    /**
     * 数据处理
     * @param msg
     */
    public abstract void handle(Message msg);
}
