/*
 * Handles the book-sharing step of the send screen. onEnter sets up a title compose and a word
 * compose, then prefills the title with the book it was given. send builds the book request,
 * builds a local news item to show at once, and queues the request. onEnter must run before send,
 * because it sets selectedBook.
 */
package com.alvoria.meike.news.sendugc;

import android.os.Bundle;
import android.view.WindowManager;

import com.alvoria.meike.R;
import com.alvoria.meike.news.NewsItem;
import com.alvoria.meike.news.sendugc.api.SendUgcRequest;
import com.alvoria.meike.news.sendugc.compose.BooksAdapter;
import com.alvoria.meike.task.ActionType;
import com.alvoria.meike.task.TaskQueue;

class BookSendStep implements SendStep
{
    final SendNewsMainActivity activity;
    BooksAdapter.BookItem selectedBook;

    BookSendStep(SendNewsMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onEnter(Bundle args)
    {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        activity.addTitleCompose(0);
        activity.addWordCompose(1);
        activity.titleBar.setLeftButtonText(R.string.last_step);
        // The args must carry "out_book"; if the book is missing, the next line fails on
        // selectedBook.bookName.
        selectedBook = args.getParcelable("out_book");
        activity.titleCompose.setInputText(activity.getString(R.string.with_watch_book, selectedBook.bookName));
    }

    @Override
    public boolean canSend()
    {
        return true;
    }

    @Override
    public boolean send(String message)
    {
        SendUgcRequest task = new SendUgcRequest();
        task.buildBookParams(activity.sendToSockpuppet, activity.userId, activity.wordCompose.getText(), selectedBook, message);
        // This one status string labels both the request and the queued task.
        String status = "\u770b\u300a" + selectedBook.bookName + "\u300b";
        task.setStatus(status);
        NewsItem news = task.buildNewsItem(" 看《" + selectedBook.bookName + "》", activity.wordCompose.getText(), activity.userName);
        // The preview text joins the press and the author with a single space.
        news.ugcDescription = task.buildIntroItem(8, selectedBook.press + " " + selectedBook.author, "", false);
        news.setTaskId(TaskQueue.getInstance().addTask(task, ActionType.add_action, status));
        return true;
    }
}
