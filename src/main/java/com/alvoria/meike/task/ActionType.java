/*
 * Business types of queued tasks, each bound to an integer code that the task table stores in
 * businessType. fromValue maps a stored code back through EnumLookup, and size() returns that
 * code.
 */
package com.alvoria.meike.task;

import com.alvoria.log.Sizable;
import com.alvoria.user.EnumLookup;

public enum ActionType implements Sizable {
	unknown(0), // 未定义对应的类型
	
	multi_pics(128), // 发送多张图片
	add_photo(4), 
	set_cover(32),
	set_logo(64),
	add_comment(256), 
	
	friend_add(512), // 加好友任务单元
	friend_ignore(65536),
	friend_move(2048),

	
	add_action(8192),
	send_primate_mail(32768),
	
	;
	
	public static ActionType fromValue(int value) {
		return (ActionType) EnumLookup.findByValue(value, values());
	}

	int value;

	private ActionType(int value) {
		this.value = value;
	}
	
	@Override
	public int size() {
		return value;
	}
}
