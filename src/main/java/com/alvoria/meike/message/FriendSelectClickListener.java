/*
 * Opens friend selection, starting it from the parent activity when the message screen was reached
 * through the navigator.
 */
package com.alvoria.meike.message;

import android.view.View;

import com.alvoria.meike.friends.ActivityFriendsSelect;

class FriendSelectClickListener
    implements android.view.View.OnClickListener
{

    final ActivityMessageMain activity;

    FriendSelectClickListener(ActivityMessageMain activitymessagemain)
    {
        activity = activitymessagemain;
    }

    public void onClick(View view)
    {
        ActivityFriendsSelect.start(activity.fromNavigator ? activity.getParent() : activity);
    }
}
