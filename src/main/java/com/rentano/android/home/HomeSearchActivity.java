/*
 * Keeps up to ten past keywords under indexed keys plus a count. onResume turns them into
 * SearchKeyword rows. performSearch puts the new keyword first, drops its older copy, rewrites the
 * keys and opens the result list. Typing, the keyboard action and the clear button are handled by
 * separate listener classes, which receive this activity.
 */
package com.rentano.android.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.rentano.android.R;
import com.rentano.common.BaseActivity;
import com.rentano.data.SearchKeyword;

import java.util.ArrayList;
import java.util.List;

/**
 * Search box of the home screen. The keywords searched before are kept in the "searchHistory"
 * preferences and listed below the box; a row or a new search opens HomeSearchListActivity.
 */
public class HomeSearchActivity extends BaseActivity {
	/**
	 * Package-visible so the separate listener classes can reach these views.
	 */
	EditText searchInput;
	View searchIcon;
	View clearButton;
	private ListView keywordList;
	private SharedPreferences history;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_search);

		searchInput = (EditText) findViewById(R.id.search_input);
		searchIcon = findViewById(R.id.search_icon);
		clearButton = findViewById(R.id.search_clear);
		keywordList = (ListView) findViewById(R.id.search_list);
		history = getSharedPreferences("searchHistory", MODE_PRIVATE);

		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
		clearButton.setOnClickListener(new SearchClearClickListener(this));
		searchIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				performSearch();
			}
		});
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilt on every resume, so a search made here shows at the top after returning.
		List<SearchKeyword> keywords = new ArrayList<SearchKeyword>();
		int count = history.getInt("count", 0);
		for (int i = 0; i < count; i++) {
			SearchKeyword keyword = new SearchKeyword();
			keyword.setKeyword(history.getString("keyword_" + i, ""));
			keywords.add(keyword);
		}
		keywordList.setAdapter(new HomeSearchAdapter(this, this, keywords,
				R.layout.home_search_item));
	}

	/** Searches for the typed text; empty text does nothing. The newest keyword is listed first. */
	void performSearch() {
		String keyword = searchInput.getText().toString().trim();
		if (keyword.equals("")) {
			return;
		}
		List<String> keywords = new ArrayList<String>();
		keywords.add(keyword);
		int count = history.getInt("count", 0);
		// Stops at ten entries. For example, history a, b, c with a search for b becomes b, a, c,
		// and count stays 3.
		for (int i = 0; i < count && keywords.size() < 10; i++) {
			String old = history.getString("keyword_" + i, "");
			if (!old.equals(keyword)) {
				keywords.add(old);
			}
		}
		SharedPreferences.Editor editor = history.edit();
		// Keys beyond the new count may remain, but readers stop at count and never see them.
		editor.putInt("count", keywords.size());
		for (int i = 0; i < keywords.size(); i++) {
			editor.putString("keyword_" + i, keywords.get(i));
		}
		editor.commit();

		Intent intent = new Intent(this, HomeSearchListActivity.class);
		intent.putExtra("titlename", keyword);
		startActivity(intent);
	}
}
