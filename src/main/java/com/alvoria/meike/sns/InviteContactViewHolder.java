/*
 * Binds one friend row in the invite list. It chooses which of the description, status label,
 * action button and progress bar to show from the friend's relation and from whether the adapter
 * already holds the friend as selected. The two request paths, onInviteClick and
 * sendFriendRequest, first ask the adapter to validate the selection. They then start an
 * asynchronous request and add the friend to the selection, which redraws the row with only the
 * progress bar.
 */
package com.alvoria.meike.sns;

import android.view.View;
import android.widget.RelativeLayout;

import com.alvoria.meike.AppContext;
import com.alvoria.meike.KXApplication;
import com.alvoria.meike.R;
import com.alvoria.meike.friends.RecommendViewHolder;
import com.alvoria.meike.friends.api.FriendRequest;
import com.alvoria.meike.util.ViewUtils;
import com.alvoria.user.Friend;
import com.alvoria.user.RelationType;

class InviteContactViewHolder extends RecommendViewHolder {

    final InviteContactAdapter adapter;

    public InviteContactViewHolder(InviteContactAdapter adapter,
            AppContext host, View view) {
        super(host, view);
        this.adapter = adapter;
    }

    private void hideAllActions() {
        descView.setVisibility(View.GONE);
        addedView.setVisibility(View.GONE);
        addButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    private void showPendingLabel() {
        descView.setVisibility(View.GONE);
        addedView.setVisibility(View.GONE);
        addButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void bindInviteState(Friend friend) {
        descView.setVisibility(View.GONE);
        addedView.setVisibility(View.VISIBLE);
        addButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        // Invited friends get a wider label with the invited text: 70 by 18 dp, scaled by density
        // and truncated, so at density 1.5 it is 105 by 27 pixels.
        if (friend.getStatus() == RelationType.myinvites) {
            addedView.setText(R.string.friend_has_invite);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    (int) (70 * KXApplication.getInstance().density),
                    (int) (18 * KXApplication.getInstance().density));
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.setMargins(0, 0, 4, 0);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            addedView.setLayoutParams(lp);
        } else {
            // The description shows for every other relation here except myrequest.
            descView.setVisibility(friend.getStatus() == RelationType.myrequest
                    ? View.GONE : View.VISIBLE);
            descView.setText(R.string.friend_invite_friendtype);
            // For these relations the label keeps no text and is sized as an 18 dp square, inset
            // from the right by 10 dp.
            addedView.setText("");
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    (int) (18 * KXApplication.getInstance().density),
                    (int) (18 * KXApplication.getInstance().density));
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.setMargins(0, 0, ViewUtils.dipToScaledPx(adapter.context, 10), 0);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            addedView.setLayoutParams(lp);
        }
    }

    private void bindStrangerState(Friend friend) {
        RelationType relationType = friend.getStatus();
        addedView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);

        // Only true strangers get the add label and the stranger description; any other relation
        // reaching here gets the invite label and no description.
        boolean isStranger = relationType == RelationType.stranger;
        addButton.setText(isStranger
                ? R.string.friend_add : R.string.friend_invite);
        if (isStranger) {
            descView.setVisibility(View.VISIBLE);
            descView.setText(R.string.friend_invite_strangertype);
        } else {
            descView.setVisibility(View.GONE);
        }
        addButton.setOnClickListener(
                new FriendClickListener(this, isStranger, friend,
                    relationType));
    }

    final void onInviteClick(Friend friend) {
        if (adapter.validateSelection()) {
            FriendInviteRequest request = new FriendInviteRequest();
            // Invites go out by the friend's out uid under the adapter's action name, whereas
            // sendFriendRequest uses getUid.
            request.buildInviteParams(adapter.actionName, friend.getOutUid());
            request.requestAsyncSimple(adapter.context,
                    new FriendInviteCallback(this, friend));
            // Marking the friend selected right away makes the next bind show the pending progress
            // bar.
            adapter.addFriend(friend);
        }
    }

    public void bindFriendRow(int position, Friend friend) {
        nameView.setText(friend.getName());
        // The selection check comes first, so a selected friend shows the progress bar whatever
        // its relation.
        if (adapter.isSelected(friend)) {
            showPendingLabel();
        } else if (friend.getStatus() == RelationType.myrequest
                || friend.getStatus() == RelationType.myinvites
                || friend.getStatus() == RelationType.myfriends
                || friend.getStatus() == RelationType.requestme) {
            bindInviteState(friend);
        } else if (friend.getStatus() == RelationType.unknown) {
            // Unknown relations show no action; anything not matched above, such as stranger, gets
            // the add or invite button.
            hideAllActions();
        } else {
            bindStrangerState(friend);
        }
    }

    public void sendFriendRequest(final Friend friend) {
        if (adapter.validateSelection()) {
            FriendRequest request = new FriendRequest();
            request.buildParams(friend.getUid());
            request.requestAsyncSimple(adapter.context,
                    new FriendRequestCallback(this, friend));
            adapter.addFriend(friend);
        }
    }

}
