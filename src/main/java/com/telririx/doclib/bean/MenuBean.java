/*
 * A mutable holder for one menu entry: its shown name, a drawable resource id and two category
 * ids.
 */
package com.telririx.doclib.bean;

public class MenuBean {
    private String name;
    /**
     * icoRes is an int because Android resource ids are ints; the category ids stay 0 until set.
     */
    private int icoRes, categoryId, categoryItemId;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getIcoRes() { return icoRes; }
    public void setIcoRes(int icoRes) { this.icoRes = icoRes; }
    public int getCategoryId() { return categoryId; }
    public void setCategoryId(int categoryId) { this.categoryId = categoryId; }
    public int getCategoryItemId() { return categoryItemId; }
    public void setCategoryItemId(int categoryItemId) { this.categoryItemId = categoryItemId; }
}
