package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class ActSplashScreen extends Activity {

    private final Handler handler = new Handler();

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(com.vivo.sdkplugin.R.layout.vivo_common_dialog);

        // Shows the layout for two seconds, then opens the main activity and finishes, so Back
        // does not return here.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {


                Intent i = new Intent(ActSplashScreen.this, AppActivity.class);
                ActSplashScreen.this.startActivity(i);
                ActSplashScreen.this.finish();
            }
        }, 2000);

    }

    /** Leaving the splash early drops the pending start of the main activity. */
    @Override
    protected void onDestroy()
    {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
