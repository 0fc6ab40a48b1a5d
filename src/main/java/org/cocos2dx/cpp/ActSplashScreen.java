package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class ActSplashScreen extends Activity {

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(com.vivo.sdkplugin.R.layout.vivo_common_dialog);

        // Shows the layout for two seconds, then opens the main activity and finishes, so Back
        // does not return here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {


                Intent i = new Intent(ActSplashScreen.this, AppActivity.class);
                ActSplashScreen.this.startActivity(i);
                ActSplashScreen.this.finish();
            }
        }, 2000);

    }
}
