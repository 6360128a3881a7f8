/*
 * A plain holder for one home-list section: its name, category id and templates, each set and read
 * back as stored, with no copies or checks.
 */
package cn.org.privevio.wordtwo.data;

import com.telririx.doclib.bean.TemplateBean;

import java.util.List;

/**
 * One template section of the home list: its name, category and templates.
 */
public class HomeItemData {
    private String name;
    private int categoryId;
    /**
     * Null until setTemplates is called; the getter returns the list that was set.
     */
    private List<TemplateBean> templates;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public List<TemplateBean> getTemplates() {
        return templates;
    }

    public void setTemplates(List<TemplateBean> templates) {
        this.templates = templates;
    }
}
