/*
 * Reads stored feed messages for one face from the local message table rather than the network.
 * buildParams must run first: it resets the shared params to face id, time and count, and execute
 * passes those params to the table query.
 */
package com.alvoria.meike.message.engine;

import com.alvoria.db.DatabaseManager;
import com.alvoria.db.MessageListTable;
import com.alvoria.engine.EngineBase;
import com.alvoria.engine.EngineResult;

import java.util.ArrayList;
import java.util.Map;

public class FaceFeedListRequest extends EngineBase {

	private MessageListTable feedStore = DatabaseManager.getMessageListTable();
	
	public Map buildParams(int faceId, long time, int number){
		params.clear();
		params.put("faceid", String.valueOf(faceId));
		params.put("ctime", String.valueOf(time));
		params.put("num", String.valueOf(number));
        return params;
    }
	
	@Override
	public EngineResult execute() {
		ArrayList items = feedStore.queryMessages(params);
		
		EngineResult ret = createResult(1);
		ret.setItems(items);
		return ret;
	}
}
