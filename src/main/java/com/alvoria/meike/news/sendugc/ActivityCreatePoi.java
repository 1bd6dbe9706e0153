/*
 * Shows a form for creating a new place. start packs the location, the suggested name, a map
 * bitmap and the category tag into the intent, then launches this screen for a result.
 * onBeforeCreate reads these extras back and requires the extras, the name and the location.
 * onCreate builds the name field with its clear button and watcher, an address field, and a
 * read-only category field that opens a bottom popup. onRefresh sends the form as a
 * PoiCreateRequest while a cancellable loading dialog is shown. The tab and loader hooks are empty
 * or return null or false, because this screen has a single page and loads no list.
 */
package com.alvoria.meike.news.sendugc;

import com.alvoria.util.Preconditions;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alvoria.engine.CallbackTask;
import com.alvoria.engine.EngineBase;
import com.alvoria.engine.EngineResult;
import com.alvoria.log.SimpleTextWatcher;
import com.alvoria.meike.KXApplication;
import com.alvoria.meike.R;
import com.alvoria.meike.news.sendugc.api.PoiCreateRequest;
import com.alvoria.meike.news.sendugc.common.LoadingDialog;
import com.alvoria.meike.news.sendugc.compose.ItemListHolder;
import com.alvoria.meike.news.sendugc.compose.PoiTypePopup;
import com.alvoria.meike.news.sendugc.compose.UgcCategory;

public class ActivityCreatePoi extends KxTabActivity {

    private EditText locationEdit;

    private EditText categoryEdit;
    
    private ImageView mapImage;
    
    private PoiTypePopup categoryPopup;
    
    private UgcCategory poiType;

    private Location location;
    
    private Bitmap mapBitmap;
    
    private String poiName;

    CallbackTask submitRequest;

    public static void start(Activity activity, Location currentLocationUgc, String poiName,
            UgcCategory type, Bitmap bitmap) {
        Intent intent = new Intent(activity, ActivityCreatePoi.class);
        intent.putExtra("location", currentLocationUgc);
        intent.putExtra("poi_name", poiName);
        intent.putExtra("google_map", bitmap);
        // The category travels as its tag string and is turned back into a UgcCategory with
        // fromTag in onBeforeCreate.
        intent.putExtra("poi_type", type.tag);
        // The caller receives the outcome under request code 15.
        activity.startActivityForResult(intent, 15);
    }

    @Override
    protected EngineBase createLoader(int tab, int orientation, int alpha) {
        return null;
    }

    @Override
    public void onTabSelected(int tab) {

    }

    @Override
    protected void onTabLoaded(int tab, EngineResult result) {
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public void onRefresh() {
        // A blank name sends nothing and shows no dialog.
        if (TextUtils.isEmpty(poiNameEdit.getText().toString())) return;

        hideSoftInput();

        PoiCreateRequest request = new PoiCreateRequest();

        // Coordinates go out as String.valueOf of the doubles. For example, a longitude of 116.4
        // is sent as "116.4".
        final String lon = String.valueOf(location.getLongitude());
        final String lat = String.valueOf(location.getLatitude());
        final String locationText = locationEdit.getText().toString();
        final String nameText = poiNameEdit.getText().toString();
        // The category is sent as the popup's selected index, not as the tag that start received.
        final String type = String.valueOf(categoryPopup.selectedIndex);
        request.buildParams(lon, lat, locationText, nameText, type);
        
        // The returned CallbackTask is kept in submitRequest, so the cancel listener has a handle
        // on the running request.
        dialog = new LoadingDialog(ActivityCreatePoi.this, getString(R.string.create_poi_progress_hint));
        dialog.setOnCancelListener(new CreatePoiCancelListener(this));
        dialog.show();
        
        // The name, address and category are passed to the callback as well so the result can be
        // built without reading the form again.
        submitRequest = request.execute(this, new PoiCreateCallback(this, nameText, locationText, type));
    }

    @Override
    public void onTabScrollStart(int tab) {
        
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_poi;
    }

    @Override
    protected void setupTitleBar() {
        titleBar.setLeftButtonText(R.string.cancel);
        titleBar.setRightButtonText(R.string.input_submit);
        titleBar.setTitleRes(R.string.page_title_create_poi);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.out_from_right);
    }

