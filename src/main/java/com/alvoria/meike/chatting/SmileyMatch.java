/*
 * Returned by EmoticonManager.findMatch; ChatTextSpans uses index for the image and the length of
 * code for the span.
 */
package com.alvoria.meike.chatting;

/**
 * 表情匹配结果：index 为表情图标索引，code 为匹配到的表情代码。
 */
public class SmileyMatch {
    public int index = 0;
    public String code = null;

    SmileyMatch() {}
}
