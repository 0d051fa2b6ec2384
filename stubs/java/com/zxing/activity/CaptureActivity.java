// Stand-in for the zxing QR demo module (com.zxing), not served by any registry: only the members this app calls.
package com.zxing.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * The camera QR scanner. There is no camera here, so it returns no scan at once (RESULT_CANCELED);
 * a scan would come back as RESULT_OK with the text in the extra "result".
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
