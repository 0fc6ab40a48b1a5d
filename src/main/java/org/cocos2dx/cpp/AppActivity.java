package org.cocos2dx.cpp;

import android.app.Activity;

/** The game's main activity; the engine's game view is not part of this project. */
public class AppActivity extends Activity {
}
