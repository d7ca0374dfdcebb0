/*
 * Activity whose upload button gets an UploadClickListener; UploadTask posts a single file as
 * multipart/form-data. The task shows a horizontal progress dialog first, then streams the file in
 * chunks on a background thread while publishing percentages. Finally it dismisses the dialog and
 * shows a failure toast if an exception occurred or the status was not 2xx.
 */
package com.rentano.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.rentano.common.BaseActivity;
import com.rentano.frame.ApiClient;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class UploadfileActivity extends BaseActivity {

	private TextView titleView = null;
	private TextView infoView = null;
	private Button uploadButton = null;

	private String filePath = "/sdcard/testimg.jpg";
	private String uploadUrl = "http://10.100.1.208/receive_file.php";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uploadfile);
		uploadButton = (Button) findViewById(R.id.upload_button);
		uploadButton.setOnClickListener(new UploadClickListener(this));
	}

	class UploadTask extends AsyncTask<Object, Integer, Void> {

		private ProgressDialog progressDialog = null;

		HttpURLConnection connection = null;
		DataOutputStream outputStream = null;
		DataInputStream inputStream = null;
		/**
		 * Set by uploadFile on the background thread and read by dismissProgress on the main
		 * thread after the background work has finished.
		 */
		boolean uploadFailed = false;

		String filePath = "/sdcard/testimg.jpg";
		/**
		 * The target URL is passed through ApiClient.serverUrl before it is used.
		 */
		String uploadUrl = ApiClient.serverUrl("http://10.100.1.208/receive_file.php");
		String lineEnd = "\r\n";
		String twoHyphens = "--";
		/**
		 * This boundary must match the one in the Content-Type header and every delimiter line
		 * written into the body.
		 */
		String boundary = "*****";
		int bytesRead, bytesAvailable, bufferSize;
		byte[] buffer;
		/**
		 * Chunks are at most 256 KiB, the same size given to chunked streaming mode.
		 */
		int maxBufferSize = 256 * 1024;
		File file = new File(filePath);
		/**
		 * The file length is read once, when the task is constructed, and is the denominator for
		 * every progress value.
		 */
		long fileLength = file.length();

		@Override
		protected Void doInBackground(Object... params) {
			return uploadFile(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			dismissProgress(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			updateProgress(values);
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(UploadfileActivity.this);
			progressDialog.setMessage("正在上传...");
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setProgress(0);
			progressDialog.show();
		}

		protected Void uploadFile(Object... params) {
			FileInputStream fileInputStream = null;
			try {
				long bytesWritten = 0;
				fileInputStream = new FileInputStream(new File(
						filePath));
				URL url = new URL(uploadUrl);
				connection = (HttpURLConnection) url.openConnection();
				// Chunked streaming mode lets the body be sent without declaring its total length
				// in advance.
				connection.setChunkedStreamingMode(maxBufferSize);
				connection.setDoInput(true);
				connection.setDoOutput(true);
				connection.setUseCaches(false);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Connection", "Keep-Alive");
				connection.setRequestProperty("Charset", "UTF-8");
				connection.setRequestProperty("Content-Type",
						"multipart/form-data;boundary=" + boundary);
				outputStream = new DataOutputStream(
						connection.getOutputStream());
				// The body is laid out as: --boundary, a part header with field name uploadedfile
				// and the file path as filename, a blank line, the raw file bytes, CRLF, and then
				// the closing --boundary--.
				outputStream.writeBytes(twoHyphens + boundary + lineEnd);
				outputStream
						.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";filename=\""
								+ filePath + "\"" + lineEnd);
				outputStream.writeBytes(lineEnd);
				// The buffer is sized min(available, 256 KiB) and is reused for every later chunk.
				bytesAvailable = fileInputStream.available();
				bufferSize = Math.min(bytesAvailable, maxBufferSize);
				buffer = new byte[bufferSize];
				bytesRead = fileInputStream.read(buffer, 0, bufferSize);
				// 分块写入文件并更新上传进度
				while (bytesRead > 0) {
					outputStream.write(buffer, 0, bytesRead);
					bytesWritten += bytesRead;
					// Progress is cumulative bytes written over fileLength; for example, 131072 of
					// 524288 bytes gives 25.
					this.publishProgress((int) ((bytesWritten * 100) / fileLength));
					// Each later read asks for min(available, 256 KiB) bytes. Once available()
					// reports 0, read is asked for zero bytes, returns 0, and the loop ends.
					bytesAvailable = fileInputStream.available();
					bufferSize = Math.min(bytesAvailable, maxBufferSize);
					bytesRead = fileInputStream.read(buffer, 0, bufferSize);
				}
				outputStream.writeBytes(lineEnd);
				outputStream.writeBytes(twoHyphens + boundary + twoHyphens
						+ lineEnd);
				// 100 is published after the closing boundary, whatever value the last chunk
				// produced.
				this.publishProgress(100);
				int serverResponseCode = connection.getResponseCode();
				String serverResponseMessage = connection.getResponseMessage();
				// Any status outside 200–299 marks the upload as failed, even when no exception
				// was thrown.
				if (serverResponseCode / 100 != 2) {
					uploadFailed = true;
				}
				fileInputStream.close();
				outputStream.flush();
				outputStream.close();
			} catch (Exception ex) {
				uploadFailed = true;
			} finally {
				// The streams are closed again here with errors ignored, and the connection is
				// disconnected, so cleanup also happens when an exception skipped the closes
				// above.
				try {
					if (fileInputStream != null) {
						fileInputStream.close();
					}
				} catch (IOException e) {
				}
				try {
					if (outputStream != null) {
						outputStream.close();
					}
				} catch (IOException e) {
				}
				if (connection != null) {
					connection.disconnect();
				}
			}
			// Any exception marks the upload as failed and null is still returned, so onPostExecute
			// dismisses the dialog and reports the failure.
			return null;
		}

		protected void updateProgress(Integer... value) {
			progressDialog.setProgress(value[0]);
		}

		protected void dismissProgress(Void result) {
			try {
				// Errors while dismissing the dialog are swallowed, so the failure toast can still
				// be shown.
				progressDialog.dismiss();
			} catch (Exception ex) {
			}
			if (uploadFailed) {
				Toast.makeText(UploadfileActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
