/*
 * Caches one level cell's button for reuse by GuessLevelAdapter.
 */
package com.eltarel.caigehui.object;

import android.widget.Button;

class LevelHolder {
	public Button bt_guess_level;
}
