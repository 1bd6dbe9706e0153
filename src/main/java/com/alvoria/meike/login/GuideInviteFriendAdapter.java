/*
 * ArrayAdapter over the invite activity's friend list that draws each InvitedUser with a
 * FriendItemHolder. getView inflates a row only when no convertView is offered, and stores the new
 * holder as the row's tag. Otherwise it reuses the tagged holder, then binds the friend so the
 * checkbox and name color follow its selected state.
 */
package com.alvoria.meike.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.alvoria.meike.R;
import com.alvoria.meike.api.request.InvitedUser;

import java.util.ArrayList;

class GuideInviteFriendAdapter extends ArrayAdapter {

	final GuideInviteMeFriendActivity activity;
	
    private Context context = null;
    
    /**
     * The same list object is also handed to the superclass, which getItem reads from.
     */
    private ArrayList friends = null;
    
    public GuideInviteFriendAdapter (GuideInviteMeFriendActivity activity, Context context, int textViewResourceId, ArrayList objects) {
        super(context, textViewResourceId, objects);
        this.activity = activity;
        this.context = context;
        friends = objects;
    }
    
    //得到长度.
    public int getCount() {
        // A null list reports zero rows.
        return friends == null ? 0 : friends.size();
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        // A position outside the list returns convertView unchanged, which may be null.
        if(position < 0 || position >= friends.size())
            return convertView;
        
        final InvitedUser friend = (InvitedUser) getItem(position);
     
        FriendItemHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.guide_invite_me_friend_item, null);
            holder = new FriendItemHolder(this, convertView);
            convertView.setTag(holder);
        } else {
        	// Every recycled row was inflated in this method, so its tag is always a
        	// FriendItemHolder.
        	holder = (FriendItemHolder) convertView.getTag();
        }

        holder.bind(friend);

        return convertView;
        
    }
}
