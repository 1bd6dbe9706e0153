/*
 * Makes a group task for multi-picture posts. When the first child step finishes, its first
 * returned news item's action ID becomes the next task's "actionid" parameter.
 */
package com.alvoria.meike.task;

import com.alvoria.engine.EngineResult;
import com.alvoria.meike.news.NewsItem;

import java.util.List;

/**
 * 多图发布任务：第一步完成后，把返回的动态ID作为 actionid 传给后续步骤
 */
public class MultiPicsParams extends GroupTask {

	public MultiPicsParams() {
		super(ActionType.multi_pics);
	}
	
	@Override
	protected void onChildStepChanged(int stepOffset, EngineResult res, Task task) {
		// Only step 0 yields the ID; an empty or null item list leaves the parameter unset.
		if (stepOffset == 0) {
			List rets = res.getItems();
			if (rets != null && !rets.isEmpty()) {
				task.putParam("actionid", String.valueOf(((NewsItem) rets.get(0)).getActionId()));
			}
		}
	}
}
