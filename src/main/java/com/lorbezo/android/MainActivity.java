/*
 * Sends the form to ViolationQuery on a background thread and receives the reply list through
 * resultHandler on the UI thread. showResult checks the first record, saves the car and opens the
 * result list. Saved cars sit under indexed preference keys. showCars rebuilds the list on each
 * resume, and a tap copies a saved car back into the form. carNum, brandType and carAuthCode carry
 * one query from the click through to saveCar.
 */
package com.lorbezo.android;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorbezo.common.CommonConstants;
import com.lorbezo.model.IllegalRecord;
import com.lorbezo.query.ViolationQuery;
import com.rentano.common.BaseActivity;
import com.rentano.frame.MyApplication;
import com.rentano.toast.ToastUtil;

import java.util.ArrayList;

/**
 * Violation query form: brand type, plate (after the fixed prefix) and engine or frame code. The
 * user's cars are kept in the "caresInfo" preferences (count, carnum_i, brandtype_i,
 * carauthcode_i) and listed with the totals the result screen stored for them (cartotal_i); a
 * tap on one fills the form.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	/** Brand type codes, in the order of the illegal_brand_types labels. */
	private static final String[] BRAND_TYPES = { "02", "01" };

	private Spinner brandTypeSpinner;
	private EditText carNumEdit;
	private EditText carAuthCodeEdit;
	private ListView carListView;
	private SharedPreferences prefs;
	private ProgressDialog progressDialog;
	/**
	 * Set on the UI thread before the query thread starts. Read by that thread and later by
	 * showResult and saveCar, so a second query overwrites them.
	 */
	private String carNum;
	private String brandType;
	private String carAuthCode;

	/**
	 * Created while the activity is constructed, so it binds to the main looper and showResult
	 * runs on the UI thread.
	 */
	private final Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showResult((ArrayList) msg.obj);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.illegal_query);
		MyApplication.getInstance().addActivity(this);
		ImageView backButton = (ImageView) findViewById(R.id.back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		((TextView) findViewById(R.id.topbar)).setText("违章查询");
		((TextView) findViewById(R.id.carnum_prefix)).setText(CommonConstants.prefix);

		brandTypeSpinner = (Spinner) findViewById(R.id.brand_type);
		brandTypeSpinner.setAdapter(ArrayAdapter.createFromResource(this, R.array.illegal_brand_types,
				android.R.layout.simple_spinner_item));
		carNumEdit = (EditText) findViewById(R.id.carnum);
		carAuthCodeEdit = (EditText) findViewById(R.id.carauthcode);
		findViewById(R.id.query).setOnClickListener(this);

		// Shared with the result screen, which writes cartotal_i under the same index as the car.
		prefs = getSharedPreferences("caresInfo", MODE_PRIVATE);
		carListView = (ListView) findViewById(R.id.car_list);
		carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				carNumEdit.setText(prefs.getString("carnum_" + position, ""));
				carAuthCodeEdit.setText(prefs.getString("carauthcode_" + position, ""));
				// Spinner index 1 is code "01", as in BRAND_TYPES; any other stored value selects
				// index 0.
				brandTypeSpinner.setSelection("01".equals(prefs.getString("brandtype_" + position, "")) ? 1 : 0);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading here makes totals written by the result screen show up after returning.
		showCars();
	}

	/** Lists each stored car with its stored totals. */
	private void showCars() {
		ArrayList<String> rows = new ArrayList<String>();
		int count = prefs.getInt("count", 0);
		for (int i = 0; i < count; i++) {
			rows.add(CommonConstants.prefix + prefs.getString("carnum_" + i, "") + "\n"
					+ prefs.getString("cartotal_" + i, ""));
		}
		carListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			finish();
		} else if (id == R.id.query) {
			// Upper-cased so that saveCar matches a stored plate regardless of the case typed.
			carNum = carNumEdit.getText().toString().trim().toUpperCase();
			if (carNum.length() == 0) {
				ToastUtil.showToast(this, "请输入车牌号");
				return;
			}
			carAuthCode = carAuthCodeEdit.getText().toString().trim();
			// The spinner position indexes BRAND_TYPES directly, so the two must stay the same
			// length and order.
			brandType = BRAND_TYPES[brandTypeSpinner.getSelectedItemPosition()];
			final String uid = getSharedPreferences("loginInfo", MODE_PRIVATE).getString("uid", "");
			progressDialog = ProgressDialog.show(this, null, "正在查询...");
			new Thread() {
				@Override
				public void run() {
					// The plate is sent with the fixed prefix, but only the part after it is
					// stored.
					ArrayList list = ViolationQuery.queryViolations(brandType, CommonConstants.prefix + carNum,
							carAuthCode, uid);
					// The list may be null; showResult treats null and empty alike.
					resultHandler.obtainMessage(0, list).sendToTarget();
				}
			}.start();
		}
	}

	/**
	 * No reply: a network message. A refusal (Retcode other than "1"): the server's message. No
	 * violations: the server's message and the list opens empty, so the car's totals become zero.
	 */
	void showResult(ArrayList list) {
		progressDialog.dismiss();
		if (list == null || list.size() == 0) {
			ToastUtil.showToast(this, "查询失败,请检查网络!");
			return;
		}
		IllegalRecord first = (IllegalRecord) list.get(0);
		if (!"1".equals(first.getRetcode())) {
			ToastUtil.showToast(this, first.getMessage());
			return;
		}
		// A count of "0" still counts as a successful query: the car is saved and the result
		// screen opens with an empty list.
		if ("0".equals(first.getIllegalCount())) {
			ToastUtil.showToast(this, first.getMessage());
			list = new ArrayList();
		}
		// Runs only after an accepted reply, so a failed or refused query does not add a car.
		saveCar();
		Intent intent = new Intent(this, IllegalResListActivity.class);
		intent.putExtra("illegal_list", list);
		intent.putExtra("carnum", carNum);
		intent.putExtra("isNetwork", true);
		startActivity(intent);
	}

	/** Stores the car queried, or updates it when the plate is stored already. */
	private void saveCar() {
		int count = prefs.getInt("count", 0);
		int index = count;
		// For example, with stored plates A1 and B2, querying B2 finds index 1 and count stays 2,
		// while querying C3 leaves index at 2 and count becomes 3.
		for (int i = 0; i < count; i++) {
			if (carNum.equals(prefs.getString("carnum_" + i, ""))) {
				index = i;
				break;
			}
		}
		SharedPreferences.Editor editor = prefs.edit();
		if (index == count) {
			editor.putInt("count", count + 1);
		}
		editor.putString("carnum_" + index, carNum);
		editor.putString("brandtype_" + index, brandType);
		editor.putString("carauthcode_" + index, carAuthCode);
		// commit writes synchronously, so showCars on return reads the new entry.
		editor.commit();
	}
}
