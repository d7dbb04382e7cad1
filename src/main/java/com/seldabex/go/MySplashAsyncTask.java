/*
 * Copies the file at the constructor's URL, 1 KB at a time, into the SeldaBexGo folder on external
 * storage, creating the folder when it is absent, and reports success as a Boolean.
 */
package com.seldabex.go;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/*
 * Downloads the custom splash graphic into the app's folder on external storage,
 * where SplashActivity shows it.
 */
public class MySplashAsyncTask extends AsyncTask<String, Void, Boolean> {

	private String url;

	public MySplashAsyncTask(Context context, String url) {
		this.url = url;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			File dir = new File(Environment.getExternalStorageDirectory() + "/SeldaBexGo");
			if (!dir.exists())
				dir.mkdirs();
			try (InputStream input = new URL(url).openStream();
					OutputStream output = new FileOutputStream(new File(dir, Uri.parse(url).getLastPathSegment()))) {
				byte[] buffer = new byte[1024];
				int length;
				while ((length = input.read(buffer)) > 0) {
					output.write(buffer, 0, length);
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, network or file, is logged and reported as false rather than thrown.
			return false;
		}
	}
}
