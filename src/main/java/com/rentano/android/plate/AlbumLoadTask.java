/*
 * Loads the JPEG path list off the main thread, then replaces the activity's selected list with it
 * and refreshes the image adapter. The progress bar is shown in onPreExecute and is hidden only
 * when the result is applied.
 */
package com.rentano.android.plate;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

class AlbumLoadTask extends AsyncTask<Object, Object, Object> {
 final AlbumActivity activity;

  AlbumLoadTask(AlbumActivity activity) {
	 this.activity = activity;
 }
	@Override
	protected Object doInBackground(Object... params) {
		return loadAlbum();
	}

	@Override
	protected void onPostExecute(Object result) {
		showResult((ArrayList) result);
	}

	@Override
	protected void onPreExecute() {
		activity.progressBar.setVisibility(View.VISIBLE);
		super.onPreExecute();
	}

	protected ArrayList loadAlbum(Void... vParams) {
		return activity.getJpegPaths();
	}

	protected void showResult(ArrayList result) {
		// A finishing activity is skipped, so a late result never touches the list or adapter of a
		// closing screen.
		if (activity != null && !activity.isFinishing()) {
			activity.progressBar.setVisibility(View.GONE);
			// Clearing before addAll leaves exactly the loaded paths, with nothing left from an
			// earlier load.
			activity.selectedList.clear();
			activity.selectedList.addAll(result);
			activity.imageAdapter.notifyDataSetChanged();
		}
	}
}
