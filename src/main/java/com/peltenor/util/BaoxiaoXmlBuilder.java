/*
 * Streams the claim through an XmlSerializer into a StringWriter. The order is a fixed run of
 * claim fields, then an "items" element with one "item" per block, each holding its own
 * "invoices". Every field passes through text, so each tag is written even when its value is null.
 */
package com.peltenor.util;

import android.util.Xml;

import com.peltenor.bean.BaoxiaoBean;
import com.peltenor.bean.BaoxiaoInvoiceInfo;
import com.peltenor.bean.RecordMes;

import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

/**
 * Writes a reimbursement as the XML that marks 1301 (add) and 1306 (change) carry: the claim
 * (member, number when it has one, company, name, department, total, invoice count) and its
 * blocks, each with its purpose, amount, remark and invoices.
 */
public class BaoxiaoXmlBuilder {

	public static String buildXml(String memberId, BaoxiaoBean bean, int invoiceCount) {
		try {
			XmlSerializer xml = Xml.newSerializer();
			StringWriter out = new StringWriter();
			xml.setOutput(out);
			// The true argument writes standalone="yes" in the XML declaration.
			xml.startDocument("UTF-8", true);
			xml.startTag(null, "baoxiao");
			text(xml, "member_id", memberId);
			text(xml, "bx_lsh", bean.getBX_LSH());
			text(xml, "taxpayer_id", bean.getTAXPAYER_ID());
			text(xml, "bx_name", bean.getBX_NAME());
			text(xml, "bx_member_name", bean.getBX_MEMBER_NAME());
			text(xml, "bx_member_department", bean.getBX_MEMBER_DEPARTMENT());
			// bx_money is written here for the whole claim and again inside each item for its
			// block.
			text(xml, "bx_money", bean.getBX_MONEY());
			// The count is whatever the caller passes; it is not counted from the blocks.
			text(xml, "bx_invoice_num", String.valueOf(invoiceCount));
			xml.startTag(null, "items");
			List<BaoxiaoInvoiceInfo> blocks = bean.getBxInvoiceInfoList();
			// With no block list, "items" is written empty.
			if (blocks != null) {
				for (BaoxiaoInvoiceInfo block : blocks) {
					xml.startTag(null, "item");
					text(xml, "bx_xm_id", block.getBX_XM_ID());
					text(xml, "bx_yt", block.getBx_yt());
					text(xml, "bx_money", block.getBx_money());
					text(xml, "bx_bz", block.getBx_bz());
					xml.startTag(null, "invoices");
					// A block with no invoice list still gets an empty "invoices" element.
					if (block.getFpList() != null) {
						for (RecordMes record : block.getFpList()) {
							xml.startTag(null, "invoice");
							text(xml, "record_id", record.getRecord_id());
							text(xml, "fpdm", record.getFpdm());
							text(xml, "fphm", record.getFphm());
							text(xml, "invoice_date", record.getInvoice_date());
							text(xml, "money", record.getMoney());
							xml.endTag(null, "invoice");
						}
					}
					xml.endTag(null, "invoices");
					xml.endTag(null, "item");
				}
			}
			xml.endTag(null, "items");
			xml.endTag(null, "baoxiao");
			xml.endDocument();
			return out.toString();
		} catch (IOException e) {
			// Writing to a StringWriter does no real I/O, so the checked exception is rethrown
			// unchecked.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Returns what buildXml returns for the same arguments.
	 */
	public static String build(String memberId, BaoxiaoBean bean, int invoiceCount) { return buildXml(memberId, bean, invoiceCount); }

	private static void text(XmlSerializer xml, String tag, String value) throws IOException {
		xml.startTag(null, tag);
		// A null value becomes an empty element rather than a missing one.
		xml.text(value == null ? "" : value);
		xml.endTag(null, tag);
	}
}
