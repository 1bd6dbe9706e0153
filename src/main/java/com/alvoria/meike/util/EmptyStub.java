package com.alvoria.meike.util;

/**
 * 占位用
 */
public class EmptyStub {
}
