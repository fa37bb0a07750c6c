/*
 * Screens fill the profile fields through setters after login and read them anywhere, and every
 * caller shares the one instance and so sees the same values. The map stores extra strings by key.
 * The invoice list and mobileslist only grow through their add methods. Nothing in this class
 * clears the fields or the collections, so signing out or switching accounts depends on callers
 * resetting them. The static tip helpers need no instance at all.
 */
package com.peltenor.util;

import android.os.Environment;

import com.peltenor.bean.ElectronFPBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * A process-wide singleton holding the logged-in user's fields, a key/value map and lists. It is
 * reached only through newInstance().
 */
public class UserSession implements Serializable {
	
	public static String URL="http://einvoice.example/dzfp-web/interfaces.do";
	public static String PICURL="http://einvoice.example/dzfp-web/images/invoice_type/";
    public static String  MESSAGES_CHANGEUI_RECEIVER="MESSAGES_CHANGEUI_RECEIVER";
	/** The page address the points shop opens to send the user back to their points. */
	public static final String GO_INTGRAL = "https://www.shop.example/app/goIntegral.html";
	/** The app's key pair with the DiDi ride SDK. */
	public static final String DIDI_APPID = "didi_fpt_app";
	public static final String DIDI_SECRET = "didi_fpt_secret";
	/** Bookkeeping reminders shown when a notification or prompt brings no tip of its own. */
	private static final String[] TIPS = { "记得把今天的发票记上一笔哦", "记账贵在坚持，今天的账记了吗？",
			"小票、发票随手记，月底对账不发愁", "花出去的每一笔，都值得被记下" };
	
	/**
	 * Read once when the singleton is built. It points to the "fpt" folder under the external
	 * storage root.
	 */
	public String PATH_STORAGE=Environment.getExternalStorageDirectory().getAbsolutePath()+"/fpt";
	
	/**
	 * All profile fields are strings and stay null until their setter runs; each getter hands back
	 * whatever was last set, null included.
	 */
	private String is_complete,token,mobile,password,name,
	              nick_name,tax_count,real_name,signin_date,
	              score,member_id,erm,headImg,tel_isauth,email;
	/**
	 * The map and lists are returned directly by the getters, so callers that change them change
	 * the shared state.
	 */
	private Map<String,String> map=new HashMap<String,String>();
	/**
	 * Invoice beans accumulate through addList; nothing here removes them or checks for repeats.
	 */
	private List<ElectronFPBean> list=new ArrayList<ElectronFPBean>();
	private List<String> mobileslist=new ArrayList<String>();
	
	/**
	 * An int, unlike the other profile fields, and 0 until setHead is called.
	 */
	private int head=0;
	
	private String SEARCH_HISTORY="search_history";
	
	/**
	 * Duplicates are allowed. The same mobile can be added more than once.
	 */
	public void addMobileslist(String mobile){
		mobileslist.add(mobile);
	}
	
	public List<String> getMobileslist() {
		return mobileslist;
	}

	public String getTel_isauth() {
		return tel_isauth;
	}

	public void setTel_isauth(String tel_isauth) {
		this.tel_isauth = tel_isauth;
	}
	
	public List<ElectronFPBean> getList() {
		return list;
	}
	public void addList(ElectronFPBean electronFPBean){
		list.add(electronFPBean);
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNick_name() {
		return nick_name;
	}
	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}
	public String getTax_count() {
		return tax_count;
	}
	public void setTax_count(String tax_count) {
		this.tax_count = tax_count;
	}
	/**
	 * Putting an existing key replaces its value.
	 */
	public void addMap(String name,String value){
		map.put(name, value);
	}
	/**
	 * An unknown key gives null.
	 */
	public String get(String name){
		return map.get(name);
	}
	public Map<String, String> getMap() {
		return map;
	}
	public String getReal_name() {
		return real_name;
	}
	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}
	public String getSignin_date() {
		return signin_date;
	}
	public void setSignin_date(String signin_date) {
		this.signin_date = signin_date;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	/**
	 * getmember_id and getMember_id, with their setters, read and write the same field; the
	 * capitalised pair only delegates to this one.
	 */
	public String getmember_id() {
		return member_id;
	}
	public void setmember_id(String member_id) {
		this.member_id = member_id;
	}
	


	public String getMember_id() {
		return getmember_id();
	}
	public void setMember_id(String member_id) {
		setmember_id(member_id);
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getIs_complete() {
		return is_complete;
	}
	public void setIs_complete(String is_complete) {
		this.is_complete = is_complete;
	}
	
	public String getErm() {
		return erm;
	}
	public void setErm(String erm) {
		this.erm = erm;
	}
	public int getHead() {
		return head;
	}
	public void setHead(int head) {
		this.head = head;
	}
	public String getHeadImg() {
		return headImg;
	}
	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}
	/**
	 * Private, so other classes must go through newInstance.
	 */
	private UserSession() {
	}
	private static UserSession mainConstant;
	/**
	 * Double-checked creation, so only one instance is built when threads race. The field is not
	 * volatile.
	 */
	public static UserSession newInstance(){
		if(mainConstant==null){
			synchronized (UserSession.class) {
				if(mainConstant==null){
					mainConstant=new UserSession();
				}
			}
		}
		return mainConstant;
	}

	/** One of the bookkeeping tips, picked at random. */
	public static String getRandomTip() {
		// Makes a new Random on each call; the index runs from 0 to TIPS.length - 1, here 0 to 3.
		return TIPS[new Random().nextInt(TIPS.length)];
	}

	/** The tip given, or a random one when it is empty. */
	public static String checkGetRandomTip(String tip) {
		// White space alone counts as empty, so "  " gets a random tip, while " ok " is returned
		// untrimmed.
		return tip == null || tip.trim().length() == 0 ? getRandomTip() : tip;
	}
}
