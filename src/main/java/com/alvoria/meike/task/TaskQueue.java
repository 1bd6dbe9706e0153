/*
 * Keeps a single, shared list of tasks, reloaded from storage at creation, and runs them one at a
 * time on a worker thread. The worker sleeps on a lock until tasks are added or retried. Listeners
 * are weak references to Handlers, kept in two maps: by task ID (plus the special keys allKey and
 * queueKey) and by action type. Adding, removing and clearing tasks, along with the queue's own
 * task callbacks, become Messages that are copied out to the matching listeners.
 */
package com.alvoria.meike.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alvoria.engine.BaseEngine;
import com.alvoria.log.Logger;
import com.alvoria.meike.KXApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/*
 * 消息 what: 10001 任务列表变化, 10002 任务状态变化, 10003 任务进度
 * 10001 的 arg1: 1 新增, 2 移除, 3 清空, 4 重新加载
 */
public class TaskQueue implements TaskListener, Runnable {
	
	private static TaskQueue instance = null;

	/**
	 * Filled from storage once; changes to it elsewhere in this class synchronize on the list
	 * itself.
	 */
	private final ArrayList tasks;
	private Context context;
	/**
	 * Maps Long keys, meaning task IDs, allKey or queueKey, to lists of WeakReference<Handler>.
	 */
	private Map handlersByTask;
	private Map handlersByAction;
	/**
	 * lock and wakePending together keep a wakeUp that arrives while the worker is not waiting
	 * from being lost.
	 */
	private Object lock=new Object();
	private boolean wakePending = false;
	private boolean stopped = false;
	/**
	 * run keeps looping only while this field holds the current thread, so setting it to null or
	 * to a new thread makes the old worker leave its loop.
	 */
	private volatile Thread thread = null;
	public static long allKey = -2; //所有任务，用于更新任务列表
	public static long queueKey = -1; //发布任务

	public static TaskQueue getInstance() {
		if (instance == null) {
			instance = new TaskQueue();
		}
		return instance;
	}
	
	private TaskQueue() {
		super();
		handlersByTask = new HashMap();
		handlersByAction = new HashMap();
		clearQueue();
		tasks = TaskHelper.loadTasks();
		postMessage(null, 10001, 4); //重启没有完成的任务
		
		startThread();
	}

	/**
	 * Walks backwards so that removing cleared references does not skip entries. Each live Handler
	 * gets its own Message.obtain copy, because one Message can't be queued in more than one
	 * place.
	 */
	private synchronized void dispatchToTask(long key, Message msg) {
		ArrayList handlers = (ArrayList) handlersByTask.get(key);
		if (handlers != null) {
			for (int i = handlers.size() - 1; i >= 0; --i) {
				final WeakReference ref = (WeakReference) handlers.get(i);
				final Handler h = (Handler) ref.get();
				if (h != null) {
					h.sendMessage(Message.obtain(msg));
				} else {
					handlers.remove(i);
				}
			}
		}
	}

	private synchronized void dispatchToAction(ActionType key, Message msg) {
		ArrayList handlers = (ArrayList) handlersByAction.get(key);
		if (handlers != null) {
			for (int i = handlers.size() - 1; i >= 0; --i) {
				final WeakReference ref = (WeakReference) handlers.get(i);
				final Handler h = (Handler) ref.get();
				if (h != null) {
					h.sendMessage(Message.obtain(msg));
				} else {
					handlers.remove(i);
				}
			}
		}
	}

	/**
	 * Every message goes to queueKey listeners. A null task also goes to allKey; otherwise it goes
	 * to that task's ID and to its action type.
	 */
	private void postMessage(Task task, int obj, int type) {
		final Message msg = Message.obtain();
		msg.what = obj;
		msg.obj = task;
		msg.arg1 = type;

		dispatchToTask(TaskQueue.queueKey, msg);

		if (task == null) {
			dispatchToTask(TaskQueue.allKey, msg);
		} else {
			dispatchToTask(task.taskId, msg);
			dispatchToAction(task.bizType, msg);
		}
	}

	public static boolean isTaskMessage(Message msg) {
		if (msg == null) {
			return false;
		}
		return msg.what == 10001
				|| msg.what == 10002
				|| msg.what == 10003;
	}

	public static boolean isStartMessage(Message msg) {
		return isTaskListMessage(msg) && msg.arg1 == 4;
	}

