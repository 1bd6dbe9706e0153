/*
 * Answers the add-friend question: the plain answer sends the friend request with the user's
 * FAKE_NAME_A face, and the answer with state sends it with the NORMAL face. Both then dismiss the
 * header's popup.
 */
package com.alvoria.meike.profile;

import com.alvoria.meike.views.YesnoListener;
import com.alvoria.meike.views.YesnoQuestionView;
import com.alvoria.meike.views.YesnoState;
import com.alvoria.user.FaceType;
import com.alvoria.user.UserManager;

class YesnoDialogListener implements YesnoListener {
    
    final ProfileHeaderRender header;
    
    YesnoDialogListener(ProfileHeaderRender header) {
        this.header = header;
    }

    @Override
    public void onAnswer(YesnoQuestionView view, int answer) {
        // 保 留身份
        header.requestFriend(UserManager.getCurrentUser().getFaceIdByType(FaceType.FAKE_NAME_A));
        // Dismissed only after the request is issued; the answer and state values are never read.
        header.addFriendPopup.dismiss();
    }

    @Override
    public void onAnswerWithState(YesnoQuestionView view, int answer,
            YesnoState state) {
        // 正常态
        header.requestFriend(UserManager.getCurrentUser().getFaceIdByType(FaceType.NORMAL));
        header.addFriendPopup.dismiss();
    }
    
}
