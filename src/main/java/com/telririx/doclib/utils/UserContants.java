/*
 * Holds app-wide static values: fixed identifiers and version numbers, plus mutable fields that
 * other code fills with user, app, category and VIP data and with a code and an error code. The
 * mutable fields are plain statics and hold null or 0 until they are assigned; every reader sees
 * the same instance.
 */
package com.telririx.doclib.utils;

import com.telririx.doclib.bean.AppBean;
import com.telririx.doclib.bean.CategoryBean;
import com.telririx.doclib.bean.UserBean;
import com.telririx.doclib.bean.VipBean;

import java.util.List;

public class UserContants {
    public static final String ProjectName = "docfour";
    /**
     * Not final, unlike ProjectName, so any code can reassign it.
     */
    public static String appVer = "1.1.5";
    /**
     * Also the default of SharedUtils.getVersion. verCode starts from this value and can be
     * reassigned.
     */
    public static final int initVerCode = 115;
    public static int verCode = initVerCode;

    public static final String WX = "wx";
    public static final String QQ = "qq";
    public static final String orderWay = "recommendTime";

    //默认头像地址====================================================================================================================================
    public static final String defaultAvatarUrl = "https://ss2.meipian.me/users/16257781/8b2bc3a0-c1b3-11eb-885e-3df1c66edec5.png";

    //用户基本信息====================================================================================================
    public static UserBean userBean;
    /**
     * userBean and appBean stay null until assigned, so readers have to check for null.
     */
    public static AppBean appBean;

    public static List<CategoryBean> listCates;

    public static List<VipBean> listVips;

    /**
     * wxCode is null and wxErrCode is 0 until they are assigned.
     */
    public static String wxCode;
    public static int wxErrCode;
}
