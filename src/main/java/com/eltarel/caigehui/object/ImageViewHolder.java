/*
 * Caches one option cell's text view for reuse by LdiomGuessAdapter.
 */
package com.eltarel.caigehui.object;

import android.widget.TextView;

class ImageViewHolder {
	public TextView tv_guess_select; // 汉字
}
