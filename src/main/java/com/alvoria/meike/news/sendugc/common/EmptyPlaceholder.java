package com.alvoria.meike.news.sendugc.common;

/**
 * 空占位
 */
class EmptyPlaceholder {

}
