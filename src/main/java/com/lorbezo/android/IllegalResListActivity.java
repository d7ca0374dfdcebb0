/*
 * Lists the violation records passed in the illegal_list extra, shows the first record's totals in
 * the header, and stores those totals against the matching saved car in the caresInfo preferences.
 * onCreate reads the extras, fills the title and header, attaches ViolationAdapter, and then calls
 * saveToPrefs. The adapter binds one IllegalRecord per row through a ViewHolder. The back button
 * finishes the screen, and the share button sends a text message whose wording depends on the
 * first record's violation count.
 */
package com.lorbezo.android;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbezo.model.IllegalRecord;
import com.rentano.common.BaseActivity;
import com.rentano.frame.MyApplication;

import java.util.ArrayList;

public class IllegalResListActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backButton;
	private ImageView shareButton;
	private TextView titleView;
	private LayoutInflater inflater;

	private TextView violationCountView;
	private TextView totalScoreView;
	private TextView totalFineView;
	private ListView resultList;
	private ViolationAdapter adapter;
	private Intent intent;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	
	ArrayList illegalList;
	private String carNum;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.illegal_res_list);
		MyApplication.getInstance().addActivity(this);
		intent = this.getIntent();
		// isNetwork defaults to true, so only an explicit false adds the offline suffix to the
		// title.
		boolean isNetwork = intent.getBooleanExtra("isNetwork", true);
		illegalList = (ArrayList) intent.getSerializableExtra("illegal_list");
		carNum = intent.getStringExtra("carnum");
		
		titleView = (TextView) findViewById(R.id.topbar);
		titleView.setVisibility(View.VISIBLE);
		// The carnum extra must be present, because toUpperCase on a missing extra throws. Both
		// branches below use the same prefix.
		String topTitle = "鄂F" + carNum.toUpperCase();
		if(isNetwork){
			topTitle = "鄂F" + carNum.toUpperCase();
		}else{
			topTitle = "鄂F" + carNum.toUpperCase() + " (离线)";
		}
		titleView.setText(topTitle);
		
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		shareButton = (ImageView) findViewById(R.id.share);
		shareButton.setVisibility(View.VISIBLE);
		shareButton.setOnClickListener(this);
		
		violationCountView = (TextView) findViewById(R.id.txt_result);
		totalScoreView = (TextView) findViewById(R.id.totalfsid);
		totalFineView = (TextView) findViewById(R.id.totalfkid);
		
		// These zero defaults are what gets saved when the list is null or empty.
		String count = "0";
		String fines = "0";
		String fee = "0";
		String cartotal = "您的车共计0条违章  总计分0 总罚款0";
		if(illegalList != null && illegalList.size()>0){
			// Every header total comes from the first record only. Here fee holds getTotal and is
			// shown in the score view, while fines holds getTotalFee.
			count = ((IllegalRecord)illegalList.get(0)).getIllegalCount();
			violationCountView.setText(count);
			
			fee = ((IllegalRecord)illegalList.get(0)).getTotal();
			totalScoreView.setText(fee);
			
			fines = ((IllegalRecord)illegalList.get(0)).getTotalFee();
			totalFineView.setText(fines);
			cartotal = "您的车共计"+((IllegalRecord)illegalList.get(0)).getIllegalCount()+"条违章  总计分"+((IllegalRecord)illegalList.get(0)).getTotal()+" "+"总罚款"+((IllegalRecord)illegalList.get(0)).getTotalFee()+"";
		}else {
			violationCountView.setText("0");
			totalScoreView.setText("0");
			totalFineView.setText("0");
		}
		inflater = this.getLayoutInflater();
		resultList = (ListView) findViewById(R.id.result_list);
		adapter = new ViolationAdapter();
		resultList.setAdapter(adapter);
		// Saving runs on every creation of the screen, including with the zero defaults.
		saveToPrefs(cartotal, count, fee, fines);
	}
	
	/**
	 * Looks through car slots 0 to count-1 in caresInfo for a carnum_i equal to carNum, then
	 * writes the four summary values under that same index. For example, a match at slot 2 writes
	 * iiiegalcount_2, iiiegalscore_2, iiiegalfines_2 and cartotal_2. The comparison is exact and
	 * case sensitive against the raw extra, and the first match wins. With no match, or a count of
	 * 0, nothing is written.
	 */
	public void saveToPrefs(String violationCountStr, String count, String fee, String fines) {
		prefs = this.getSharedPreferences("caresInfo", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		int carCount = prefs.getInt("count", 0);
		for (int i = 0;i<carCount;i++){
			String key = "carnum_" + i;
			String carnum = prefs.getString(key, "");
		    if (carNum.equals(carnum)) {
		    	prefsEditor.putString("iiiegalcount_" + i, count);
				prefsEditor.putString("iiiegalscore_" + i, fee);
				prefsEditor.putString("iiiegalfines_" + i, fines);
				prefsEditor.putString("cartotal_" + i, violationCountStr);
				// commit writes synchronously before the loop exits.
				prefsEditor.commit();
				break;
			}
		}
	}
	
	/**
	 * The shared text puts the message first and the link after it. The chooser offers any app
	 * that accepts plain text.
	 */
	public void shareResult(String appurl, String car) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, car + appurl);
		startActivity(Intent.createChooser(intent, "分享"));
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			finish();
		} else if (id == R.id.share) {
			String appurl = "http://share.example/app";
			String content = "在#示例客户端#上查询到我的车辆还没有违章过,你也来看看你的吧?点击这里开始：";
			if(illegalList != null && illegalList.size()>0){
				// The detailed message is used only when the first record's count is neither "0"
				// nor empty. Otherwise the default no-violation text is kept.
				if(!(((IllegalRecord)illegalList.get(0)).getIllegalCount().equals("0")) && !(((IllegalRecord)illegalList.get(0)).getIllegalCount().equals(""))){
					content = "在#示例客户端#上查询到我的车辆一共违章" + ((IllegalRecord)illegalList.get(0)).getIllegalCount() + "次,总计" + ((IllegalRecord)illegalList.get(0)).getTotal() + "分,罚了" + ((IllegalRecord)illegalList.get(0)).getTotalFee() + "大洋!!你也来看看你的吧?点击这里开始：";
				}
			}
			shareResult(appurl, content);
		}

	}
	
	class ViolationAdapter extends BaseAdapter {
		private ViolationAdapter() {
		}

		@Override
		public int getCount() {
			// A null list shows no rows.
			return illegalList == null ? 0 : illegalList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the record, so any caller needing the record must
			// index illegalList.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// New rows inflate the item layout and cache their views in a ViewHolder tag, and
			// recycled rows reuse that tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.illegal_res_item, null);
				holder = new ViewHolder();
				holder.dateView = (TextView) convertView.findViewById(R.id.date);
				holder.addressView = (TextView) convertView.findViewById(R.id.address);
				holder.actionView = (TextView) convertView.findViewById(R.id.action);
				holder.amountView = (TextView) convertView.findViewById(R.id.amount);
				holder.feeView = (TextView) convertView.findViewById(R.id.fee);
				holder.personView = (TextView) convertView.findViewById(R.id.personid);
				holder.countView = (TextView) convertView.findViewById(R.id.iiicountid);
				holder.mapButton = (LinearLayout) convertView.findViewById(R.id.lookmapid);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The size check skips binding when position is past the end of the list, which leaves
			// the row as it was.
			if(convertView != null && illegalList.size()>position){
				String date = getResources().getString(R.string.result_time);
				// The result_time string resource is a format pattern that receives the record's
				// dateline.
				date = String.format(date, ((IllegalRecord)illegalList.get(position)).getDateline());
				holder.dateView.setText(date);
				holder.addressView.setText(((IllegalRecord)illegalList.get(position)).getAddress());
				holder.actionView.setText(((IllegalRecord)illegalList.get(position)).getAction());
				holder.amountView.setText("扣" + ((IllegalRecord)illegalList.get(position)).getScore() + "分  /  罚" + ((IllegalRecord)illegalList.get(position)).getAmount() + "元");
				
				String fee = ((IllegalRecord)illegalList.get(position)).getFee();
				// A fee text containing 已 gets the fineok colour, and anything else, including
				// null, gets fineno. Setting the colour in both branches matters because recycled
				// rows keep their previous colour.
				if(fee != null && fee.indexOf("已") >= 0){
					holder.feeView.setTextColor(getResources().getColor(R.color.iiiegal_fineok));
				} else {
					holder.feeView.setTextColor(getResources().getColor(R.color.iiiegal_fineno));
				}
				holder.feeView.setText(fee);
				holder.personView.setText(((IllegalRecord)illegalList.get(position)).getUserNum() + "人");
				holder.countView.setText(((IllegalRecord)illegalList.get(position)).getRecordNum() + "次");
				// A new listener is attached on every bind, so a recycled row reports its current
				// position.
				holder.mapButton.setOnClickListener(new LookMapClickListener(this, position));
			}
			return convertView;
		}
	}

	/**
	 * Holds a row's child views so getView skips findViewById on recycled rows.
	 */
	static class ViewHolder {
		TextView dateView;
		TextView addressView;
		TextView actionView;
		TextView amountView;
		TextView feeView;
		TextView personView;
		TextView countView;
		LinearLayout mapButton;
	}

}
