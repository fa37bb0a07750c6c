/*
 * Holds a reply code and message plus two lists, one of style records and one of menu records,
 * each modelled by an inner class of string fields. The list setters append one element rather
 * than replace the list, so repeated calls accumulate entries. Nothing in this class removes them.
 * A set of public string fields holds text equal to each field's own name. Both inner classes are
 * non-static, so an instance can only be created through an enclosing DataBean.
 */
package com.peltenor.bean;

import com.base.entity.BaseEntity;
import com.cysabex.basedata.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class DataBean extends BaseEntity implements BaseBean {

    private String replyCode;
    private String replyMsg;

    /**
     * Eleven non-final public instance strings, each set to its own name. Apart from item, each is
     * the upper-case form of a MenuListBean field name; function_order has no counterpart. Being
     * non-final, any code can reassign them per instance.
     */
    public String item = "item";
    public String SUMMARY = "SUMMARY";
    public String STYLE = "STYLE";
    public String YXBZ = "YXBZ";
    public String PARENT = "PARENT";
    public String ICON_NAME = "ICON_NAME";
    public String ID = "ID";
    public String URL = "URL";
    public String IS_LOGIN = "IS_LOGIN";
    public String TITLE = "TITLE";
    public String IS_HOMEPAGE = "IS_HOMEPAGE";

    /**
     * Starts empty, so getStyleList never returns null even when no style was added.
     */
    private List<StytleBean> styleList = new ArrayList<>();

    /**
     * Returns the live list, so a caller that adds to or clears it changes this bean's contents.
     */
    public List<MenuListBean> getMenuList() {
        return menuList;
    }

    private List<MenuListBean> menuList = new ArrayList<>();

    public String getReplyCode() {
        return replyCode;
    }

    public String getReplyMsg() {
        return replyMsg;
    }

    public List<StytleBean> getStyleList() {
        return styleList;
    }

    /**
     * Despite the name this appends: calling it with A and then B leaves [A, B]. A null argument
     * is added as a null element.
     */
    public void setMenuList(MenuListBean menuList) {
        this.menuList.add(menuList);
    }

    public void setReplyCode(String replyCode) {
        this.replyCode = replyCode;
    }

    public void setReplyMsg(String replyMsg) {
        this.replyMsg = replyMsg;
    }

    /**
     * Appends like setMenuList; calling it twice with the same object leaves that object in the
     * list twice.
     */
    public void setStyleList(StytleBean styleList) {

        this.styleList.add(styleList);
    }

    /**
     * Inner class, so each instance holds a reference to the DataBean that created it. Its values
     * are plain strings, so counts such as buttonsNumber must be parsed by the caller.
     */
    public class StytleBean {
        private String backGroundImage;

        private String buttonsNumber;
        private String id;
        private String is_del;
        private String nav_back_image;
        private String nav_bar_background;
        private String nav_bar_background_select;
        private String normal_button_image;
        private String position;
        private String style;
        private String sytleMobule;
        private String top_bar_background;
        private String uiitem;
        private String bottom_bar_background;

        public String getBackGroundImage() {
            return backGroundImage;
        }

        public void setBackGroundImage(String backGroundImage) {
            this.backGroundImage = backGroundImage;
        }

        public String getButtonsNumber() {
            return buttonsNumber;
        }

        public void setButtonsNumber(String buttonsNumber) {
            this.buttonsNumber = buttonsNumber;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIs_del() {
            return is_del;
        }

        public void setIs_del(String is_del) {
            this.is_del = is_del;
        }

        public String getNav_back_image() {
            return nav_back_image;
        }

        public void setNav_back_image(String nav_back_image) {
            this.nav_back_image = nav_back_image;
        }

        public String getNav_bar_background() {
            return nav_bar_background;
        }

        public void setNav_bar_background(String nav_bar_background) {
            this.nav_bar_background = nav_bar_background;
        }

        public String getNav_bar_background_select() {
            return nav_bar_background_select;
        }

        public void setNav_bar_background_select(String nav_bar_background_select) {
            this.nav_bar_background_select = nav_bar_background_select;
        }

        /**
         * Accessor names are camelCase while the field is snake_case; the same holds for the top
         * and bottom bar accessors below.
         */
        public String getNormalButtonImage() {
            return normal_button_image;
        }

        public void setNormalButtonImage(String normal_button_image) {
            this.normal_button_image = normal_button_image;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public String getSytleMobule() {
            return sytleMobule;
        }

        public void setSytleMobule(String sytleMobule) {
            this.sytleMobule = sytleMobule;
        }

        public String getTopBarBackground() {
            return top_bar_background;
        }

        public void setTopBarBackground(String top_bar_background) {
            this.top_bar_background = top_bar_background;
        }

        public String getBottomBarBackground() {
            return bottom_bar_background;
        }

        public void setBottomBarBackground(String bottom_bar_background) {
            this.bottom_bar_background = bottom_bar_background;
        }

        public String getUiitem() {
            return uiitem;
        }

        public void setUiitem(String uiitem) {
            this.uiitem = uiitem;
        }
    }

    /**
     * Inner class like StytleBean, so it also needs an enclosing DataBean to create. Every value
     * is a string, including function_order. If entries are compared by it directly, "10" sorts
     * before "9".
     */
    public class MenuListBean {

        private String function_order;
        private String icon_name;
        private String id;
        private String is_homepage;
        private String is_login;
        private String parent;
        private String style;
        private String summary;
        private String title;
        private String url;
        private String yxbz;

        /**
         * Reads the snake_case field function_order under a camelCase accessor name, unlike
         * getIs_homepage and the other accessors here, which keep the field's underscores.
         */
        public String getFunctionOrder() {
            return function_order;
        }

        public void setFunctionOrder(String function_order) {
            this.function_order = function_order;
        }

        public String getIcon_name() {
            return icon_name;
        }

        public void setIcon_name(String icon_name) {
            this.icon_name = icon_name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIs_homepage() {
            return is_homepage;
        }

        public void setIs_homepage(String is_homepage) {
            this.is_homepage = is_homepage;
        }

        public String getIs_login() {
            return is_login;
        }

        public void setIs_login(String is_login) {
            this.is_login = is_login;
        }

        public String getParent() {
            return parent;
        }

        public void setParent(String parent) {
            this.parent = parent;
        }

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getYxbz() {
            return yxbz;
        }

        public void setYxbz(String yxbz) {
            this.yxbz = yxbz;
        }
    }
}
