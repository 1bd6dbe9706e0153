/*
 * Holds the views of one book list row and fills them from a BooksAdapter.BookItem. createView
 * inflates the row, builds the holder and stores it as the view's tag, so an adapter can reuse a
 * row by reading the tag and calling bind. bind loads the cover through the activity's sized image
 * loader with a default drawable, formats author and press with string resources, and sets the
 * reading text as it is.
 */
package com.alvoria.meike.news.sendugc.compose;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoria.meike.ImageSize2;
import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.R;

public class BookItemHolder {
    private KXDownloadPicActivity activity;
    ImageView logo;
    TextView title;
    TextView author;
    TextView press;
    TextView friendText;

    public BookItemHolder(View view, KXDownloadPicActivity activity) {
        this.activity = activity;
        logo = (ImageView)view.findViewById(R.id.iv_book_logo);
        title = (TextView)view.findViewById(R.id.tv_book_name);
        author = (TextView)view.findViewById(R.id.tv_author);
        press = (TextView)view.findViewById(R.id.tv_book_press);
        friendText = (TextView)view.findViewById(R.id.tv_book_friend);
    }

    public static View createView(KXDownloadPicActivity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.item_book, null);
        BookItemHolder holder = new BookItemHolder(view, activity);
        view.setTag(holder);
        return view;
    }

    public void bind(BooksAdapter.BookItem item) {
        activity.displayUrlWithSize(logo, item.coverPic, ImageSize2.IMG_76, R.drawable.bg_ugc_bookpic_default);
        title.setText(item.bookName);
        author.setText(activity.getString(R.string.book_author, item.author));
        press.setText(activity.getString(R.string.book_press, item.press));
        friendText.setText(item.reading);
        
    }
}
