/*
 * Holds the home-screen menu entries as a list built once, when the class is first loaded, and
 * shared through a public static field.
 */
package cn.org.privevio.wordtwo.config;

import cn.org.privevio.wordtwo.R;

import com.telririx.doclib.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

public class ProjectConfig {
	/**
	 * Filled during class initialisation by the helper below, so all readers share one list
	 * instance and changes made by any caller are visible to the others.
	 */
	public static List<MenuBean> homeMenus = getHomeMenus();

	private static List<MenuBean> getHomeMenus() {
		List<MenuBean> list = new ArrayList<MenuBean>();
		// The first entry sets only category 1 and no category item id; the three entries below
		// add item ids 18, 4 and 7 under that same category.
		MenuBean menuBean1 = new MenuBean();
		menuBean1.setName("精选模板");
		menuBean1.setIcoRes(R.mipmap.icon_selected_template);
		menuBean1.setCategoryId(1);
		list.add(menuBean1);

		MenuBean menuBean2 = new MenuBean();
		menuBean2.setName("教育培训");
		menuBean2.setIcoRes(R.mipmap.icon_education_template);
		menuBean2.setCategoryId(1);
		menuBean2.setCategoryItemId(18);
		list.add(menuBean2);

		MenuBean menuBean3 = new MenuBean();
		menuBean3.setName("工作总结");
		menuBean3.setIcoRes(R.mipmap.icon_work_template);
		menuBean3.setCategoryId(1);
		menuBean3.setCategoryItemId(4);
		list.add(menuBean3);

		MenuBean menuBean4 = new MenuBean();
		menuBean4.setName("企业宣传");
		menuBean4.setIcoRes(R.mipmap.icon_project_template);
		menuBean4.setCategoryId(1);
		menuBean4.setCategoryItemId(7);
		list.add(menuBean4);

		return list;
	}

}
