/*
 * Reads every row of the legacy Contacts.People provider and copies its number, name and type
 * columns into ContactBean objects, which are returned as a list. Only context is kept between
 * calls; the resolver is fetched again on each call.
 */
package com.cysabex.clientdata;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.Contacts;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取联系人
 */
public class ContactUtil {
	private Context context = null;
	
	ContentResolver cr = null;
	Cursor          cursor = null;
	
	/**
	 * 获取context对象
	 * @param iContext context对象
	 */
	public ContactUtil(Context iContext){
		this.context = iContext;
	}
	
	/**
	 * 获取手机里面的联系电话
	 * @return 返回包含联系电话信息的List对象
	 */
	public List<ContactBean> getContacts(){
		List<ContactBean> contactBeans = new ArrayList<ContactBean>();
	    cr = context.getContentResolver();
	    try {
	    	Cursor phone = cr.query(Contacts.People.CONTENT_URI,
			            null,null, null, null);
			// The count check lets the do-while start on a valid first row. An empty cursor yields
			// an empty list.
			if (phone.getCount() > 0) {
			    phone.moveToFirst();
			    do{
			       ContactBean contactBean = new ContactBean();
			       String number   = phone.getString(phone.getColumnIndex(Contacts.PhonesColumns.NUMBER));
			       String name = phone.getString(phone.getColumnIndex(Contacts.PeopleColumns.NAME));
			       // The type column is read as a string, not an int.
			       String typeInt = phone.getString(phone.getColumnIndex(Contacts.PhonesColumns.TYPE));
			       contactBean.setName(name);
			       contactBean.setNumber(number);
			       contactBean.setType(typeInt);
			       contactBeans.add(contactBean);
			    }while (phone.moveToNext());
			}
			phone.close();
	    }catch (Exception e) {}
	    
		return contactBeans;
	}
	
}
