/*
 * Maps six private-use character blocks onto consecutive smiley indexes starting at 0, and returns
 * -1 for any other char.
 */
package com.alvoria.meike.chatting;

import java.util.regex.Pattern;

/**
 * 聊天表情编码映射：把私有区 emoji 字符映射为表情序号，不是表情字符时返回 -1。
 */
public final class EmojiCharMapper {

    private EmojiCharMapper() {}

    private static Pattern pattern = null;

    public static int toSmileyIndex(char ch) {
        // Each block continues where the previous one ended: 0xE001 to 0xE05A gives 0 to 89 and
        // 0xE101 gives 90. For example, 0xE302 maps to 263 + 1 = 264.
        if (ch >= '\ue001' && ch <= '\ue05a') return ch - 0xe001;
        if (ch >= '\ue101' && ch <= '\ue15a') return ch + 90 - 0xe101;
        if (ch >= '\ue201' && ch <= '\ue253') return ch + 180 - 0xe201;
        if (ch >= '\ue301' && ch <= '\ue34d') return ch + 263 - 0xe301;
        if (ch >= '\ue401' && ch <= '\ue44c') return ch + 340 - 0xe401;
        if (ch >= '\ue501' && ch <= '\ue537') return ch + 416 - 0xe501;
        return -1;
    }
}