	public static boolean isFinishedMessage(Message msg) {
		return msg != null
				&& msg.what == 10002
				&& msg.obj instanceof Task
				&& ((Task) msg.obj).isFinished();
	}

	/**
	 * A mask of 0 or less matches any task. Otherwise the bits must overlap: for example, a value
	 * of 4 against a mask of 6 gives 4&6=4, which matches.
	 */
	private static boolean matchesMask(Task t, int mask) {
		return mask <= 0 || t != null && (t.bizType.value & mask) > 0;
	}

	public static boolean isNewTaskMessage(Message msg) {
		return isTaskListMessage(msg) && msg.arg1 == 1;
	}

	public static boolean isRemovedMessage(Message msg) {
		return isTaskListMessage(msg) && msg.arg1 == 2;
	}

	public static boolean isStatusMessage(Message msg) {
		return msg != null
				&& msg.what == 10002
				&& msg.obj instanceof Task
				&& ((Task) msg.obj).isUploading();
	}

	public static boolean isTaskListMessage(Message msg) {
		return msg != null && msg.what == 10001;
	}

	public static boolean isOtherStatusMessage(Message msg) {
		return msg != null
				&& msg.what == 10002
				&& msg.obj instanceof Task
				&& ((Task) msg.obj).isFailed();
	}

	public static boolean isUpdateMessage(Message msg) {
		return isStatusMessage(msg)
				|| isTaskListMessage(msg) && msg.arg1 == 1;
	}

	private synchronized void removeTaskHandlers(long taskId) {
		handlersByTask.remove(Long.valueOf(taskId));
	}

	/**
	 * Returns the first task in list order that is not cancelled, not finished and not yet tried.
	 */
	private Task nextPendingTask() {
		Iterator it = tasks.iterator();
		while (it.hasNext()) {
			final Task t = (Task) it.next();
			if (!t.cancelled && !t.isFinished() && !t.hasTriedAtLeast(1)) {
				return t;
			}
		}
		return null;
	}
	
	/**
	 * Type 4 updates info that is already stored, while other types store the task. Either way,
	 * listeners then get a status message with arg1 -1.
	 */
	@Override
	public void onTaskAdded(Task task, int modifyType) {
		if(modifyType != 4)
			TaskHelper.storeTask(task, true);
		else 
			TaskHelper.updateTaskInfo(task);
		Logger.debug("queue","changeType:"+modifyType+","+task.taskId+",(p:"+task.parentTaskId+"),"+task.status+","+task.getFinishedStep()+"/"+task.getStepCount());
		postMessage(task, 10002, -1);
	}

	@Override
	public void onTaskChanged(Task task, int progress) {
		Logger.debug("queue","progress:"+progress+"task:"+task.groupMode+" ,"+task.bizType);
		postMessage(task, 10003, progress);
	}

	/**
	 * wakePending is cleared before the scan, so only wakeUps that come after this point can skip
	 * the wait. Exceptions, including an interrupted wait, are logged, and the method returns
	 * whatever t holds, which may be null.
	 */
	public Task takeNextTask() {
		Task t = null;
		try {
			synchronized (lock) {
				wakePending = false;
			}
			synchronized (tasks) {
				t = nextPendingTask();
			}
			if (t == null) {
				synchronized (lock) {
					Logger.debug("queue","queue is waiting!");
					// A wakeUp between the empty check and this wait is kept in wakePending, so
					// the wait is skipped. After waking it rescans without the tasks lock
					// and may still return null.
					if (!wakePending) {
						lock.wait();
					}
				}
				t = nextPendingTask();
			}
		} catch(Exception e) {
			e.printStackTrace();
			Logger.logThrowable("queue", "error:", e);
		}
		return t;
	}

	public long addTask(BaseEngine engine, ActionType type) {
		return addTask(engine, type, null, null);
	}

	public long addTask(BaseEngine engine, ActionType type, String desc) {
		return this.addTask(engine, type, null, desc);
	}

	/**
	 * 向单例的任务队列中添加任务
	 * 
	 * @param engine
	 * @param type
	 * @param handler
	 * @param desc
	 * @return taskId
	 */
	public long addTask(BaseEngine engine, ActionType type, Handler handler, String desc) {
		final Task t = Task.createTask(engine, type);
		t.setDesc(desc);
		return addTaskWithHandler(t, handler);
	}

	/**
	 * 添加任务，不注册Handler
	 * @return 任务ID
	 */
	public long submit(Task t) {
		return addTaskWithHandler(t, null);
	}

