/*
 * Rebuilds avatar history items from a Parcel through the item's Parcel constructor and supplies
 * typed arrays, so item lists can pass between Android components.
 */
package com.alvoria.meike.profile;

import android.os.Parcel;
import android.os.Parcelable;

final class AvatarHistoryItemCreator implements Parcelable.Creator<ProfileHeaderRender.AvatarHistoryItem> {

    @Override
    public ProfileHeaderRender.AvatarHistoryItem createFromParcel(Parcel source) {
        return new ProfileHeaderRender.AvatarHistoryItem(source);
    }

    @Override
    public ProfileHeaderRender.AvatarHistoryItem[] newArray(int size) {
        return new ProfileHeaderRender.AvatarHistoryItem[size];
    }
    
}
