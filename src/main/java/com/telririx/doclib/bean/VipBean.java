package com.telririx.doclib.bean;

public class VipBean {
}
