package cn.org.privevio.wordtwo.listener;

import com.telririx.doclib.bean.TemplateBean;

/**
 * Click callbacks. The int argument is supplied by whichever view fires them.
 */
public interface OnHomeListener {
    void onCategoryItem(int i);

    void onTemplateItem(TemplateBean templateBean, int i);

    void onBannerItem(int i);

    void onRightMore(int i);

}
