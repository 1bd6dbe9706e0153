/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.alvoria.meike.service;

class MessageServiceStub {
}
