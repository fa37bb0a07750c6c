/*
 * Builds one DataBean from a menu-list XML reply as a SAX handler. startDocument must run first,
 * since it creates the text buffer. characters appends text to that buffer, and endElement hands
 * the trimmed text to a setter on the reply fields, the current style bean or the current menu
 * bean, then empties the buffer. startElement reads the name attribute of "items" to choose which
 * list is being read, and opens a new style bean at each "item" of the style list. A style record
 * is added to dataBean when IS_DEL closes, and a menu record when IS_HOMEPAGE closes.
 */
package com.peltenor.parser;

import android.util.Log;

import com.cysabex.basedata.BaseBean;
import com.cysabex.basexml.BaseHandler;
import com.peltenor.bean.DataBean;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 菜单列表解析类
 *
 */
public class MenuListParser extends BaseHandler {

	/**
	 * Created once in the constructor, so one parser instance fills one DataBean; getDataBean
	 * returns this same object.
	 */
	private DataBean dataBean;

	/**
	 * Stays null until startDocument runs, so characters and endElement depend on that call coming
	 * first.
	 */
	private StringBuilder builder;

	private DataBean.MenuListBean menuListBean;
	private DataBean.StytleBean stytleBean;
	/**
	 * Holds "gnmkList" or "uiStyleList" after the matching items element opens; while it is still
	 * empty, an ID element is read but stored nowhere.
	 */
	private String flg = "";

	private String summary = "";

	
	public MenuListParser() {
		super();
		dataBean = new DataBean();
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// SAX may deliver one element's text in several calls, so the pieces are appended rather
		// than assigned.
		builder.append(ch, start, length);
		Log.d("builder字符串：", builder.toString());
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if (dataBean != null) {
			if (localName.equalsIgnoreCase("replyCode")) {
				dataBean.setReplyCode(builder.toString().trim());

			} else if (localName.equalsIgnoreCase("replyMsg")) {
				dataBean.setReplyMsg(builder.toString().trim());

			} else if (localName.equalsIgnoreCase("STYLE")) {
				dataBean.setReplyMsg(builder.toString().trim());

			} else if (localName.equalsIgnoreCase("NAV_BACK_IMAGE")) {
				stytleBean.setNav_back_image(builder.toString().trim());
			}else if (localName.equalsIgnoreCase("ID")) {
				// ID appears in both lists, so the current list mode decides which bean receives
				// it.
				if(flg.equalsIgnoreCase("uiStyleList")){
					stytleBean.setId(builder.toString().trim());
				}
				else if(flg.equalsIgnoreCase("gnmkList")){
					menuListBean.setId(builder.toString().trim());
				}
			} else if (localName.equalsIgnoreCase("NAV_BAR_BACKGROUND_SELECTED")) {
				stytleBean.setNav_bar_background_select(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("UIITEM")) {
				stytleBean.setUiitem(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("BACKGROUNDIMAGE")) {
				stytleBean.setBackGroundImage(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("NAV_BAR_BACKGROUND")) {
				stytleBean.setNav_bar_background(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("STYLEMOBULE")) {
				stytleBean.setSytleMobule(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("POSITION")) {
				stytleBean.setPosition(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("BUTTONSNUMBER")) {
				stytleBean.setButtonsNumber(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("NORMAL_BUTTON_IMAGE")) {
				stytleBean.setNormalButtonImage(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("TOP_BAR_BACKGROUND")) {
				stytleBean.setTopBarBackground(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("BOTTOM_BAR_BACKGROUND")) {
				stytleBean.setBottomBarBackground(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("IS_DEL")) {
				stytleBean.setIs_del(builder.toString().trim());
				// IS_DEL is taken as the last field of a style record; closing it adds the bean to
				// dataBean.
				dataBean.setStyleList(stytleBean);
			} else if (localName.equalsIgnoreCase(dataBean.SUMMARY)) {
				// SUMMARY closing starts a fresh MenuListBean, so a menu record's other fields
				// must come after its SUMMARY to land on that record.
				menuListBean = dataBean.new MenuListBean();
				menuListBean.setSummary(builder.toString().trim());			
			} else if (localName.equalsIgnoreCase("FUNCTION_ORDER")) {
				menuListBean.setFunctionOrder(builder.toString().trim());
				} else if (localName.equalsIgnoreCase(dataBean.STYLE)) {
				menuListBean.setStyle(builder.toString().trim());
			} else if (localName.equalsIgnoreCase(dataBean.YXBZ)) {
				menuListBean.setYxbz(builder.toString().trim());		
			} else if (localName.equalsIgnoreCase(dataBean.PARENT)) {
				menuListBean.setParent(builder.toString().trim());
			} else if (localName.equalsIgnoreCase(dataBean.ICON_NAME)) {
				menuListBean.setIcon_name(builder.toString().trim());
			} else if (localName.equalsIgnoreCase(dataBean.URL)) {
				menuListBean.setUrl(builder.toString().trim());
			} else if (localName.equalsIgnoreCase(dataBean.IS_LOGIN)) {
				menuListBean.setIs_login(builder.toString().trim());
			} else if (localName.equalsIgnoreCase(dataBean.TITLE)) {
				menuListBean.setTitle(builder.toString().trim());
			}else if (localName.equalsIgnoreCase(dataBean.IS_HOMEPAGE)) {
				menuListBean.setIs_homepage(builder.toString().trim());
				// IS_HOMEPAGE is taken as the last field of a menu record; closing it adds the
				// current bean to dataBean.
				dataBean.setMenuList(menuListBean);
			}

			// Runs after every end tag, matched or not, so each element's text starts from an
			// empty buffer instead of running on from the one before it.
			builder.setLength(0);
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		builder = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equalsIgnoreCase("items")) {
			// The value of the name attribute is compared directly, so every items element must
			// carry that attribute.
			if(attributes.getValue("name").equals("gnmkList")){
				// A bean is made here so the menu setters have a target even before the first
				// SUMMARY closes.
				menuListBean = dataBean.new MenuListBean();
				flg = "gnmkList";
			}
			else if(attributes.getValue("name").equals("uiStyleList")){
				flg = "uiStyleList";
			}

			
		}else if(localName.equals("item")){
			if(flg.equalsIgnoreCase("uiStyleList")){
				stytleBean = dataBean.new StytleBean();
				// The buffer holds only the text seen since the last end tag, trimmed.
				stytleBean.setStyle(builder.toString().trim());
			}
			else if(flg.equalsIgnoreCase("gnmkList")){
				menuListBean.setStyle(builder.toString().trim());
			}

		}

	}

	@Override
	public BaseBean getDataBean() {
		return dataBean;
	}

}
