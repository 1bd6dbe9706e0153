/*
 * Empty class with no fields or methods; its instances carry no state.
 */
package com.alvoria.meike.chatting.engine;

public class ChatPlaceholder {
}
