/*
 * Shows a titled page of HTML with a close button; stringFromAssetFile reads a raw resource into a
 * string that can serve as that HTML.
 */
package com.dormevio.aaguide.Activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;

import com.dormevio.aaguide.R;

import java.io.DataInputStream;

public class WebViewActivity extends Activity implements View.OnClickListener {
	/**
	 * Sizes the buffer from available() and reads exactly that many bytes, decoding them with the
	 * platform default charset; it returns null on any failure.
	 */
	public static String stringFromAssetFile(Context context, int resourceId) {
		String result = null;

		try {
			DataInputStream in = new DataInputStream(context.getResources().
					openRawResource(resourceId));
			byte[] bytes = new byte[in.available()];
			in.readFully(bytes);
			in.close();
			result = new String(bytes);
		} catch (Exception e) {
        }
		return result;
	}

	/**
	 * Must be called from a subclass's onCreate with the title and HTML, since the standard
	 * lifecycle onCreate is not overridden here.
	 */
	protected void onCreate(Bundle savedInstanceState, String title, String html) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about);
		// Set title for about page.
		Button button = (Button)findViewById(R.id.title);
		button.setText(title);
		// Set event handler for close button.
		button = (Button)findViewById(R.id.close);
		button.setOnClickListener(this);
		// Load the html content.
		WebView dialog = (WebView)findViewById(R.id.web_view);
		// The base URL lets the HTML refer to drawable resources by relative name.
		dialog.loadDataWithBaseURL("file:///android_res/drawable/",
				html, "text/html", "utf-8", null);
	}

	@Override
	public void onClick(View v) {
		// The close button is the only view with this listener, so any click finishes the page.
		finish();
	}
}
