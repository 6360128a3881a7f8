package com.telririx.doclib.bean;

/**
 * A VIP plan: price as text, length in days.
 */
public class VipBean {
    private long id;
    private String name, price;
    private int days;

    public long getId() { return id; }
    public String getName() { return name; }
    public String getPrice() { return price; }
    public int getDays() { return days; }
}
