/*
 * Turns XML reply strings and streams into bean objects in two ways. Android's XmlPullParser walks
 * events one by one and fills a bean as known tag names appear. dom4j builds a tree through
 * parseXml, and fixed element paths are read from it. Most pull methods create their result bean
 * when a leading tag such as replyCode appears and fill it from later tags, so they return null
 * when that tag is absent. The tree methods return a Root with Head and Body set even when parsing
 * fails, since they catch their own exceptions and keep whatever was filled before the failure.
 * Leaf text is read with nextText, which leaves the parser on that element's end tag, so END_TAG
 * branches only see closings of elements not read that way.
 */
package com.peltenor.tool;

import com.peltenor.util.LogUtil;
import android.util.Xml;

import com.peltenor.bean.Body;
import com.peltenor.bean.CodeMessage;
import com.peltenor.bean.CompayInfo;
import com.peltenor.bean.Head;
import com.peltenor.bean.InvoiceMesBean;
import com.peltenor.bean.Item;
import com.peltenor.bean.Items;
import com.peltenor.bean.Root;
import com.peltenor.bean.SCodeMesg;
import com.peltenor.bean.Service;
import com.peltenor.bean.XMLCodeMessage1;
import com.peltenor.bean.XMLCodeMessage2;
import com.peltenor.bean.XmlSerCode;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PullXml {
	
	/**
	 * 解析xml,返回发票部分明细
	 * @param xml
	 * @return
	 * @throws Exception
	 */
	public static InvoiceMesBean pullInvoiceMesBean(String xml) throws Exception {
		
		// Stays null until an INVOICE_CODE tag is seen, so that tag must come before the other
		// invoice tags, which write into this bean; a second INVOICE_CODE starts a fresh bean and
		// drops the fields read so far.
		InvoiceMesBean invoiceMesBean=null;
		// The string is turned into bytes here and decoded by the parser as UTF-8.
		ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(xml.getBytes());  
		XmlPullParser parser=Xml.newPullParser();
		parser.setInput(tInputStringStream, "UTF-8");
		int type=parser.getEventType();
		while(type!=XmlPullParser.END_DOCUMENT){
			switch (type) {
			case XmlPullParser.START_DOCUMENT:
				break;
				
			case XmlPullParser.START_TAG:
				
				if(parser.getName().equals("INVOICE_CODE")){
					invoiceMesBean=new InvoiceMesBean();
					// nextText returns the element's text and leaves the parser on its END_TAG, so
					// the next() call at the loop's end moves past the whole element.
					invoiceMesBean.setINVOICE_CODE(parser.nextText());
				}else if(parser.getName().equals("INVOICE_NO")){
					invoiceMesBean.setINVOICE_NO(parser.nextText());
				}else if(parser.getName().equals("INVOICE_TYPE_CODE")){
					invoiceMesBean.setINVOICE_TYPE_CODE(parser.nextText());
				}else if(parser.getName().equals("PAYER_NAME")){
					invoiceMesBean.setPAYER_NAME(parser.nextText());
				}else if(parser.getName().equals("PAYER_REGISTER_NO")){
					invoiceMesBean.setPAYER_REGISTER_NO(parser.nextText());
				}else if(parser.getName().equals("PAYEE_NAME")){
					invoiceMesBean.setPAYEE_NAME(parser.nextText());
				}else if(parser.getName().equals("PAYEE_REGISTER_NO")){
					invoiceMesBean.setPAYEE_REGISTER_NO(parser.nextText());
				}else if(parser.getName().equals("INVOICE_AMT")){
					invoiceMesBean.setINVOICE_AMT(parser.nextText());
				}else if(parser.getName().equals("QUERYCODE")){
					invoiceMesBean.setQUERYCODE(parser.nextText());
				}else if(parser.getName().equals("CHECKCODE")){
					invoiceMesBean.setCHECKCODE(parser.nextText());
				}else if(parser.getName().equals("NORMAL_INVOICE_CODE")){
					invoiceMesBean.setNORMAL_INVOICE_CODE(parser.nextText());
				}else if(parser.getName().equals("NORMAL_INVOICE_NO")){
					invoiceMesBean.setNORMAL_INVOICE_NO(parser.nextText());
				}
				
				break;
				
			case XmlPullParser.END_TAG:
				
				break;

			}
			type=parser.next();
		}
			
		// Null when the document has no INVOICE_CODE element.
		return invoiceMesBean;
	}
	
	
	
	/**
	 * Reads a reply stream into XMLCodeMessage1, which is created at replyCode, so replyCode must
	 * precede replyMsg, qrcode, qyId and qyName; the result is null when replyCode is absent, and
	 * unknown tags are skipped.
	 */
	public static XMLCodeMessage1  getXmlCodeMessage1(InputStream  ins) throws Exception{
		XMLCodeMessage1  xmlCodeMessage1=null;
		XmlPullParser parser=Xml.newPullParser();
		parser.setInput(ins, "UTF-8");
		int type=parser.getEventType();
		while(type!=XmlPullParser.END_DOCUMENT){
			switch (type) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
			
				if(parser.getName().equals("replyCode")){
					
					xmlCodeMessage1=new XMLCodeMessage1();
					xmlCodeMessage1.setReplyCode(parser.nextText());
				}else if(parser.getName().equals("replyMsg")){
					xmlCodeMessage1.setReplyMsg(parser.nextText());
				}else if(parser.getName().equals("qrcode")){
					xmlCodeMessage1.setQrcode(parser.nextText());
				}else if(parser.getName().equals("qyId")){
					xmlCodeMessage1.setQyId(parser.nextText());
				}else if(parser.getName().equals("qyName")){
					xmlCodeMessage1.setQyName(parser.nextText());
				}
				
				
				break;
	
			case XmlPullParser.END_TAG:
				
				break;

			}
			type=parser.next();
		}
			
		return xmlCodeMessage1;
	}
	
	
	
	public static String getReplyMsg(){
		return null;
		
	}
	
	
	
	/**
	 * Reads a header plus a record list: items opens a new list, each item opens a CodeMessage
	 * that the leaf tags fill, a closing item appends it and a closing items attaches the list;
	 * for example <items><item><id>7</id></item></items> yields one CodeMessage whose companyqrid
	 * is "7", and replyCode must come first since it creates the result.
	 */
	public static XMLCodeMessage2  getCodeMessage2(InputStream ins) throws Exception{
		XMLCodeMessage2 xmlCodeMessage2=null;
		XmlPullParser parser=Xml.newPullParser();
		CodeMessage codeMessage=null;
		List<CodeMessage>list=null;
		parser.setInput(ins, "UTF-8");
		int type=parser.getEventType();
		while(type!=XmlPullParser.END_DOCUMENT){
			switch (type) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
			
				if(parser.getName().equals("replyCode")){
					
					xmlCodeMessage2=new XMLCodeMessage2();
					xmlCodeMessage2.setReplyCode(parser.nextText());
				}else if(parser.getName().equals("replyMsg")){
					
					xmlCodeMessage2.setReplyMsg(parser.nextText());
				}else if(parser.getName().equals("items")){
					
					list=new ArrayList<CodeMessage>();
					
				}else if(parser.getName().equals("item")){
					codeMessage=new CodeMessage();
					
				}else if(parser.getName().equals("id")){
				
					// id, fkfMc and the other leaf tags are only expected inside an item, where
					// codeMessage has already been created.
					codeMessage.setCompanyqrid(parser.nextText());
				}else if(parser.getName().equals("fkfMc")){
					
					codeMessage.setPayunit(parser.nextText());
				}else if(parser.getName().equals("fkfSbh")){
					codeMessage.setBuyidentifier(parser.nextText());
				}else if(parser.getName().equals("fkflb")){
					codeMessage.setType(parser.nextText());
				}else if(parser.getName().equals("fkfdz")){
					codeMessage.setAddress(parser.nextText());
				}else if(parser.getName().equals("mobile")){
					codeMessage.setTel(parser.nextText());
				}else if(parser.getName().equals("cjrq")){
					codeMessage.setCjrq(parser.nextText());
				}
				break;
	
			case XmlPullParser.END_TAG:
		
				// These closings reach this branch because items and item are never read with
				// nextText, while leaf closings are consumed by nextText.
				if(parser.getName().equals("items")){				
					
					xmlCodeMessage2.setList(list);
					
				}else if(parser.getName().equals("item")){
					list .add(codeMessage);
					
				}
				
				break;

			}
			type=parser.next();
		}
			
		return xmlCodeMessage2;
	}
	
	
	/**
	 * 解析返回的签名及发票查验信息
	 * @param inputStream
	 * @return
	 * @throws Exception
	 */
	public static XmlSerCode getSerCode(InputStream inputStream) throws  Exception {
		// replyCode creates the result and content_vertify creates the SCodeMesg that the
		// following tags fill, so each must appear before the tags that depend on it.
		XmlSerCode xmlSerCode=null;
		SCodeMesg sCodeMesg=null;
		XmlPullParser parser=Xml.newPullParser();
		parser.setInput(inputStream, "UTF-8");
		int type=parser.getEventType();
		while(type!=XmlPullParser.END_DOCUMENT){
			switch (type) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				
					if(parser.getName().equals("replyCode")){
						xmlSerCode=new XmlSerCode();
						xmlSerCode.setReplyCode(parser.nextText());
					}else if(parser.getName().equals("replyMsg")){		
						xmlSerCode.setReplyMsg(parser.nextText());
					}else if(parser.getName().equals("content_vertify")){		
						sCodeMesg=new SCodeMesg();
						sCodeMesg.setContent_vertify(parser.nextText());
					}else if(parser.getName().equals("signer")){		
						sCodeMesg.setSigner(parser.nextText());
					}else if(parser.getName().equals("cer_startdate")){		
						sCodeMesg.setCer_startdate(parser.nextText());
					}else if(parser.getName().equals("cer_enddate")){		
						sCodeMesg.setCer_enddate(parser.nextText());
					}else if(parser.getName().equals("cer_chain")){		
						sCodeMesg.setCer_chain(parser.nextText());
					}else if(parser.getName().equals("status")){		
						sCodeMesg.setStatus(parser.nextText());
					}else if(parser.getName().equals("invoice_amt")){		
						sCodeMesg.setInvoice_amt(parser.nextText());
					}else if(parser.getName().equals("invoice_date")){		
						sCodeMesg.setInvoice_date(parser.nextText());						
					}else if(parser.getName().equals("payer_name")){		
						sCodeMesg.setPayer_name(parser.nextText());
					}else if(parser.getName().equals("payee_register_no")){		
						sCodeMesg.setPayee_register_no(parser.nextText());
					}else if(parser.getName().equals("payee_name")){		
						sCodeMesg.setPayee_name(parser.nextText());
					}else if(parser.getName().equals("checkcode")){		
						sCodeMesg.setCheckcode(parser.nextText());
						// The detail bean is attached only when checkcode is read, so a reply
						// without checkcode returns a result whose SCodeMesg this method never
						// sets.
						xmlSerCode.setsCodeMesg(sCodeMesg);
					}
				break;
			case XmlPullParser.END_TAG:

				break;

			}
			type=parser.next();
		}
		return xmlSerCode;
	}
	
	/**
	 * 解析xml文本,外部实体不会被加载
	 * @param xml
	 * @return
	 * @throws DocumentException
	 */
	private static Document parseXml(String xml) throws DocumentException {
		SAXReader reader = new SAXReader();
		// Every entity lookup is answered with an empty InputSource, so dom4j reads nothing from
		// the referenced location while the document itself comes from the string.
		reader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		return reader.read(new StringReader(xml));
	}
	
	/**
	 * 解析xml,replyCode为"0"时读取body下的各组数据
	 * @param xml
	 * @return
	 */
	public static Root  getNetfpInfo(String xml){
		// Head and Body are attached before parsing, so callers get a Root with both parts even
		// when parsing fails.
		Root room =new Root();
		Head head=new Head();
		Body body=new Body();
		room.setBody(body);
		room.setHead(head);
		try {
			Document document = parseXml(xml);
			Element root = document.getRootElement();
			// Expects root/head/service with replyCode and replyMsg children; if any is missing
			// the NullPointerException is caught below and the Head comes back with no Service.
			Element serviceEle = root.element("head").element("service");
			Service service = new Service();
			service.setReplyCode(serviceEle.element("replyCode").getText());
			service.setReplyMsg(serviceEle.element("replyMsg").getText());
			head.setService(service);
			// Any reply code other than "0" returns the header only, with an empty Body.
			if (!service.getReplyCode().equals("0")) {
				return room;
			}
			// Each child of body is a group, each group child a record and each record child a
			// name/value field; for example <body><items><item><nr>x</nr></item></items></body>
			// gives one Items holding one Item with nr mapped to "x".
			Iterator<Element> it_ems = root.element("body").elementIterator();
			while (it_ems.hasNext()) {
				Element items = it_ems.next();
				List<Element> childs = items.elements();
				// Groups with no children are skipped, so no empty Items is added.
				if (childs.size() == 0)
					continue;
				Items its=new Items();
				// The Items joins the Body before it is filled, so records read before an
				// exception still appear in the result.
				body.addItems(its);
				for (Element element : childs) {
					List<Element> element_child = element.elements();
					if (childs.size() == 0)
						continue;
					Item itmItem = new Item();
					for (Element e : element_child) {
						// Each field's element name and text are passed to addValue in document
						// order.
						itmItem.addValue(e.getName(), e.getText());
					}
					its.add(itmItem);
				}
			}
		} catch (Exception e) {
			// Exceptions are printed and swallowed; the caller receives whatever was filled before
			// the failure.
			e.printStackTrace();
		}
		return room;
	}
	
	
	/**
	 * 解析xml,replyCode为"0000"时读取body下的各组数据
	 * @param xml
	 * @return
	 */
	public static Root getXmlItem(String xml) {
		// Same walk as getNetfpInfo, except that the success code is "0000".
		Root room =new Root();
		Head head=new Head();
		Body body=new Body();
		room.setBody(body);
		room.setHead(head);
		try {
			Document document = parseXml(xml);
			Element root = document.getRootElement();
			Element serviceEle = root.element("head").element("service");
			Service service = new Service();
			service.setReplyCode(serviceEle.element("replyCode").getText());
			service.setReplyMsg(serviceEle.element("replyMsg").getText());
			head.setService(service);
			// Reply codes other than "0000" return the header with an empty Body.
			if (!service.getReplyCode().equals("0000")) {
				return room;
			}
			Iterator<Element> it_ems = root.element("body").elementIterator();
			while (it_ems.hasNext()) {
				Element items = it_ems.next();
				List<Element> childs = items.elements();
				if (childs.size() == 0)
					continue;
				Items its=new Items();
				body.addItems(its);
				for (Element element : childs) {
					List<Element> element_child = element.elements();
					if (childs.size() == 0)
						continue;
					Item itmItem = new Item();
					for (Element e : element_child) {
						itmItem.addValue(e.getName(), e.getText());
					}
					its.add(itmItem);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return room;
	}
	
	
	/**
	 * 解析扫描发票码之后的信息
	 * @param xml
	 * @return
	 */
	public static XmlSerCode getScanFpInfo(String xml){
		ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(xml.getBytes());  
		XmlPullParser parser=Xml.newPullParser();
		XmlSerCode xmlSerCode=null;
		try {
			parser.setInput(tInputStringStream, "UTF-8");
			int type=parser.getEventType();
			// Both beans exist before the loop, so the result is null only if setInput throws; a
			// later parse error returns the fields read so far.
			xmlSerCode=new XmlSerCode();
			SCodeMesg sCodeMesg=new SCodeMesg();
			while(type!=XmlPullParser.END_DOCUMENT){
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					break;
					
				case XmlPullParser.START_TAG:
					
					// Only replyCode, replyMsg, signer and invoice_date are read; other tags are
					// skipped.
					if(parser.getName().equals("replyCode")){
						xmlSerCode.setReplyCode(parser.nextText());
					}else if(parser.getName().equals("replyMsg")){
						xmlSerCode.setReplyMsg(parser.nextText());
					}else if(parser.getName().equals("signer")){
						sCodeMesg.setSigner(parser.nextText());
					}else if(parser.getName().equals("invoice_date")){
						sCodeMesg.setInvoice_date(parser.nextText());
					}
					break;
					
				case XmlPullParser.END_TAG:
					
					// Runs on every closing tag not consumed by nextText and attaches the same
					// SCodeMesg each time, so signer and invoice_date read after an earlier
					// closing still land in the attached object.
					xmlSerCode.setsCodeMesg(sCodeMesg);
					break;

				}
				type=parser.next();
			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		
		return xmlSerCode;
		
		
	}


	/**
	 * Returns the text of the first nr element on the path body/items/item under the root; it
	 * returns null when parsing fails or any element on that path or on head/service/replyMsg is
	 * missing, and the exception message goes to LogUtil.e.
	 */
	public static String getFpLocation(String xml) {
		XmlSerCode xmlSerCode;
		xmlSerCode=new XmlSerCode();
		
		String address = null;
		
		try {
			Document document = parseXml(xml);
			Element root = document.getRootElement();
			String replyMsg =root.element("head").element("service").element("replyMsg").getText();	
			address =root.element("body").element("items").element("item").element("nr").getText();
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
			
		}
		return address;
	}



	public static  List<CompayInfo> pullCompayInfos(String xml) throws Exception {
		// Set to an empty list at START_DOCUMENT, so the result is non-null even without a
		// companylist; each companylist replaces it, so a second one drops entries read earlier.
		List<CompayInfo> list = null;
		CompayInfo compayInfo = null;
		// Becomes 1 at the first companylist and is never reset, so items start records only from
		// then on, including items after that list has closed.
		int tag = 0;
		
		
		ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(xml.getBytes());  
		XmlPullParser parser=Xml.newPullParser();//得到pull解析器
		parser.setInput(tInputStringStream, "UTF-8");
		int type=parser.getEventType();//得到当前的事件类型
		while(type!=XmlPullParser.END_DOCUMENT){
			switch (type) {
			case XmlPullParser.START_DOCUMENT:
				list=new ArrayList<CompayInfo>();
				break;
				
			case XmlPullParser.START_TAG:
				
				if(parser.getName().equals("companylist")){
					list=new ArrayList<CompayInfo>();
					tag = 1;
				}else if(parser.getName().equals("item")){
					if (tag == 1) {
						compayInfo=new CompayInfo();
					}
				}else if(parser.getName().equals("id")){
					// Field tags outside an open record are ignored, because compayInfo is null
					// before the first item and after a companylist closes.
					if (compayInfo != null) {
						compayInfo.setId(parser.nextText());
					}
				}else if(parser.getName().equals("name")){
					if (compayInfo != null) {
						compayInfo.setName(parser.nextText());
					}
				}else if(parser.getName().equals("department")){
					if (compayInfo != null) {
						compayInfo.setDepartment(parser.nextText());
					}
				}else if(parser.getName().equals("job")){
					if (compayInfo != null) {
						compayInfo.setJob(parser.nextText());
					}
				}
				
				break;
				
			case XmlPullParser.END_TAG:
				
				if(parser.getName().equals("item")){
					if (compayInfo != null) {
						// Appends the current record at each closing item; an item closed while no
						// record is open adds nothing.
						list.add(compayInfo);
					}
				}else if(parser.getName().equals("companylist")){
					// Clearing here stops field tags after the list from writing into the last
					// record.
					compayInfo = null;
				}
				
				break;
			}
			type=parser.next();
			
		}
			
		
		return list;
	}
}