    @Override
    protected ItemListHolder getPageData(int tab) {
        return null;
    }

    @Override
    protected void onBeforeCreate() {
        Bundle extras = getIntent().getExtras();
        // Each check fails when its value is absent, so the screen cannot be built without extras,
        // a name and a location. poiType is whatever fromTag returns for the tag.
        Preconditions.checkArgument(extras != null);
        
        poiName = extras.getString("poi_name");
        location = extras.getParcelable("location");
        mapBitmap = extras.getParcelable("google_map");
        final String typeTag = extras.getString("poi_type");
        poiType = UgcCategory.fromTag(typeTag);
        Preconditions.checkArgument(poiName != null);
        Preconditions.checkArgument(location != null);
    }

    @Override
    protected void loadIfNeeded() {
        // The background is made unfocusable so that the name field, not the backdrop, takes
        // focus.
        View bg = findViewById(R.id.bg_1);
        bg.setFocusable(false);
        bg.setFocusableInTouchMode(false);
        
        poiNameEdit.requestFocus();
    }

    @Override
    public void onEmptyRefresh() {
        
    }
    
    EditText poiNameEdit;
    ImageView clearButton;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTabs(1);
        setupTitleBar();
        
        initViews(poiName);
        
        locationEdit = (EditText) findViewById(R.id.ev_poi_location);
        categoryEdit = (EditText) findViewById(R.id.tv_poi_catagory);
        // TYPE_NULL stops a soft keyboard from opening for this field. It is filled only through
        // the popup.
        categoryEdit.setInputType(InputType.TYPE_NULL);
        mapImage = (ImageView) findViewById(R.id.iv_map);
        mapImage.setImageBitmap(mapBitmap);
        // The popup is tied to categoryEdit and starts on poiType. It may draw outside the screen
        // bounds and is touchable outside its area.
        categoryPopup = new PoiTypePopup(this, categoryEdit, poiType);
        categoryPopup.setClippingEnabled(false);
        categoryPopup.setOutsideTouchable(true);
    }

    private void initViews(String poiName) {
        poiNameEdit = (EditText) findViewById(R.id.ev_poi_name);
        poiNameEdit.requestFocus();
        poiNameEdit.setOnFocusChangeListener(new SearchFocusListener(this));
        clearButton = (ImageView) findViewById(R.id.btn_clear);
        // The watcher is added before setText, so it also sees the initial name from the intent.
        poiNameEdit.addTextChangedListener(textWatcher );
        
        poiNameEdit.setText(poiName);
        poiNameEdit.setVisibility(View.VISIBLE);
        
        clearButton.setOnClickListener(new ClearTextClickListener(this));
    }
    
    /**
     * As a field initializer, this runs during construction, before onCreate, so it is already set
     * when initViews registers it.
     */
    SimpleTextWatcher textWatcher = new PoiNameTextWatcher(this);

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ACTION_DOWN is checked at the activity level, before any child view handles it, using
        // the first pointer. The event is still passed on afterwards.
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            if(isTouchInView(ev.getX(0), ev.getY(0), categoryEdit))
                showCategoryPopup();
        }
        return super.dispatchTouchEvent(ev);
    }

    private void showCategoryPopup() {
        hideSoftInput();
        if(!categoryPopup.isShowing()){
            // Placing the top at screen height minus popup height puts the popup at the bottom of
            // the screen. For example, 1280 − 400 places its top at y = 880. A popup that is
            // already showing is left alone.
            int y = KXApplication.getInstance().screenHeight - categoryPopup.getWindowHeight();
            categoryPopup.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, y);
        }
    }
}
