/*
 * Package-private class with no fields or methods.
 */
package com.alvoria.view;

class ViewPlaceholder {

}
