/*
 * Shows one point on a map, taken from the posx (longitude) and posy (latitude) extras, with a
 * marker and a popup holding the contentnum extra, while a location client feeds the device
 * position to a my-location layer. onCreate parses the extras into integer microdegrees, sets up
 * the map and starts location updates, then initDisplay adds the marker and popup.
 * LocationReceiver writes each fix into the shared locData and pans the map back to the stored
 * point on the first fix. onResume shows again the popup built in initDisplay, and onDestroy stops
 * the client before destroying the map view.
 */
package com.lorbezo.android;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapApiDemoApp;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.rentano.common.BaseActivity;
import com.rentano.frame.MyApplication;
import com.rentano.views.MarkerOverlay;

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
	GeoPoint geoPoint;
	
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
        
        // Coordinates are kept as integer microdegrees, e.g. posy "30.5" becomes 30500000. The
        // cast drops any digits past the sixth decimal, and a missing or non-numeric extra makes
        // parseDouble throw, which ends onCreate.
        latE6 = (int)(Double.parseDouble(posy)*1E6);
		lngE6 = (int)(Double.parseDouble(posx)*1E6);
		
		demoApp = (BMapApiDemoApp) this.getApplication();
		mapView = (MapView) findViewById(R.id.bmapsViewid);
		mapController = mapView.getController();
		mapView.getController().setZoom(14.0F);
		mapView.getController().enableClick(true);
		mapView.setBuiltInZoomControls(false);
		// 定位初始化
		mLocClient = new LocationClient(this);
		locData = new LocationData();
		// locData must exist before registration, because the receiver writes into it on every
		// fix.
		mLocClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a new fix every 1000 ms, and each one reaches
		// LocationReceiver.onReceiveLocation.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();

		// 定位图层初始化
		myLocationOverlay = new MyLocationOverlay(mapView);
		// 设置定位数据
		myLocationOverlay.setData(locData);
		// 添加定位图层
		mapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.enableCompass();
		// 修改定位数据后刷新图层生效
		mapView.refresh();

		// 添加标注和弹出泡泡
		initDisplay();

	}
	
	/**
	 * Places a marker overlay at the parsed point and opens a popup there whose text is
	 * contentnum. It stores geoPoint, popupView and popupOverlay, which onResume uses again.
	 */
	private void initDisplay() {
		geoPoint = new GeoPoint(latE6, lngE6);
		Drawable marker = getResources().getDrawable(com.rentano.android.R.drawable.scene_detail_map_marker);
		final OverlayItem clickitem = new OverlayItem(geoPoint, "item1", "item1");
		MarkerOverlay overlay = new MarkerOverlay(marker, mapView);
		mapView.getOverlays().add(overlay);
		overlay.addItem(clickitem);

		popupView = this.getLayoutInflater().inflate(com.rentano.android.R.layout.map_popup_layout, null);
		tipText = (TextView) popupView.findViewById(com.rentano.android.R.id.tips_text);
		// Alpha runs from 0 to 255, so 100 leaves the tip background about 39% opaque.
		tipText.getBackground().setAlpha(100);
		PopupTapListener listener = new PopupTapListener(this);
		popupOverlay = new PopupOverlay(mapView, listener);
		tipText.setText(contentnum);
		popupOverlay.showPopup(popupView, geoPoint, 32);
		mapView.refresh();
	}
	
	@Override
	public void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		// Relies on initDisplay having set popupOverlay, popupView and geoPoint in onCreate, which
		// runs before the first onResume. Reshowing puts the popup back each time the screen
		// returns.
		popupOverlay.showPopup(popupView, geoPoint, 32);
		mapView.onResume();
		super.onResume();

	}
	@Override
	protected void onDestroy() {
		// Updates are stopped before the map view is destroyed, since the receiver calls refresh
		// and animateTo on mapView.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		mapView.destroy();
		super.onDestroy();
	}

	class PlaceholderItem extends ItemizedOverlay {
		protected PlaceholderItem() {
			super(null, null);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 保存地图状态
		mapView.onSaveInstanceState(outState);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// 恢复地图状态
		mapView.onRestoreInstanceState(savedInstanceState);
	}
	
	/**
	 * Shared by the my-location overlay and LocationReceiver, and filled in place on each fix.
	 */
	LocationData locData = null;
	public BDLocationListener locationListener = new LocationReceiver();

	private MapController mapController = null;
	MapView mapView = null;
	LocationClient mLocClient;

	MyLocationOverlay myLocationOverlay = null;

	MKSearch searchModule = null;
	private PopupOverlay popupOverlay = null;
	private View popupView = null;
	private TextView tipText = null;

	/**
	 * Together these decide when a fix recentres the map: on the first fix, or once after
	 * centerRequested is set. Both are cleared after every non-null fix.
	 */
	boolean centerRequested = false;
	boolean firstLocation = true;

	MKGeneralListener mapCallback = null;
	PlaceholderItem placeholder = null;
	
	
	public class LocationReceiver implements BDLocationListener {

		@Override
		public void onReceivePoi(BDLocation location) {
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null fixes are ignored and leave both flags unchanged.
			if (location != null) {
				locData.latitude = location.getLatitude();
				locData.longitude = location.getLongitude();
				locData.accuracy = location.getRadius();
				locData.direction = location.getDirection();
				myLocationOverlay.setData(locData);
				mapView.refresh();
				// 首次定位或请求居中时，将地图移到违章地点
				if (centerRequested || firstLocation) {
					// The map moves to the violation point, not to the device position just
					// received.
					geoPoint = new GeoPoint(latE6, lngE6);
					mapController.animateTo(geoPoint);
				}
				centerRequested = false;
				firstLocation = false;
			}
		}
	}
	
}
