/* Stand-in for ContainerActivity of the game center SDK: the screen its intents name, a plain activity. */
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