	/**
	 * After a stop, the thread field is cleared so that startThread makes a new worker. The task
	 * is saved before it joins the list. Its handler is registered before the "new" message is
	 * posted, so that handler gets it too. wakeUp runs after the list lock is released.
	 */
	public long addTaskWithHandler(Task t, Handler handler) {
		if (stopped) {
			thread = null;
			startThread();
		}
		synchronized (tasks) {
			TaskHelper.saveTask(t);
			tasks.add(t);
			if (handler != null) {
				addHandler(Long.valueOf(t.taskId), handler);
			}
			postMessage(t, 10001, 1);
		}
		wakeUp();
		return t.taskId;
	}

	public void retryFailedTask(Task task) {
		if (task != null && task.isFailed()) {
			retryTask(task.taskId);
		}
	}

	/**
	 * reset runs under the list lock, so the worker's scan sees either the old state or the reset
	 * one.
	 */
	public void retryTask(long taskId) {
		synchronized (tasks) {
			final Task t = findTask(taskId);
			if (t != null) {
				t.reset();
				wakeUp();
			}
		}
	}

	public void cancelTaskById(long taskId) {
		final Task t = findTask(taskId);
		removeTask(t);
	}

	/*
	 * 1.从列表中移除任务 2.从数据库存储中删除
	 */
	public void removeTask(Task task) {
		if (task != null) {
			synchronized (tasks) {
				task.cancel();
				if (tasks.remove(task)) {
					removeFromStore(task);
					postMessage(task, 10001, 2);
				}
			}
			if (task.hasTaskId()) {
				removeTaskHandlers(task.taskId);
			}
		}
	}

	/**
	 * Also drops the handler under allKey, matching the registration that addActionHandler makes
	 * there.
	 */
	public synchronized void removeActionHandler(Handler h, ActionType... types) {
		if (h != null && types != null) {
			for (ActionType actionType : types) {
				final ArrayList handlers = (ArrayList) handlersByAction.get(actionType);
				if (handlers != null) {
					for (int i = 0; i < handlers.size(); ++i) {
						final Handler handler = (Handler) ((WeakReference) handlers.get(i)).get();
						if (handler != null && handler.equals(h)) {
							handlers.remove(i);
						}
					}
				}
			}
			removeHandler(allKey, h);
		}
	}

	/**
	 * Each call adds new references, so a handler added twice gets every message twice.
	 * Registering under allKey sends it an immediate reload message if any tasks exist.
	 */
	public synchronized void addActionHandler(Handler h, ActionType... types) {
		if (h != null && types != null) {
			for (ActionType actionType : types) {
				ArrayList handlers = (ArrayList) handlersByAction.get(actionType);
				if (handlers == null) {
					handlers = new ArrayList();
				}
				handlers.add(new WeakReference(h));
				handlersByAction.put(actionType, handlers);
			}
			addHandler(Long.valueOf(allKey), h);
		}
	}

	public synchronized void removeHandler(long key, Handler h) {
		ArrayList l = (ArrayList) handlersByTask.get(key);
		if (l != null) {
			for (int i = 0; i < l.size(); ++i) {
				Handler h2 = (Handler) ((WeakReference) l.get(i)).get();
				if (h2 != null && h2.equals(h)) {
					l.remove(i);
				}
			}
		}
	}

	/**
	 * A new queueKey or allKey listener is sent a reload message (10001, arg1 4) straight away
	 * when the list is non-empty, so it can build its view without waiting for a change.
	 */
	public synchronized void addHandler(Long taskId, Handler h) {
		if (h != null) {
			ArrayList l = (ArrayList) handlersByTask.get(taskId);
			if (l == null) {
				l = new ArrayList();
			}
			l.add(new WeakReference(h));
			handlersByTask.put(taskId, l);
			if ((taskId == queueKey || taskId == allKey)
					&& tasks.size() > 0 && h != null) {
				final Message msg = Message.obtain();
				msg.what = 10001;
				msg.obj = null;
				msg.arg1 = 4;
				h.sendMessage(msg);
			}
		}
	}
	
	public void removeTaskHandler(Handler h) {
		removeHandler(TaskQueue.queueKey, h);
	}

    /**
     * Returns true only when a task that matches the mask is in the failed state.
     */
    public boolean hasTasksOf(ActionType... types) {
		int mask = 0;
		if (types != null) {
			for (ActionType actionType : types) {
				mask |= actionType.value;
			}
		}
		Iterator it = tasks.iterator();
		while (it.hasNext()) {
			final Task t = (Task) it.next();
			if (matchesMask(t, mask) && t.isFailed()) {
				return true;
			}
		}
		return false;
    }

