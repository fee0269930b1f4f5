/*
 * An empty abstract Activity that adds no state or behavior of its own.
 */
package app.base;

import android.app.Activity;

public abstract class BaseActivity extends Activity {
}
