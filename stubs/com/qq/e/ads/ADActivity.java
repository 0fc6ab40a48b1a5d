// Stand-in for the SDK's ad activity (outside code: in the real SDK it hosts pages of the downloaded ad plugin).
// The environment check only needs it declared in the manifest.
package com.qq.e.ads;

import android.app.Activity;

public class ADActivity extends Activity {
}
