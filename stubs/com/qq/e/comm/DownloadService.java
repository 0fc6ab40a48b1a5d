// Stand-in for the SDK's download service (outside code: in the real SDK it runs the ad plugin's app downloads).
// The environment check only needs it declared in the manifest.
package com.qq.e.comm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DownloadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
