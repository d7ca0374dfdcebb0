// Stand-in for the Zxing QR capture screen: the camera scanner is not rebuilt; this plain activity
// can be started from the home screen and decodes nothing.
package com.imitation.Zxing;

import android.app.Activity;

public class CaptureActivity extends Activity {
}
