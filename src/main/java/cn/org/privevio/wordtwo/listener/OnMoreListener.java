/*
 * Callbacks for a more tap, given its view and position, and for banner items.
 */
package cn.org.privevio.wordtwo.listener;

import android.view.View;

public interface OnMoreListener {

    void onClickMore(View view, int position);

    void onBannerItem(int position);

}
