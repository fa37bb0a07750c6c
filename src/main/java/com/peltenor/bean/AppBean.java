/*
 * Three app-wide static lists, shared by every caller and starting empty, of DataBean menu and
 * style records.
 */
package com.peltenor.bean;

import java.util.ArrayList;

public class AppBean {
    public static ArrayList<DataBean.MenuListBean> list_fist = new ArrayList<>();
    public static ArrayList<DataBean.MenuListBean> list_second = new ArrayList<>();
    public static ArrayList<DataBean.StytleBean> List_style = new ArrayList<>();
}
