/*
 * The user as the login answers give it, filled by Gson by JSON key, hence names like
 * user_binding. ApiClient reads only getId from the stored JSON. Binding, Avatar and Vip group the
 * contact, picture and VIP parts.
 */
package com.telririx.doclib.bean;

/**
 * The signed-in user, stored as JSON in SharedUtils.setUserInfo.
 */
public class UserBean {
    /**
     * 0 when the JSON has no id, the same value ApiClient sends when no user is stored.
     */
    private long id;
    private int status;
    private String nickname, userType, unionid, createTime;
    /**
     * These nested objects are null when the answer leaves them out.
     */
    private Binding user_binding;
    private Avatar user_avatar;
    private Vip user_vip;

    public long getId() { return id; }
    public int getStatus() { return status; }
    public String getNickname() { return nickname; }
    public String getCreateTime() { return createTime; }
    public Binding getUser_binding() { return user_binding; }
    public Avatar getUser_avatar() { return user_avatar; }
    public Vip getUser_vip() { return user_vip; }

    /**
     * Only Binding has setters, so mobile and email can be changed locally after parsing.
     */
    public static class Binding {
        private String mobile, email;

        public String getMobile() { return mobile; }
        public void setMobile(String mobile) { this.mobile = mobile; }
        public String getEmail() { return email; }
        public void setEmail(String email) { this.email = email; }
    }

    public static class Avatar {
        private String imgUrl;

        public String getImgUrl() { return imgUrl; }
    }

    /**
     * vipEndTime in seconds.
     */
    public static class Vip {
        private long vipEndTime;

        public long getVipEndTime() { return vipEndTime; }
    }
}
