/*
 * Static helpers that connect tasks, database tables and request classes. They load, store and
 * delete tasks with their parameters, and map an action type to its request object or group
 * subclass. They also derive display data from task parameters: an icon, a thumbnail and the
 * acting face. The display helpers fall back to 0, null or the default face when a parameter is
 * missing or malformed.
 */
package com.alvoria.meike.task;

import android.database.Cursor;
import android.text.TextUtils;

import com.alvoria.db.DatabaseManager;
import com.alvoria.engine.BaseEngine;
import com.alvoria.log.IoUtils;
import com.alvoria.log.Logger;
import com.alvoria.meike.MediaUrl;
import com.alvoria.meike.ImageSource;
import com.alvoria.meike.comment.AddCommentRequest;
import com.alvoria.meike.chatting.engine.SendMessageRequest;
import com.alvoria.meike.friends.api.AdjustFriend;
import com.alvoria.meike.friends.api.AgreeFriend;
import com.alvoria.meike.news.NewsKind;
import com.alvoria.meike.news.footprint.NewsViewHelper;
import com.alvoria.meike.news.sendugc.api.SendPhotoRequest;
import com.alvoria.meike.news.sendugc.api.SendUgcRequest;
import com.alvoria.meike.profile.IgnoreFriendRequest;
import com.alvoria.meike.set.userapi.SetCoverRequest;
import com.alvoria.user.KxActor;
import com.alvoria.user.UserManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class TaskHelper {
    /**
     * Rows that readTask turns into null are skipped. On an error, the tasks read so far are
     * returned, and the cursor is always closed.
     */
    static ArrayList loadTasks() {
        ArrayList arrayList = new ArrayList();
        Cursor cursor = null;
        try {
            Task newTask;
            TaskTable chatTable = DatabaseManager.getTaskTable();
            cursor = chatTable.queryAll();
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    newTask = chatTable.readTask(cursor);
                    if (newTask != null) {
                        arrayList.add(newTask);
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        return arrayList;
    }

    static void saveTask(Task task) {
        storeTask(task, false);
    }

    static void updateTaskInfo(Task task) {
        // Rewrites only the parameter rows, not the task row.
        DatabaseManager.getTaskParameterTable().saveParams(task.taskId, task.params);
    }

    static void removeTask(Task task) {
        // Parameters, and for a group each sub-task, are removed only when the task row itself was
        // removed. Sub-tasks go through this same method recursively.
        if (DatabaseManager.getTaskTable().removeTask(task)) {
            DatabaseManager.getTaskParameterTable().deleteByTaskId(task.taskId);
            if (task instanceof GroupTask) {
                Iterator it = ((GroupTask) task).getTasks().iterator();
                while (it.hasNext()) {
                    removeTask((Task) it.next());
                }
            }
        }
    }

    /**
     * Any type not listed throws IllegalArgumentException. Task.runStep catches it, and the
     * attempt fails with a null result.
     */
    static BaseEngine createOperation(ActionType bizType) {
        BaseEngine operation;
        switch (bizType) {
            case friend_move:
                operation = new AdjustFriend();
                break;
            case friend_add:
                operation = new AgreeFriend();
                break;
            case friend_ignore:
                operation = new IgnoreFriendRequest();
                break;
            case add_action:
                operation = new SendUgcRequest();
                break;
            case send_primate_mail:
                operation = new SendMessageRequest();
                break;
            case add_comment:
                operation = new AddCommentRequest();
                break;
            case add_photo:
                operation = new SendPhotoRequest();
                break;
            case set_cover:
                // Cover and logo share one request class, told apart by the name passed in.
                operation = new SetCoverRequest("setcover");
                break;
            case set_logo:
                operation = new SetCoverRequest("setlogo");
                break;
            default:
                throw new IllegalArgumentException("not supported BizzType:" + bizType);
        }
        return operation;
    }

    static GroupTask createGroupTask(ActionType actionType) {
        // Only multi_pics has a group subclass; every other type returns null.
        if (ActionType.multi_pics == actionType) {
            return new MultiPicsParams();
        }
        return null;
    }

    static void storeTask(Task task, boolean needsDelete) {
        // Parameters are saved under this task's own id only.
        DatabaseManager.getTaskTable().saveTaskTree(task, needsDelete);
        DatabaseManager.getTaskParameterTable().saveParams(task.taskId, task.params);
    }

    public static int dispatchType(Task task) {
        // The type param is parsed as an integer NewsKind code, and go is shown as where. A
        // missing or non-numeric value, or any failure in the lookup, gives icon 0 after logging.
        Object paramAt = task.getParam("type");
        int icon;
        try {
            NewsKind fromCode = NewsKind.fromCode(Integer.valueOf(paramAt.toString()));
            if (NewsKind.go == fromCode) {
                fromCode = NewsKind.where;
            }
            icon = NewsViewHelper.getUgcTypeIcon(fromCode, 0);
        } catch (Exception e) {
            if (paramAt != null) {
                Logger.debug("queue", task.getBizType() + ", objType:" + paramAt.toString());
            } else {
                Logger.debug("queue", "" + task.getBizType());
            }
            e.printStackTrace();
            icon = 0;
        }
        return icon;
    }

    public static MediaUrl getUploadMedia(Task task) {
        // Only groups have a thumbnail. The first add_action step's ufile, given as a File or a
        // path string, becomes a file image with the 80_80 suffix; an empty path gives null.
        if (task instanceof GroupTask) {
            Task findTaskByType = ((GroupTask) task).findTaskByType(ActionType.add_action);
            if (findTaskByType != null) {
                Object paramAt = findTaskByType.getParam("ufile");
                String absolutePath = paramAt instanceof File ? ((File) paramAt).getAbsolutePath() : (String) paramAt;
                if (!TextUtils.isEmpty(absolutePath)) {
                    MediaUrl mediaUrl = new MediaUrl(absolutePath, ImageSource.FILE);
                    mediaUrl.suffix = "80_80";
                    return mediaUrl;
                }
            }
        }
        return null;
    }

    public static KxActor getCurrentFace(Task task) {
        KxActor c;
        // A missing or unparsable currentface falls back to the current user's default face.
        Object paramAt = task.getParam("currentface");
        try {
            c = UserManager.getCurrentUser().getFace(Integer.valueOf(paramAt.toString()).intValue());
        } catch (Exception e) {
            e.printStackTrace();
            c = UserManager.getCurrentUser().getDefaultFace();
        }
        return c;
    }

    public static String getTaskDesc(Task task) {
        return task.getDesc();
    }
}
