/*
 * An empty Activity base extended by the course ware, culture and profile screens.
 */
package com.torlanex.jgimaiqu;

import android.app.Activity;

public class BaseActivity extends Activity {
}
