/*
 * Forwards messages whose what is 8001 to the owning ImageLoader's refreshPendingViews, passing
 * the MediaUrl carried in obj.
 */
package com.alvoria.meike;

import android.os.Handler;
import android.os.Message;

class ImageHandler extends Handler 
{
	final ImageLoader owner;
	ImageHandler(ImageLoader owner) 
	{
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message message) {
		if(message !=null && message.what  == 8001 ) {	
			owner.refreshPendingViews((MediaUrl) message.obj);
		}
	}
}
