/*
 * Single-method hook; ActivityBumpFriend implements it to start a lookup and the unread poll.
 */
package com.alvoria.meike.friends.bump;

public interface Refreshable {
    public void refresh();
}
