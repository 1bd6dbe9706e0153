/*
 * Holds the views of one movie list row and fills them from a MoviesAdapter.MovieItem. inflate4
 * creates the row and stores a new holder as its tag, so an adapter can get the holder back from a
 * recycled view and call bind. bind loads the poster through the activity's size-aware image
 * loader, splits the score across two text views and formats the director and actor lines from
 * string resources.
 */
package com.alvoria.meike.news.sendugc.compose;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoria.meike.ImageSize2;
import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.R;

public class MovieViewHolder {

	ImageView posterView;
	TextView nameView;
	TextView score1View;
	private TextView score2View;
	TextView directorView;
	TextView actorView;
	private KXDownloadPicActivity activity;
	
	public MovieViewHolder(View root, KXDownloadPicActivity activity){
		this.activity = activity;
		posterView = (ImageView)root.findViewById(R.id.iv_movie_logo);
		nameView = (TextView)root.findViewById(R.id.tv_movie_name);
		score1View = (TextView) root.findViewById(R.id.tv_movie_score1);
		score2View = (TextView) root.findViewById(R.id.tv_movie_score2);
		directorView = (TextView)root.findViewById(R.id.tv_movie_director);
		actorView = (TextView)root.findViewById(R.id.tv_movie_actor);
	}
	
	public static View inflate4(KXDownloadPicActivity activity){
		View v = (View) activity.getLayoutInflater().inflate(R.layout.item_movie, null);
		v.setTag(new MovieViewHolder(v, activity));
		
		return v;
	}

	public void bind(MoviesAdapter.MovieItem movieItem) {
		
		ImageSize2 movieImageSize = ImageSize2.IMG_76;
		activity.displayUrlWithSize(posterView, movieItem.coverPic, movieImageSize, R.drawable.bg_ugc_moviepic_default);
		nameView.setText(movieItem.movieName);
		if (TextUtils.isEmpty(movieItem.score)){
			this.score2View.setVisibility(View.INVISIBLE);
			this.score1View.setVisibility(View.INVISIBLE);
		}else{
			// A score longer than two characters puts its first character in score2View and the
			// rest in score1View, so "8.5" shows "8" and ".5". A one-character score such as "7"
			// shows "7" and ".0". A two-character score matches neither branch, so both views keep
			// the text and visibility left by an earlier bind.
			if (movieItem.score.length() > 2){
				this.score2View.setText(movieItem.score.substring(0, 1));
				this.score1View.setText(movieItem.score.substring(1, movieItem.score.length()));
				this.score2View.setVisibility(View.VISIBLE);
				this.score1View.setVisibility(View.VISIBLE);
			}else if (movieItem.score.length() == 1){
				this.score2View.setText(movieItem.score);
				this.score1View.setText(".0");
				this.score2View.setVisibility(View.VISIBLE);
				this.score1View.setVisibility(View.VISIBLE);
			}
				
		}
		directorView.setText(activity.getString(R.string.move_director, movieItem.director));
		actorView.setText(activity.getString(R.string.move_actor, movieItem.actor));		
	}
}
