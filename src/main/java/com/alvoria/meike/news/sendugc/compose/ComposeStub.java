/*
 * Empty public class with no fields, constructors or methods.
 */
package com.alvoria.meike.news.sendugc.compose;

public class ComposeStub {
}
