/*
 * Empty package-private class; it declares no fields or methods.
 */
package com.alvoria.meike.set;

 class Placeholder {
}
