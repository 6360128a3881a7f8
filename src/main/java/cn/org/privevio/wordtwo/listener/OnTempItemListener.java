/*
 * Callbacks for a more tap, a banner item with its bean, creating a document, and opening search.
 */
package cn.org.privevio.wordtwo.listener;

import com.telririx.doclib.bean.BannerItemBean;

public interface OnTempItemListener {

    void onTempMore();

    void onTempBanner(BannerItemBean bannerItemBean);

    void onCreateDoc();

    void onSearch();
}
