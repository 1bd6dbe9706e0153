package com.alvoria.meike.chatting;

/**
 * 表情网格数据项。
 */
public class SmileyItem{
}
