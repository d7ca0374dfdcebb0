/*
 * Robolectric tests cover the album multi-pick screen and the gallery pick step of
 * SelectPicActivity. The nested MediaProvider replaces MediaStore's images table with one
 * in-memory SQLite table registered under the "media" authority, and addPicture inserts rows into
 * it through the content resolver. One test opens the album as SelectPicActivity would and checks
 * its grid and result; the other feeds the gallery pick a Uri whose row does not exist.
 */
package com.rentano.android.plate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.GridView;

import com.rentano.android.R;
import com.rentano.android.SelectPicActivity;
import com.rentano.android.login.UiWait;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The album multi-pick (AlbumActivity) and the gallery pick (SelectPicActivity) over pictures the test puts into MediaStore. */
@RunWith(RobolectricTestRunner.class)
public class ForumAlbumPickTest {

	/** MediaStore's images table for the test: one SQLite table behind the "media" authority. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Created in onCreate; each setupContentProvider call makes a new provider and so a new
		 * empty database.
		 */
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			// A null path gives an in-memory database, so rows never outlive the provider.
			db = SQLiteDatabase.create(null);
			db.execSQL("create table images (_id integer primary key, _data text, mime_type text)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The Uri is ignored; every query reads the one images table with the caller's
			// projection, selection and order.
			return db.query("images", projection, selection, args, null, null, order);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The new row id is appended to the given Uri; if the insert fails,
			// SQLiteDatabase.insert returns -1 and the Uri ends in "-1".
			return Uri.withAppendedPath(uri, String.valueOf(db.insert("images", null, values)));
		}

		@Override
		public String getType(Uri uri) { return null; }

		@Override
		public int delete(Uri uri, String selection, String[] args) { return 0; }

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/**
	 * Inserts through the external images Uri, whose authority is "media", so the row lands in the
	 * test provider once it is registered.
	 */
	private static void addPicture(String path, String mime) {
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DATA, path);
		row.put(MediaStore.Images.Media.MIME_TYPE, mime);
		RuntimeEnvironment.getApplication().getContentResolver()
				.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
	}

	@Test
	public void albumReturnsCheckedPictures() throws Exception {
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		// Three rows go in, one of them a PNG; the grid must show only two, so the PNG row is left
		// out, and a.jpg, inserted last, comes first.
		addPicture("/sdcard/DCIM/b.jpg", "image/jpeg");
		addPicture("/sdcard/DCIM/c.png", "image/png");
		addPicture("/sdcard/DCIM/a.jpg", "image/jpeg");

		// as SelectPicActivity.morePhotos starts it
		Bundle extras = new Bundle();
		// An empty list of already chosen pictures and a limit of 3, which the done button shows
		// as "(1/3)" after one pick.
		extras.putStringArrayList("dataList", new ArrayList<String>());
		extras.putInt("size", 3);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class).putExtras(extras);
		AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
		GridView grid = (GridView) album.findViewById(R.id.myGrid);
		UiWait.waitFor(() -> grid.getAdapter().getCount() == 2);
		assertEquals("/sdcard/DCIM/a.jpg", grid.getAdapter().getItem(0));

		// Toggles the second grid item, b.jpg.
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.toggle_button).performClick();
		Button ok = (Button) album.findViewById(R.id.ok_button);
		assertEquals("完成(1/3)", ok.getText().toString());
		ok.performClick();

		// Pressing done must finish with RESULT_OK and hand back exactly the one checked path
		// under "dataList".
		assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
		assertEquals(Arrays.asList("/sdcard/DCIM/b.jpg"),
				shadowOf(album).getResultIntent().getExtras().getSerializable("dataList"));
	}

	@Test
	public void galleryPickOfARowWithoutAFileIsRefused() throws Exception {
		// The provider stays empty, so the returned Uri with id 7 has no row behind it.
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		SelectPicActivity pick = Robolectric.buildActivity(SelectPicActivity.class, new Intent()).setup().get();
		pick.findViewById(R.id.btn_pick_photo).performClick();
		Intent gallery = shadowOf(pick).getNextStartedActivityForResult().intent;
		shadowOf(pick).receiveResult(gallery, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
		// The screen must stay open and show its refusal toast instead of returning a picture.
		assertFalse(pick.isFinishing());
		assertEquals("选择图片文件不正确", ShadowToast.getTextOfLatestToast());
	}
}
