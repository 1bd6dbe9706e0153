/*
 * Turns finished friend_add and friend_ignore tasks, delivered through tabData, into row states
 * for RequestListController. It derives a state from the task type, the result code and, for adds,
 * the result's faceid. It then lets removeItem apply that state and redraws when something changed
 * or the task failed.
 */
package com.alvoria.meike.message;

import android.os.Message;
import android.text.TextUtils;

import com.alvoria.engine.EngineResult;
import com.alvoria.meike.task.ActionType;
import com.alvoria.meike.task.Task;
import com.alvoria.meike.task.TaskQueue;
import com.alvoria.user.FaceType;
import com.alvoria.user.UserManager;

class RequestMessageHandler extends MessageHandler {

    final RequestListController controller;

    RequestMessageHandler(RequestListController requestListController) {
        controller = requestListController;
    }

    @Override
    public void handle(Message msg) {
        if (msg.obj instanceof Task) {
            Task task = (Task) msg.obj;
            EngineResult res = task.getResult();// 获取操作结果
            if (res != null) {
                // 判断是否成功
                boolean taskSuccess = res.code == 1;
                // 获取快邮ID
                String newsid = (String) res.getParams().get("newsid");
                if (!TextUtils.isEmpty(newsid)) {
                    // States: 0 means failure. A friend_add success gives 1 when faceid equals the
                    // current user's NORMAL face id, otherwise 2; any other type's success gives
                    // 3. For example, NORMAL id 7 with faceid "7" and code 1 gives 1, and faceid
                    // "9" gives 2.
                    int itemState = 0;
                    // 判断操作类型并计算最终状态
                    if (task.getBizType() == ActionType.friend_add) {
                        String faceidParam = (String) res.getParams().get(
                                "faceid");
                        int faceid = Integer.parseInt(faceidParam);
                        itemState = (UserManager.getCurrentUser()
                                .getFaceIdByType(FaceType.NORMAL) == faceid ? (taskSuccess ? 1
                                : 0)
                                : (taskSuccess ? 2
                                        : 0));
                    } else {
                        itemState = taskSuccess ? 3 : 0;
                    }
                    // 取项目并更新数据
                    if (controller.removeItem(Long.parseLong(newsid), itemState)) {
                        controller.getAdapter().notifyDataSetChanged();
                    } else if (!taskSuccess) {
                        controller.activity.showToast(res.getMessage());
                        controller.getAdapter().notifyDataSetChanged();
                    }
                } else {
                    // A result without newsid cannot be matched to a row, so the task is dropped
                    // from the queue.
                    TaskQueue.getInstance().removeTask(task);
                }
            }
        }
    }
}
