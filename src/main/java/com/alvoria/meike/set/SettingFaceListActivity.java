/*
 * Lists the user's face entries from the shared PokeModel, with a create button as list footer.
 * faces is a copy of the model's list that backs FaceListAdapter; it is filled at start and
 * rebuilt whenever a child screen returns RESULT_OK. After the cached entries are shown,
 * PokeModel.loadPokes is started with a PokesLoadListener. Closing returns the current entry count
 * under FACE_COUNT_EXTRA.
 */
package com.alvoria.meike.set;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.R;
import com.alvoria.meike.poke.PokeModel;

import java.util.ArrayList;

public class SettingFaceListActivity extends KXDownloadPicActivity {
	public static String FACE_ITEM_EXTRA = "faceItem";
	public static String FACE_COUNT_EXTRA = "face_count";
	private ListView faceListView;
	private View footerView;
	/**
	 * Passed to FaceListAdapter at creation, so updates clear and refill this same list and then
	 * call notifyDataSetChanged.
	 */
	ArrayList faces = new ArrayList();
	FaceListAdapter adapter;
	TextView emptyView;
	private Button footerCreateButton;
	
	static public void start(Activity activity){
		Intent intent = new Intent(activity, SettingFaceListActivity.class);
		activity.startActivity(intent);
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.setting_face_activity);
        
        footerView = this.getLayoutInflater().inflate(R.layout.setting_face_create_button, null);
        faceListView = (ListView) findViewById(R.id.setting_face_lv);
        // The footer is added before setAdapter, since older Android ListViews reject footers
        // added after an adapter.
        faceListView.addFooterView(footerView);
        // getPokes may be null before the model has loaded; the list then starts empty.
        if(PokeModel.getInstance().getPokes()!=null){
        	faces.addAll(PokeModel.getInstance().getPokes());
        }
        adapter = new FaceListAdapter(this, R.layout.setting_face_llist_item, faces);
        faceListView.setAdapter(adapter);
        
        faceListView.setOnItemClickListener(new FaceItemClickListener(this));
        emptyView = (TextView)findViewById(R.id.setting_face_tv);
        footerCreateButton = (Button)footerView.findViewById(R.id.setting_face_create_btn);
        footerCreateButton.setOnClickListener(new CreateFaceClickListener(this));
        // The empty-state text appears when the model list is null or has no entries.
        if(PokeModel.getInstance().getPokes()==null || PokeModel.getInstance().getPokes().size() == 0){
        	emptyView.setVisibility(View.VISIBLE);
    	}else{
    		emptyView.setVisibility(View.GONE);    			
    	}
        PokeModel.getInstance().loadPokes(this, false, new PokesLoadListener(this));
        
    }
	
	@Override
	protected void initTitleBar(View titleBar) {
		super.initTitleBar(titleBar);
		this.titleBar.setTitleRes(R.string.setting_face);
	}
	
	@Override
	public void onClose() {
		Intent data = new Intent();
		// The count comes from faces as of its last refresh.
		data.putExtra(FACE_COUNT_EXTRA, faces.size());
		setResult(Activity.RESULT_OK, data);
		finish();
	}
	
	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data){
		// Any RESULT_OK, whatever the request code, rebuilds faces from PokeModel, which the face
		// callbacks updated before finishing.
		if(resultCode == RESULT_OK){
			if(PokeModel.getInstance().getPokes()!=null && PokeModel.getInstance().getPokes().size() != 0){
				emptyView.setVisibility(View.GONE);			
			}else{
				emptyView.setVisibility(View.VISIBLE);
			}
			faces.clear();
			if(PokeModel.getInstance().getPokes()!=null){
				faces.addAll(PokeModel.getInstance().getPokes());
			}
			adapter.notifyDataSetChanged();
		}
		super.handleActivityResult(requestCode, resultCode, data);
	}
}