    /**
     * Finding an uploading or waiting task that matches also makes sure a worker is running, so
     * that task can make progress.
     */
    public boolean hasRunnableTasksOf(ActionType... types) {
		int mask = 0;
		if (types != null) {
			for (ActionType actionType : types) {
				mask |= actionType.value;
			}
		}
		Iterator it = tasks.iterator();
		while (it.hasNext()) {
			final Task t = (Task) it.next();
			if (matchesMask(t, mask) && (t.isUploading() || t.isWaiting())) {
				//确保线程已开启
				if(stopped || thread == null) 
					startThread();
				return true;
			}
		}
		return false;
    }
    /**
     * A null types array returns an empty list, while an empty varargs call gives mask 0 and so
     * returns every task.
     */
    public ArrayList getTasksOf(ActionType... types) {
		int mask = 0;
	    ArrayList ret=new ArrayList();
		if (types != null) {
			for (ActionType actionType : types) {
				mask |= actionType.value;
			}
			Iterator it = tasks.iterator();
			while (it.hasNext()) {
				final Task t = (Task) it.next();
				if (matchesMask(t, mask)) {
					ret.add(t);
				}
			}
		}
		return ret;
    }

	/**
	 * 通过taskId获取当前的任务实例对象
	 * 
	 * @param taskId
	 */
	public Task findTask(long taskId) {
		Iterator it = tasks.iterator();
		while (it.hasNext()) {
			final Task t = (Task) it.next();
			if (t.taskId == taskId) {
				return t;
			}
		}
		return null;
	}

	/**
	 * Clearing the handlers silences all listeners. wakeUp frees a waiting worker so it can see
	 * stopped and leave its loop within the 100 ms sleep.
	 */
	public void stop() {
		Logger.debug("queue","stop");
		final Thread stopping = thread;
		stopped = true;
		clearHandlers();
		wakeUp();
		try {
			Thread.sleep(100); //wait 0.1 second
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch(Exception e) {
			Logger.error("queue-stop", e.toString());
		}
		// A task submitted during the sleep starts a new worker, whose field stays.
		if (thread == stopping) {
			thread = null;
		}
	}
	
	private synchronized void clearHandlers() {
		handlersByTask.clear();
		handlersByAction.clear();
	}
	
	private Context getContext() {
		if (context == null) {
			context = KXApplication.getInstance().getApplicationContext();
		}
		return context;
	}
	
	/**
	 * A new thread is made only when the field is null; otherwise this call just clears stopped.
	 */
	private void startThread() {
		stopped = false;
		Logger.debug("queue","start");
		if(thread == null) {
			thread = new Thread(this);
			try {
				Logger.debug("queue","start thread");
				thread.start();
			} catch(Exception e) {
				Logger.error("queue",e.toString());
			}
		} else {
			assert false;
		}
	}
	
	/**
	 * Replaces the list with the stored tasks. clearQueue sends a "cleared" message if the list
	 * was non-empty, then a reload message follows.
	 */
	public void restart() {
		Logger.debug("queue","restart");
		if(stopped || thread == null) {
			clearQueue();
			tasks.addAll(TaskHelper.loadTasks());
			postMessage(null, 10001, 4);
			startThread();
		}
	}
	
	/**
	 * Setting the flag under the lock keeps the signal even when the worker is busy; notify wakes
	 * the one worker if it is waiting.
	 */
	public void wakeUp() {
		try {
			if(thread == null) {
			}
			synchronized(lock) {
			wakePending = true;
			lock.notify();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private void removeFromStore(Task task) {
		TaskHelper.removeTask(task);
	}
	
	/**
	 * Does nothing while tasks is still null during construction, or when the list is already
	 * empty.
	 */
	public void clearQueue() {
		if(tasks != null && tasks.size()>0) {
			tasks.clear();
			postMessage(null, 10001, 3);
		}
	}

	/**
	 * The check is repeated after takeNextTask because stop or a replaced thread field may have
	 * happened while it waited.
	 */
	@Override
	public void run() {
		while (!stopped && thread == Thread.currentThread()) {
			final Task t = takeNextTask();
			if (!stopped && thread == Thread.currentThread()) {
				try {
					t.run(getContext(), this);
				} catch (Exception e) {
					Logger.error("queue-run", e.toString());
				}
			}
		}
	}
}
