/*
 * Declares an empty package-private class that has no members at all.
 */
package com.alvoria.meike.sns;

class BlankPlaceholder {

}
