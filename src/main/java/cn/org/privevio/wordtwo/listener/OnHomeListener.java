/*
 * Callbacks for taps on a category, banner item or right-side more control, identified by
 * position, or on a template with its category id.
 */
package cn.org.privevio.wordtwo.listener;

import com.telririx.doclib.bean.TemplateBean;

public interface OnHomeListener {
    void onCategoryItem(int position);

    void onTemplateItem(TemplateBean templateBean, int categoryId);

    void onBannerItem(int position);

    void onRightMore(int position);

}
