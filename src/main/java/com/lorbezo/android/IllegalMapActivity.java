package com.lorbezo.android;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.BMapApiDemoApp;
import com.baidu.mapapi.map.MapView;
import com.rentano.common.BaseActivity;
import com.rentano.frame.MyApplication;
import com.rentano.views.MarkerOverlay;

/**
 * Shows the violation spot from the posx/posy extras with a marker and a popup labelled with
 * contentnum, alongside the device's own location.
 */
public class IllegalMapActivity extends BaseActivity{

	BMapApiDemoApp demoApp;
	Intent intent;
	private TextView titleView;
	private ImageView backButton;
	private String posx;
	private String posy;
	private String contentnum;
	int latE6;
	int lngE6;
	com.baidu.platform.comapi.b.a_2 geoPoint;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.illegal_deal_map);
		MyApplication.getInstance().addActivity(this);
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.topbar);
        titleView.setText("违章地点");
        backButton.setOnClickListener(new BackClickListener(this));
        
        intent = getIntent();
        posx = intent.getStringExtra("posx");
        posy = intent.getStringExtra("posy");
        contentnum = intent.getStringExtra("contentnum");
        
        // posy is the latitude and posx the longitude, each scaled by 1E6 and truncated to whole
        // micro-degrees, so 30.5123456 becomes 30512345. Both extras must be numeric strings,
        // because parseDouble throws on null or on bad text.
        latE6 = (int)(Double.parseDouble(posy)*1E6);
		lngE6 = (int)(Double.parseDouble(posx)*1E6);
		
		demoApp = (BMapApiDemoApp) this.getApplication();
		mapView = (MapView) findViewById(R.id.bmapsViewid);
		mapController = mapView.i();
		mapView.i().a(14.0F);
		mapView.i().a(true);
		mapView.a(false);
		// 定位初始化
		mLocClient = new com.baidu.location.d(this);
		locData = new com.baidu.mapapi.map.g();
		mLocClient.b(locationListener);
		com.baidu.location.g option = new com.baidu.location.g();
		option.a(true);// 打开gps
		option.a("bd09ll"); // 设置坐标类型
		option.a(1000);
		mLocClient.a(option);
		mLocClient.b();

		// 定位图层初始化
		myLocationOverlay = new com.baidu.mapapi.map.n(mapView);
		// 设置定位数据
		myLocationOverlay.a(locData);
		// 添加定位图层
		mapView.k().add(myLocationOverlay);
		myLocationOverlay.c();
		// 修改定位数据后刷新图层生效
		mapView.j();

		// 添加标注和弹出泡泡
		initDisplay();

	}
	
	private void initDisplay() {
		// This relies on latE6 and lngE6, so onCreate must parse the extras before calling it.
		geoPoint = new com.baidu.platform.comapi.b.a_2(latE6, lngE6);
		Drawable marker = getResources().getDrawable(com.rentano.android.R.drawable.scene_detail_map_marker);
		final com.baidu.mapapi.map.p clickitem = new com.baidu.mapapi.map.p(geoPoint, "item1", "item1");
		MarkerOverlay overlay = new MarkerOverlay(marker, mapView);
		mapView.k().add(overlay);
		overlay.a(clickitem);

		popupView = this.getLayoutInflater().inflate(com.rentano.android.R.layout.map_popup_layout, null);
		tipText = (TextView) popupView.findViewById(com.rentano.android.R.id.tips_text);
		// Alpha runs from 0 to 255, so 100 leaves the tip background about 39% opaque.
		tipText.getBackground().setAlpha(100);
		PopupTapListener listener = new PopupTapListener(this);
		popupOverlay = new com.baidu.mapapi.map.s(mapView, listener);
		tipText.setText(contentnum);
		popupOverlay.a(popupView, geoPoint, 32);
		mapView.j();
	}
	
	@Override
	public void onPause() {
		mapView.a();
		super.onPause();
	}

	@Override
	public void onResume() {
		// geoPoint is always set before this runs, because onCreate calls initDisplay before the
		// activity resumes.
		popupOverlay.a(popupView, geoPoint, 32);
		mapView.b();
		super.onResume();

	}
	@Override
	protected void onDestroy() {
		// mLocClient is created in onCreate, so the null check only matters if onCreate failed
		// before that point.
		if (mLocClient != null) {
			mLocClient.c();
		}
		mapView.m();
		super.onDestroy();
	}

	class PlaceholderItem extends com.baidu.mapapi.map.f {
		protected PlaceholderItem() {
			super(null, null);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 保存地图状态
		mapView.b(outState);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// 恢复地图状态
		mapView.a(savedInstanceState);
	}
	
	com.baidu.mapapi.map.g locData = null;
	public com.baidu.location.b_2 locationListener = new LocationReceiver();

	private com.baidu.mapapi.map.l mapController = null;
	MapView mapView = null;
	com.baidu.location.d mLocClient;

	com.baidu.mapapi.map.n myLocationOverlay = null;

	com.baidu.mapapi.search.b_2 searchModule = null;
	private com.baidu.mapapi.map.s popupOverlay = null;
	private View popupView = null;
	private TextView tipText = null;

	boolean centerRequested = false;
	boolean firstLocation = true;

	com.baidu.mapapi.a_2 mapCallback = null;
	PlaceholderItem placeholder = null;
	
	
	public class LocationReceiver implements com.baidu.location.b_2 {

		@Override
		public void b(com.baidu.location.a_2 location) {
		}

		@Override
		public void a(com.baidu.location.a_2 location) {
			// A null fix is ignored, and the overlay keeps the last data it was given.
			if (location != null) {
				locData.a = location.a();
				locData.b = location.b();
				locData.e = location.c();
				locData.d = location.e();
				myLocationOverlay.a(locData);
				mapView.j();
				// 首次定位或请求居中时，将地图移到违章地点
				if (centerRequested || firstLocation) {
					geoPoint = new com.baidu.platform.comapi.b.a_2(latE6, lngE6);
					mapController.a(geoPoint);
				}
				centerRequested = false;
				firstLocation = false;
			}
		}
	}
	
}
