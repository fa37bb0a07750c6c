/*
 * Turns server reply strings into results the app can use. The gethead methods and getItem read
 * the first head group through PacketParser. The dom4j methods go through parseXml and build an
 * InvoiceResultBean, a Root/Head/Service/Body/Items/Item tree, a list of maps or a version map.
 * The methods share no state, so they can be called in any order. Most dom4j methods catch their
 * own exceptions and return a partly filled object, null or an empty string instead of throwing.
 */
package com.peltenor.tool;

import com.peltenor.util.LogUtil;
import android.util.Log;

import com.mitetia.common.packet.PGroup;
import com.mitetia.common.packet.PHead;
import com.mitetia.common.packet.Packet;
import com.mitetia.common.packet.PacketParser;
import com.peltenor.bean.Body;
import com.peltenor.bean.Head;
import com.peltenor.bean.InvoiceDetailBean;
import com.peltenor.bean.InvoiceResultBean;
import com.peltenor.bean.Item;
import com.peltenor.bean.Items;
import com.peltenor.bean.OtherInvoiceResultBean;
import com.peltenor.bean.Root;
import com.peltenor.bean.Service;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class XmlPacket {

	/**
	 * Log tag, used only by gethead3.
	 */
	private static final String TAG = "XmlPacket";

	// 解析xml文本，不加载外部实体
	private static Document parseXml(String text) throws DocumentException {
		// Every public or system id is answered with an empty reader, so a DOCTYPE or an external
		// entity reference in the reply adds no content to the parsed document.
		SAXReader reader = new SAXReader();
		reader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		// The text is read as characters through a StringReader, so no byte-encoding detection
		// happens; malformed text throws DocumentException to the caller.
		return reader.read(new InputSource(new StringReader(text)));
	}

	/**
	 * Returns the replyCode value of the first head group as it is; replyMsg is looked up but does
	 * not change the result. Parse errors are not caught here and reach the caller.
	 */
	public String gethead(String content) throws Exception {
		String returncode = "";
		Packet packetResponse = PacketParser.parse(content);
		PHead pHead = packetResponse.getHead();

		// Only the first group of the head is read; if the head has no groups, get(0) throws and
		// the exception reaches the caller.
		PGroup headPGroup = (PGroup) pHead.getAllGroups().get(0);
		returncode = headPGroup.getItem("replyCode").getValue();

		if (headPGroup.getItem("replyMsg") != null
				&& !headPGroup.getItem("replyMsg").getValue().equals("")) {
			headPGroup.getItem("replyMsg").getValue();
		}
		if (returncode.equals("0")) {
			returncode = "0";
		}
		return returncode;

	}

	/**
	 * Looks up the lower-case item names replycode and replymsg, unlike gethead. The result is "0"
	 * on success, otherwise replymsg when it is non-empty, otherwise a fixed "invoice authenticity
	 * query failed" text. Example: replycode "3" with an empty replymsg returns the fixed text.
	 */
	public String gethead4(String content) throws Exception {
		String returncode = "";
		Packet packetResponse = PacketParser.parse(content);
		PHead pHead = packetResponse.getHead();

		PGroup headPGroup = (PGroup) pHead.getAllGroups().get(0);
		returncode = headPGroup.getItem("replycode").getValue();

		if (headPGroup.getItem("replymsg") != null
				&& !headPGroup.getItem("replymsg").getValue().equals("")) {

			returncode = headPGroup.getItem("replymsg").getValue();
		} else {
			returncode = "发票真伪信息查询失败";
		}
		// This check runs after the message is chosen, so a success code always overrides the
		// message with "0".
		if (headPGroup.getItem("replycode").getValue().equals("0")) {
			returncode = "0";
		}
		return returncode;

	}

	/**
	 * Ignores the reply code and returns only a message: replyMsg when it is present and
	 * non-empty, otherwise a fixed "invoice information query failed" text.
	 */
	public String gethead2(String content) throws Exception {
		String returncode = "";
		Packet packetResponse = PacketParser.parse(content);
		PHead pHead = packetResponse.getHead();

		PGroup headPGroup = (PGroup) pHead.getAllGroups().get(0);

		if (headPGroup.getItem("replyMsg") != null
				&& !headPGroup.getItem("replyMsg").getValue().equals("")) {
			returncode = headPGroup.getItem("replyMsg").getValue();
		} else {
			returncode = "发票信息查询失败";
		}
		return returncode;

	}

	/**
	 * Returns the resultType item of the first head group and logs it under TAG.
	 */
	public String gethead3(String content) throws Exception {
		String returncode = "";
		Packet packetResponse = PacketParser.parse(content);
		PHead pHead = packetResponse.getHead();

		PGroup headPGroup = (PGroup) pHead.getAllGroups().get(0);
		returncode = headPGroup.getItem("resultType").getValue();

		Log.d(TAG, "resultType" + returncode);

		return returncode;

	}

	/**
	 * The item argument names the head item to read and also holds the result. If replyCode is
	 * "0", the result is the value of that item; otherwise it is replyMsg. If any step throws, the
	 * stack trace is printed and the name passed in comes back unchanged. Example:
	 * getItem(content, "fpdm") with replyCode "5" returns the replyMsg text.
	 */
	public String getItem(String content, String item) {
		Log.d("报文xml字符串归属地：", item);
		try {
			Packet packetResponse = PacketParser.parse(content);
			PHead pHead = packetResponse.getHead();

			PGroup headPGroup = (PGroup) pHead.getAllGroups().get(0);
			// 判断返回码是否成功
			if (headPGroup.getItem("replyCode").getValue().equals("0")) {

				item = headPGroup.getItem(item).getValue();
			} else {
				item = headPGroup.getItem("replyMsg").getValue();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}

	/**
	 * String.split treats qishi and jiesu as regular expressions. The result is the text after the
	 * first match of qishi, up to the next match of jiesu. Example: "a<b>x</b>" with "<b>" and
	 * "</b>" splits into ["a", "x</b>"] and then gives "x". If jiesu never matches, the whole
	 * remainder is returned. If qishi never matches, or only matches at the very end, the array
	 * has one element and index 1 throws.
	 */
	public String getxmlnr(String xml, String qishi, String jiesu) {
		String[] strarray = xml.split(qishi);
		String strnr = strarray[1].split(jiesu)[0];
		return strnr;
	}

	/**
	 * 发票详细信息查询
	 */
	public InvoiceResultBean parseQueryDetailXml(String content) {
		Log.d("报文xml字符串：", content);
		// replyCode, replyMsg and resultType are read from head/service first. The body is walked
		// only when replyCode is "0": groups named fpxxList, fpmxList and qmxx when resultType is
		// "0", and fpsmList otherwise. A nonzero replyCode returns a bean with only the head
		// fields set. Any exception, such as a missing element or a missing name attribute, is
		// swallowed and null is returned.
		Element rootElm;
		try {
			Document doc = parseXml(content);
			rootElm = doc.getRootElement();

			Element headElment = rootElm.element("head");
			Element serviceElement = headElment.element("service");
			InvoiceResultBean invoiceResultBean = new InvoiceResultBean();
			// ::返回码
			invoiceResultBean.setReplyCode(serviceElement.element("replyCode")
					.getText());
			// ::返回信息
			invoiceResultBean.setReplyMsg(serviceElement.element("replyMsg")
					.getText());

			invoiceResultBean.setResultType(serviceElement.element("resultType")
					.getText());
			// 判断返回码是否成功
			if (invoiceResultBean.getReplyCode().equals("0")) {

				LogUtil.e(invoiceResultBean.getResultType());
				if (invoiceResultBean.getResultType().equals("0")) {
					Element bodyElement = rootElm.element("body");
					Iterator its = bodyElement.elementIterator();
					while (its.hasNext()) {
						Element emItems = (Element) its.next();

						// 基本信息
						if (emItems.attributeValue("name").equals("fpxxList")) {
							Iterator ite = emItems.elementIterator();
							while (ite.hasNext()) {
								Element item = (Element) ite.next();
								invoiceResultBean.getContentMap().put(
										item.element("xm").getText(),
										item.element("nr").getText());

							}
						} else if (emItems.attributeValue("name").equals(
								"fpmxList")) {// 发票明细
							Iterator ite = emItems.elementIterator();
							while (ite.hasNext()) {
								Element item = (Element) ite.next();
								// Each fpmxList child becomes one detail bean. For the five known
								// tags, the tag's name attribute is kept as the display label and
								// its text as the value; other tags are ignored.
								InvoiceDetailBean detailBean = new InvoiceDetailBean();
								Iterator it = item.elementIterator();
								while (it.hasNext()) {
									Element em = (Element) it.next();
									String name = em.getName();
									if (name.equals("goodsname")) {
										detailBean.setGoodsName(em
												.attributeValue("name"));
										detailBean.setGoods(em.getText());
									} else if (name.equals("unit")) {
										detailBean.setUnitName(em
												.attributeValue("name"));
										detailBean.setUnit(em.getText());
									} else if (name.equals("nums")) {
										detailBean.setNumsName(em
												.attributeValue("name"));
										detailBean.setNums(em.getText());
									} else if (name.equals("price")) {
										detailBean.setPriceName(em
												.attributeValue("name"));
										detailBean.setPrice(em.getText());
									} else if (name.equals("amt")) {
										detailBean.setAmtName(em
												.attributeValue("name"));
										detailBean.setAmt(em.getText());
									}
								}
								invoiceResultBean.getDetailList().add(
										detailBean);
							}
						} else if (emItems.attributeValue("name").equals("qmxx")) {// 签名信息
							Iterator ite = emItems.elementIterator();
							while (ite.hasNext()) {
								Element item = (Element) ite.next();
								// qmxx entries go into the same content map as fpxxList, keyed by
								// Chinese labels mapped from the upper-case tag names, with their
								// text trimmed. An entry can therefore overwrite an fpxxList entry
								// that has the same label, and unknown tags are dropped.
								Map<String, String> map = invoiceResultBean
										.getContentMap();
								item.elementIterator();
								String name = item.getName();
								String value = item.getText();
								value = value.trim();
								if ("INVOICE_NO".equals(name)) {
									name = "发票号码";
									map.put(name, value);
								} else if ("INVOICE_CODE".equals(name)) {
									name = "发票代码";
									map.put(name, value);
								} else if ("PAYER_NAME".equals(name)) {
									name = "付款方名称";
									map.put(name, value);
								} else if ("PAYEE_NAME".equals(name)) {
									name = "收款方名称";
									map.put(name, value);
								} else if ("PAYEE_REGISTER_NO".equals(name)) {
									name = "收款方识别号";
									map.put(name, value);
								} else if ("INVOICE_DATE".equals(name)) {
									name = "开票日期";
									map.put(name, value);
								} else if ("INVOICE_AMT".equals(name)) {
									name = "票面金额";
									map.put(name, value);
								} else if ("CHECKCODE".equals(name)) {
									name = "校验码";
									map.put(name, value);
								}
								invoiceResultBean.setContentMap(map);
							}
						}

					}
				} else {
					Element bodyElement = rootElm.element("body");
					Iterator its = bodyElement.elementIterator();
					while (its.hasNext()) {
						Element emItems = (Element) its.next();
						if (emItems.attributeValue("name").equals("fpsmList")) {
							Iterator ite = emItems.elementIterator();
							while (ite.hasNext()) {
								Element item = (Element) ite.next();
								// A fresh bean is built for each fpsmList child, and setOtherBean
								// replaces the previous one, so only the last child's values
								// remain on the result.
								OtherInvoiceResultBean otherBean = new OtherInvoiceResultBean();
								Iterator it = item.elementIterator();
								while (it.hasNext()) {
									Element em = (Element) it.next();
									String name = em.getName();
									if (name.equals("fphm")) {
										otherBean.setFphm(em.getText());
									} else if (name.equals("fpdm")) {
										otherBean.setFpdm(em.getText());
									} else if (name.equals("kpje")) {
										otherBean.setKpje(em.getText());
									} else if (name.equals("xhfswdjh")) {
										otherBean.setXhfswdjh(em.getText());
									} else if (name.equals("uuid")) {
										otherBean.setUuid(em.getText());
									} else if (name.equals("yzm")) {
										otherBean.setYzm(em.getText());
									} else if (name.equals("kprq")) {
										otherBean.setKprq(em.getText());
									} else if (name.equals("xhfmc")) {
										otherBean.setXhfmc(em.getText());
									} else if (name.equals("fpmm")) {
										otherBean.setFpmm(em.getText());
									}
								}
								invoiceResultBean.setOtherBean(otherBean);
							}
						}
					}
				}

			}

			return invoiceResultBean;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 发票详细信息查询
	 */
	public Root parseQueryDetailXml_NullBody(String content) {

		// Head and Body are attached before parsing, so the caller always gets a non-null Root.
		// Only the service reply code and message are filled in; the body stays empty. If parsing
		// fails, the Head has no Service.
		Root room = new Root();
		Head head = new Head();
		Body body = new Body();
		room.setBody(body);
		room.setHead(head);

		try {
			Document _document = parseXml(content);
			Element rootElm = _document.getRootElement();

			Element headElment = rootElm.element("head");
			Element serviceElement = headElment.element("service");

			Service service = new Service();
			service.setReplyCode(serviceElement.element("replyCode").getText());
			service.setReplyMsg(serviceElement.element("replyMsg").getText());
			head.setService(service);// 解析头信息完毕

			// 判断返回码是否成功
			if (service.getReplyCode().equals("0000")) {

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return room;

	}

	public Root parseQueryDetailXml_(String content) {

		Root room = new Root();
		Head head = new Head();
		Body body = new Body();
		room.setBody(body);
		room.setHead(head);

		// The body is walked only when replyCode is "0000". Each body child that has at least one
		// sub-element becomes an Items. Its name, count_money, count_invoice, page_size and count
		// attributes are copied, and each sub-element becomes an Item that maps its own children's
		// tag names to their text. Example: <items name="fp" count="2"> with two
		// <item><fpdm>1</fpdm></item> children gives one Items named "fp" with count "2" and two
		// Items.
		try {
			Document _document = parseXml(content);
			Element rootElm = _document.getRootElement();

			Element headElment = rootElm.element("head");
			Element serviceElement = headElment.element("service");

			Service service = new Service();
			service.setReplyCode(serviceElement.element("replyCode").getText());
			service.setReplyMsg(serviceElement.element("replyMsg").getText());
			head.setService(service);// 解析头信息完毕

			// 判断返回码是否成功
			if (service.getReplyCode().equals("0000")) {
				Element bodyElement = rootElm.element("body");
				Iterator<Element> it_ems = bodyElement.elementIterator();
				while (it_ems.hasNext()) {
					Element emItems = it_ems.next();
					List<Element> childs = emItems.elements();
					if (childs.size() == 0) { // ---------------------- 如果下面没有节点了--跳过
						continue;
					}
					Items itsItems = new Items();
					// The Items is added to the body before it is filled, so an exception later in
					// the loop still leaves a partly filled Items in the returned Root.
					body.addItems(itsItems);

					// 获取emItems的属性
					List<Attribute> list = emItems.attributes();
					for (int i = 0; i < list.size(); i++) {
						Attribute a = list.get(i);
						String nodeName = a.getName();
						if (nodeName.equals("name")) {
							itsItems.setName(a.getValue());
						}
						if (nodeName.equals("count_money")) {
							itsItems.setCountmoney(a.getValue());
						}
						if (nodeName.equals("count_invoice")) {
							itsItems.setCountinvoice(a.getValue());
						}
						if (nodeName.equals("page_size")) {
							itsItems.setPagesize(a.getValue());
						}
						if (nodeName.equals("count")) {
							itsItems.setCount(a.getValue());
						}
					}
					// 获取emItems的子节点
					for (Element element : childs) {
						List<Element> element_child = element.elements();
						if (childs.size() == 0) // ---------------------- 判断是否有子节点
						{
							continue;
						}
						Item itmItem = new Item();

						// 一个Item中所有的值存到Map里
						for (Element e : element_child) {
							itmItem.addValue(e.getName(), e.getText());
						}
						itsItems.add(itmItem);
					}

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return room;

	}

	/**
	 * Joins the RSCODE and MSG texts of the root with a space; for example "1" and "fail" give "1
	 * fail". On any failure, including a missing element, the empty string is returned.
	 */
	public String parseQueryDetailXml_Reult(String content) {
		String message = "";
		try {
			Document _document = parseXml(content);
			Element rootElm = _document.getRootElement();
			message = rootElm.element("RSCODE").getText() + " "
					+ rootElm.element("MSG").getText();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return message;

	}

	public Root parseQueryDetailXml_Message(String content) {

		// Works like parseQueryDetailXml_, with success code "0000", but copies only the name and
		// count attributes onto each Items.
		Root room = new Root();
		Head head = new Head();
		Body body = new Body();
		room.setBody(body);
		room.setHead(head);

		try {
			Document _document = parseXml(content);
			Element rootElm = _document.getRootElement();

			Element headElment = rootElm.element("head");
			Element serviceElement = headElment.element("service");

			Service service = new Service();
			service.setReplyCode(serviceElement.element("replyCode").getText());
			service.setReplyMsg(serviceElement.element("replyMsg").getText());
			head.setService(service);// 解析头信息完毕

			// 判断返回码是否成功
			if (service.getReplyCode().equals("0000")) {
				Element bodyElement = rootElm.element("body");
				Iterator<Element> it_ems = bodyElement.elementIterator();
				while (it_ems.hasNext()) {
					Element emItems = it_ems.next();
					List<Element> childs = emItems.elements();
					if (childs.size() == 0) { // ---------------------- 如果下面没有节点了--跳过
						continue;
					}
					Items itsItems = new Items();
					body.addItems(itsItems);

					// 获取emItems的属性
					List<Attribute> list = emItems.attributes();
					for (int i = 0; i < list.size(); i++) {
						Attribute a = list.get(i);
						String nodeName = a.getName();
						if (nodeName.equals("name")) {
							itsItems.setName(a.getValue());
						}
						if (nodeName.equals("count")) {
							itsItems.setCount(a.getValue());
						}
					}
					// 获取emItems的子节点
					for (Element element : childs) {
						List<Element> element_child = element.elements();
						if (childs.size() == 0) // ---------------------- 判断是否有子节点
						{
							continue;
						}
						Item itmItem = new Item();

						// 一个Item中所有的值存到Map里
						for (Element e : element_child) {
							itmItem.addValue(e.getName(), e.getText());
						}
						itsItems.add(itmItem);
					}

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return room;

	}

	public Root getFpLocation(String content) {

		// Same tree building as parseQueryDetailXml_Message, but the body is read only when
		// replyCode is "0".
		Root room = new Root();
		Head head = new Head();
		Body body = new Body();
		room.setBody(body);
		room.setHead(head);

		try {
			Document _document = parseXml(content);
			Element rootElm = _document.getRootElement();

			Element headElment = rootElm.element("head");
			Element serviceElement = headElment.element("service");

			Service service = new Service();
			service.setReplyCode(serviceElement.element("replyCode").getText());
			service.setReplyMsg(serviceElement.element("replyMsg").getText());
			head.setService(service);// 解析头信息完毕

			// 判断返回码是否成功
			if (service.getReplyCode().equals("0")) {
				Element bodyElement = rootElm.element("body");
				Iterator<Element> it_ems = bodyElement.elementIterator();
				while (it_ems.hasNext()) {
					Element emItems = it_ems.next();
					List<Element> childs = emItems.elements();
					if (childs.size() == 0) { // ---------------------- 如果下面没有节点了--跳过
						continue;
					}
					Items itsItems = new Items();
					body.addItems(itsItems);

					// 获取emItems的属性
					List<Attribute> list = emItems.attributes();
					for (int i = 0; i < list.size(); i++) {
						Attribute a = list.get(i);
						String nodeName = a.getName();
						if (nodeName.equals("name")) {
							itsItems.setName(a.getValue());
						}
						if (nodeName.equals("count")) {
							itsItems.setCount(a.getValue());
						}
					}
					// 获取emItems的子节点
					for (Element element : childs) {
						List<Element> element_child = element.elements();
						if (childs.size() == 0) // ---------------------- 判断是否有子节点
						{
							continue;
						}
						Item itmItem = new Item();

						// 一个Item中所有的值存到Map里
						for (Element e : element_child) {
							itmItem.addValue(e.getName(), e.getText());
						}
						itsItems.add(itmItem);
					}

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return room;

	}

	/**
	 * 交易明细xml解析
	 */
	public static List<Map<String, String>> xmlParseItemDetail(String content) {
		// Returns one map per child of body/items, keyed by each grandchild's tag name with its
		// text as the value; a repeated tag within one record keeps the last text. The items
		// attributes are only logged. Null is returned when the body is absent or when a failure
		// happens before the list is created. Once the list exists, a failure returns the records
		// parsed so far.
		List<Map<String, String>> listMap = null;
		try {
			Document _document = parseXml(content);// 返回指定xml内容的文档对象（Document）
			Element rootElm = _document.getRootElement();// 得到xml的根节点

			Element headElment = rootElm.element("head");// 得到该节点的某个子节点
			// The result is discarded, but a missing head makes this call throw, so the method
			// returns null for a reply without a head.
			headElment.element("service"); // 得到该节点下面的子节点
			Element bodyElement = rootElm.element("body");
			if (bodyElement == null) {
				return null;
			}
			Element items = bodyElement.element("items");
			// Reading the count attribute does not affect the result; a missing items element
			// makes this line throw, which again leads to a null return.
			items.attribute("count");
			List<Attribute> attributes = items.attributes();
			for (Attribute a : attributes) {
				Log.v("attributes", a.getName() + ":" + a.getValue());
			}
			listMap = new ArrayList<Map<String, String>>();
			Iterator its = items.elementIterator();
			while (its.hasNext()) {
				Element emItems = (Element) its.next();
				Map<String, String> map = new HashMap<String, String>();
				Iterator ite = emItems.elementIterator();
				while (ite.hasNext()) {
					Element item = (Element) ite.next();
					map.put(item.getName(), item.getText());
				}
				listMap.add(map);
				Log.v("map.toString()----------", map.toString());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return listMap;
	}

	/**
	 * 解析出发票信息
	 */
	public Root parseQueryDetailXml2(String content) {

		// Same walk as getFpLocation, with success code "0", but no Items attributes are read, so
		// each Items holds only its Item entries. Failures are also logged through LogUtil.
		Root room = new Root();
		Head head = new Head();
		Body body = new Body();
		room.setBody(body);
		room.setHead(head);

		try {
			Document _document = parseXml(content);
			Element rootElm = _document.getRootElement();

			Element headElment = rootElm.element("head");
			Element serviceElement = headElment.element("service");

			Service service = new Service();
			service.setReplyCode(serviceElement.element("replyCode").getText());
			service.setReplyMsg(serviceElement.element("replyMsg").getText());
			head.setService(service);// 解析头信息完毕

			// 判断返回码是否成功
			if (service.getReplyCode().equals("0")) {
				Element bodyElement = rootElm.element("body");
				Iterator<Element> it_ems = bodyElement.elementIterator();
				while (it_ems.hasNext()) {
					Element emItems = it_ems.next();
					List<Element> childs = emItems.elements();
					if (childs.size() == 0) { // ---------------------- 如果下面没有节点了--跳过
						continue;
					}
					Items itsItems = new Items();
					body.addItems(itsItems);

					// 获取emItems的子节点
					for (Element element : childs) {
						List<Element> element_child = element.elements();
						if (childs.size() == 0) // ---------------------- 判断是否有子节点
						{
							continue;
						}
						Item itmItem = new Item();

						// 一个Item中所有的值存到Map里
						for (Element e : element_child) {
							itmItem.addValue(e.getName(), e.getText());
						}
						itsItems.add(itmItem);
					}

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(e.getMessage());
		}

		return room;

	}

	public HashMap<String, String> parseVersionInfo(String version) {

		// Reads the trimmed VERSION_NAME, VERSION_CODE and INSTRUCTIONS children of the root
		// element. A missing child is stored as a null value under its key, and a parse failure
		// returns an empty map. Only DocumentException is caught, so other exceptions reach the
		// caller.
		HashMap<String, String> info = new HashMap<String, String>();

		try {
			Document doc = parseXml(version);
			Element element = doc.getRootElement();

			String VERSION_NAME = element.elementTextTrim("VERSION_NAME");
			String VERSION_CODE = element.elementTextTrim("VERSION_CODE");
			String INSTRUCTIONS = element.elementTextTrim("INSTRUCTIONS");

			info.put("VERSION_NAME", VERSION_NAME);
			info.put("VERSION_CODE", VERSION_CODE);
			info.put("INSTRUCTIONS", INSTRUCTIONS);

		} catch (DocumentException e) {
			e.printStackTrace();
		}

		return info;
	}
}
