/*
 * A Handler that fans each non-null Message out to every registered MessageHandler, in
 * registration order.
 */
package com.alvoria.meike.message;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MessageDispatchHandler extends Handler
{
    List listeners;
    public MessageDispatchHandler()
    {
        listeners = new ArrayList();
    }

    public void clearListeners()
    {
        listeners.clear();
    }

    public void addListener(MessageHandler handler)
    {
        // Duplicates are rejected by equals, so a listener added twice is still called once per
        // message.
        if(!listeners.contains(handler))
            listeners.add(handler);
    }

    public void removeListener(MessageHandler handler)
    {
        listeners.remove(handler);
    }

    public void handleMessage(Message message)
    {
        if(message != null)
        {
            MessageHandler messagehandler;
            // The iterator over the ArrayList is fail-fast, so a listener that adds or removes
            // listeners during handle causes a ConcurrentModificationException.
            for(Iterator iterator = listeners.iterator(); iterator.hasNext(); messagehandler.handle(message))
                messagehandler = (MessageHandler)iterator.next();

        }
    }
}
