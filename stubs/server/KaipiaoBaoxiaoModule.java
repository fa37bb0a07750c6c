// Part of the stand-in for the app's server (stubs/server): the older invoicing codes (开票码, a
// title's QR card), the member's QR business card, the companies a member links to and the
// reimbursements (报销) filed with them. Marks: 10001 add an invoicing code (or, sent without
// one, give back the member's card), 10003 change one, 10007 one code by id (the codes are the
// member's titles, kept by TaitouModule: 10004 and 10002 are served there), 0501 keep the
// member's card picture; 1201 apply to join a company, 1202 the member's companies, 1203 change
// the mobile of an application (SMS code from 0104), 1204 withdraw applications, 1205 a company's
// departments; 1301 file a reimbursement, 1306 change one, 1302 the member's reimbursements
// (pages of 10), 1303 one with its invoices, 1305 drop one invoice block of it, 1307 mail it.
// The invoicing-code calls answer in the older XML shape (tool.XmlPacket, tool.PullXml), 10007
// (and TaitouModule's 10004) only to the older XML server's callers (xmlClient); the others in the
// Root/flat JSON shapes. The companies are an outside service: Enterprises below.
package server;

import server.Accounts.Member;
import server.TaitouModule.Title;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class KaipiaoBaoxiaoModule implements Module {

	/** Reimbursements a page of 1302 holds. */
	private static final int PAGE = 10;

	/**
	 * The companies' side, a plain stand-in for an outside service: each company that offers
	 * reimbursement is registered with its tax number, its invitation code and its departments (a
	 * test, or the enterprise's own system, registers one with register()).
	 */
	public static class Enterprises {
		private final Map<String, Company> companies = new LinkedHashMap<String, Company>();

		public synchronized Company register(String taxpayerId, String name, String entCode, String... departments) {
			Company c = new Company(taxpayerId, name, entCode);
			for (int i = 0; i < departments.length; i++) {
				c.departments.put(taxpayerId + "-" + (i + 1), departments[i]);
			}
			companies.put(taxpayerId, c);
			return c;
		}

		synchronized Company byTaxpayerId(String taxpayerId) {
			return companies.get(taxpayerId);
		}

		synchronized Company byCode(String entCode) {
			for (Company c : companies.values()) {
				if (c.entCode.equals(entCode.trim())) {
					return c;
				}
			}
			return null;
		}

		synchronized Company byName(String name) {
			for (Company c : companies.values()) {
				if (c.name.equals(name.trim())) {
					return c;
				}
			}
			return null;
		}
	}

	/** A company registered for reimbursement. */
	public static class Company {
		public final String taxpayerId;
		public final String name;
		public final String entCode;
		/** Department ids to names. */
		public final Map<String, String> departments = new LinkedHashMap<String, String>();

		Company(String taxpayerId, String name, String entCode) {
			this.taxpayerId = taxpayerId;
			this.name = name;
			this.entCode = entCode;
		}
	}

	/**
	 * A member's application to a company: "1" waiting for the company's review, "2" passed, "3"
	 * refused. One made with the company's invitation code passes at once; one made with the
	 * company's name alone waits for the company (review()).
	 */
	public static class Application {
		public final String applyId;
		public final String memberId;
		public final Company company;
		public String memberName = "";
		public String memberMobile = "";
		public String deptId = "";
		public String applyType = "";
		public String applyStatus = "1";
		public String verifyDate = "";
		public String remark = "";

		Application(String applyId, String memberId, Company company) {
			this.applyId = applyId;
			this.memberId = memberId;
			this.company = company;
		}

		Map<String, String> toItem() {
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("head", "");
			m.put("apply_id", applyId);
			m.put("taxpayer_id", company.taxpayerId);
			m.put("member_name", memberName);
			m.put("member_mobile", memberMobile);
			m.put("company_name", company.name);
			m.put("apply_type", applyType);
			m.put("apply_status", applyStatus);
			m.put("verify_date", verifyDate);
			m.put("remark", remark);
			return m;
		}
	}

	/** One invoice of a reimbursement block. */
	public static class Record {
		public String recordId = "";
		public String fpdm = "";
		public String fphm = "";
		public String invoiceDate = "";
		public String money = "0";
	}

	/** One block of a reimbursement: a purpose, its invoices and a remark. */
	public static class Block {
		public String xmId = "";
		public String purpose = "";
		public String money = "0";
		public String remark = "";
		public final List<Record> records = new ArrayList<Record>();
	}

	/** A reimbursement: "1" submitted, "2" passed, "3" sent back. */
	public static class Claim {
		public final String lsh;
		public final String memberId;
		public String taxpayerId = "";
		public String name = "";
		public String memberName = "";
		public String department = "";
		public String money = "0";
		public String status = "1";
		public String date = "";
		public String checker = "";
		public String handleDate = "";
		public String backRemark = "";
		public final List<Block> blocks = new ArrayList<Block>();

		Claim(String lsh, String memberId) {
			this.lsh = lsh;
			this.memberId = memberId;
		}

		int invoiceCount() {
			int n = 0;
			for (Block b : blocks) {
				n += b.records.size();
			}
			return n;
		}
	}

	public final Enterprises enterprises = new Enterprises();
	private final Map<String, Application> applications = new LinkedHashMap<String, Application>();
	private final Map<String, Claim> claims = new LinkedHashMap<String, Claim>();
	/** The members' QR business cards: Base64 of the PNG, by member id. */
	private final Map<String, String> cards = new LinkedHashMap<String, String>();
	private int nextApplyId = 1;
	private int nextClaim = 1;
	private int nextBlock = 1;
	private Accounts accounts;
	private StandInServer server;

	/** The company's review of a waiting application (the companies' side). */
	public synchronized void review(String applyId, boolean passed, String remark) {
		Application a = applications.get(applyId);
		a.applyStatus = passed ? "2" : "3";
		a.remark = remark;
		a.verifyDate = now("yyyy-MM-dd HH:mm:ss");
	}

	/** The member's reimbursements, oldest first. */
	public synchronized List<Claim> claims(String memberId) {
		List<Claim> list = new ArrayList<Claim>();
		for (Claim c : claims.values()) {
			if (c.memberId.equals(memberId)) {
				list.add(c);
			}
		}
		return list;
	}

	@Override
	public void register(StandInServer server) {
		this.server = server;
		accounts = server.module(SignInModule.class).accounts;
		// 开票码 add (XML): the code is "{Base64 of name=value&…}" as the app joins it; the new
		// title's id comes back as qyId. Sent without a code: the member's QR card (what 0501 kept).
		on(server, "10001", req -> {
			Member m = accounts.byId(req.get("member_id"));
			if (m == null) {
				return xmlReply(Replies.SESSION_EXPIRED, Replies.SESSION_EXPIRED_MSG, null);
			}
			if (!req.has("code")) {
				String card = cards.get(m.memberId);
				if (card == null) {
					return xmlReply(Replies.NO_DATA, "您还未生成二维码名片", null);
				}
				Map<String, String> row = new LinkedHashMap<String, String>();
				row.put("erm", m.erm);
				row.put("content", card);
				return xmlRows("查询成功", row);
			}
			Map<String, String> fields = decode(req.get("code"));
			if (value(fields, "payunit").isEmpty()) {
				return xmlReply(Replies.EMPTY_FIELD, "收款单位不能为空", null);
			}
			TaitouModule taitou = server.module(TaitouModule.class);
			Title t = taitou.newTitle(m.memberId);
			fill(t, fields, req.get("code"));
			return xmlReply(Replies.OK, "添加成功", t);
		});
		// 开票码 change (XML): the member's title ID takes the fields of the code.
		on(server, "10003", req -> {
			Member m = accounts.byId(req.get("member_id"));
			if (m == null) {
				return xmlReply(Replies.SESSION_EXPIRED, Replies.SESSION_EXPIRED_MSG, null);
			}
			Title t = server.module(TaitouModule.class).title(m.memberId, req.get("ID"));
			if (t == null) {
				return xmlReply(Replies.NO_DATA, "该开票信息不存在", null);
			}
			Map<String, String> fields = decode(req.get("code"));
			if (value(fields, "payunit").isEmpty()) {
				return xmlReply(Replies.EMPTY_FIELD, "收款单位不能为空", null);
			}
			fill(t, fields, req.get("code"));
			return xmlReply(Replies.OK, "修改成功", t);
		});
		// 开票码详情 (Root; XML to the XML server's callers): the member's title "id" as one row.
		on(server, "10007", req -> {
			Member m = accounts.session(req);
			boolean xml = xmlClient(req);
			if (m == null) {
				return xml ? xmlReply(Replies.SESSION_EXPIRED, Replies.SESSION_EXPIRED_MSG, null) : Replies.sessionExpired();
			}
			Title t = server.module(TaitouModule.class).title(m.memberId, req.get("id"));
			if (t == null) {
				return xml ? xmlReply(Replies.NO_DATA, "该开票信息不存在", null) : Replies.root(Replies.NO_DATA, "该开票信息不存在");
			}
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			rows.add(t.toItem());
			return xml ? xmlRows("查询成功", rows) : Replies.rows("查询成功", rows);
		});
		// 二维码名片 (XML): keeps the card's picture ("content", Base64 of a PNG with line breaks) and
		// gives back its id as erm.
		on(server, "0501", req -> {
			Member m = accounts.session(req);
			if (m == null) {
				return xmlReply(Replies.SESSION_EXPIRED, Replies.SESSION_EXPIRED_MSG, null);
			}
			String content = req.get("content").replaceAll("\\s", "");
			if (content.isEmpty()) {
				return xmlReply(Replies.EMPTY_FIELD, "名片内容不能为空", null);
			}
			Base64.getDecoder().decode(content);
			cards.put(m.memberId, content);
			m.erm = "ERM" + m.memberId;
			Map<String, String> row = new LinkedHashMap<String, String>();
			row.put("erm", m.erm);
			return xmlRows("二维码名片已保存", row);
		});

		// 会员企业授权申请 (Root).
		on(server, "1201", req -> {
			Member m = accounts.session(req);
			if (m == null) {
				return Replies.sessionExpired();
			}
			if (!req.has("member_name") || !req.has("member_mobile")) {
				return Replies.root(Replies.EMPTY_FIELD, "姓名和手机号不能为空");
			}
			Company c;
			if (req.has("ent_code")) {
				c = enterprises.byCode(req.get("ent_code"));
				if (c == null) {
					return Replies.root(Replies.NO_DATA, "企业邀请码有误");
				}
				if (!c.departments.containsKey(req.get("dept_id"))) {
					return Replies.root(Replies.EMPTY_FIELD, "请选择部门");
				}
			} else {
				c = enterprises.byName(req.get("company_name"));
				if (c == null) {
					return Replies.root(Replies.NO_DATA, "该企业尚未开通报销服务");
				}
			}
			for (Application a : applications.values()) {
				if (a.memberId.equals(m.memberId) && a.company == c && !"3".equals(a.applyStatus)) {
					return Replies.root(Replies.ALREADY_REGISTERED, "您已申请加入该公司");
				}
			}
			Application a = new Application(String.valueOf(nextApplyId++), m.memberId, c);
			a.memberName = req.get("member_name").trim();
			a.memberMobile = req.get("member_mobile").trim();
			a.deptId = req.get("dept_id");
			a.applyType = req.has("ent_code") ? "1" : "2";
			if (req.has("ent_code")) {
				a.applyStatus = "2";
				a.verifyDate = now("yyyy-MM-dd HH:mm:ss");
			}
			applications.put(a.applyId, a);
			return Replies.root(Replies.OK, "2".equals(a.applyStatus) ? "加入成功" : "申请已提交，请等待企业审核");
		});
		// 我的公司 (Root): the member's applications; "3001" when there are none.
		on(server, "1202", req -> {
			Member m = accounts.session(req);
			if (m == null) {
				return Replies.sessionExpired();
			}
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (Application a : applications.values()) {
				if (a.memberId.equals(m.memberId)) {
					rows.add(a.toItem());
				}
			}
			if (rows.isEmpty()) {
				return withBody(Replies.NO_DATA, "您还未添加任何公司");
			}
			return Replies.rows("查询成功", rows);
		});
		// 修改企业信息 (Root): the application's mobile, with the code 0104 sent to the new one.
		on(server, "1203", req -> {
			Member m = accounts.session(req);
			if (m == null) {
				return Replies.sessionExpired();
			}
			Application a = applications.get(req.get("apply_id"));
			if (a == null || !a.memberId.equals(m.memberId)) {
				return Replies.root(Replies.NO_DATA, "该申请不存在");
			}
			String mobile = req.get("member_mobile").trim();
			if (!accounts.takeCode(mobile, req.get("code"))) {
				return Replies.root(Replies.WRONG_CODE, "验证码错误");
			}
			a.memberMobile = mobile;
			return Replies.root(Replies.OK, "修改成功");
		});
		// 删除关联公司 (Root): the member's applications apply_ids (comma separated).
		on(server, "1204", req -> {
			Member m = accounts.session(req);
			if (m == null) {
				return Replies.sessionExpired();
			}
			int removed = 0;
			for (String id : req.get("apply_ids").split(",")) {
				Application a = applications.get(id.trim());
				if (a != null && a.memberId.equals(m.memberId)) {
					applications.remove(a.applyId);
					removed++;
				}
			}
			if (removed == 0) {
				return Replies.root(Replies.NO_DATA, "该公司不存在");
			}
			return Replies.root(Replies.OK, "删除成功");
		});
		// 部门列表 (Root): the departments of the company with the invitation code entcode, or of
		// the company taxpayer_id.
		on(server, "1205", req -> {
			Company c = req.has("entcode") ? enterprises.byCode(req.get("entcode"))
					: enterprises.byTaxpayerId(req.get("taxpayer_id"));
			if (c == null) {
				return Replies.root(Replies.NO_DATA, "企业邀请码有误");
			}
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (Map.Entry<String, String> d : c.departments.entrySet()) {
				Map<String, String> row = new LinkedHashMap<String, String>();
				row.put("dept_id", d.getKey());
				row.put("dept_name", d.getValue());
				row.put("taxpayer_id", c.taxpayerId);
				rows.add(row);
			}
			return Replies.rows("查询成功", rows);
		});

		// 新增报销 (Root): the reimbursement as BaoxiaoXmlBuilder writes it, Base64 in "xml".
		on(server, "1301", req -> fileClaim(req, false));
		// 修改报销 (Root): the same, for the member's reimbursement the XML names; sent again.
		on(server, "1306", req -> fileClaim(req, true));
		// 报销列表 (Root): the member's reimbursements, newest first, of bx_status when sent, page
		// currentPage of 10.
		on(server, "1302", req -> {
			Member m = accounts.session(req);
			if (m == null) {
				return Replies.sessionExpired();
			}
			List<Map<String, String>> all = new ArrayList<Map<String, String>>();
			for (Claim c : claims(m.memberId)) {
				if (req.has("bx_status") && !req.get("bx_status").equals(c.status)) {
					continue;
				}
				Map<String, String> row = new LinkedHashMap<String, String>();
				row.put("bx_lsh", c.lsh);
				row.put("bx_date", c.date);
				row.put("bx_money", c.money);
				row.put("bx_invoice_num", String.valueOf(c.invoiceCount()));
				row.put("bx_member_department", c.department);
				row.put("bx_status", c.status);
				all.add(0, row);
			}
			int page = 1;
			try {
				page = Math.max(1, Integer.parseInt(req.get("currentPage").trim()));
			} catch (NumberFormatException e) {
				// no page given: the first
			}
			int from = (page - 1) * PAGE;
			if (from >= all.size()) {
				return Replies.root(Replies.NO_DATA, "暂无报销记录");
			}
			return Replies.rows("查询成功", all.subList(from, Math.min(all.size(), from + PAGE)));
		});
		// 报销详情 (flat, data is BaoxiaoBean).
		on(server, "1303", req -> {
			Member m = accounts.session(req);
			if (m == null) {
				return Replies.flat(Replies.SESSION_EXPIRED, Replies.SESSION_EXPIRED_MSG);
			}
			Claim c = claims.get(req.get("bx_lsh"));
			if (c == null || !c.memberId.equals(m.memberId)) {
				return Replies.flat(Replies.NO_DATA, "该报销单不存在");
			}
			return Replies.data("查询成功", bean(c));
		});
		// 删除报销项 (Root): block xm_id of the member's reimbursement bx_lsh; its total follows.
		on(server, "1305", req -> {
			Member m = accounts.session(req);
			if (m == null) {
				return withBody(Replies.SESSION_EXPIRED, Replies.SESSION_EXPIRED_MSG);
			}
			Claim c = claims.get(req.get("bx_lsh"));
			if (c == null || !c.memberId.equals(m.memberId)) {
				return withBody(Replies.NO_DATA, "该报销单不存在");
			}
			Block gone = null;
			for (Block b : c.blocks) {
				if (b.xmId.equals(req.get("xm_id"))) {
					gone = b;
				}
			}
			if (gone == null) {
				return withBody(Replies.NO_DATA, "该发票信息不存在");
			}
			c.blocks.remove(gone);
			BigDecimal total = BigDecimal.ZERO;
			for (Block b : c.blocks) {
				total = total.add(new BigDecimal(b.money));
			}
			c.money = total.setScale(2, RoundingMode.HALF_UP).toPlainString();
			return Replies.rows("删除成功", lshRow(c));
		});
		// 发送报销单 (Root): mails the member's reimbursement bxlsh to email.
		on(server, "1307", req -> {
			Member m = accounts.session(req);
			if (m == null) {
				return Replies.sessionExpired();
			}
			Claim c = claims.get(req.get("bxlsh"));
			if (c == null || !c.memberId.equals(m.memberId)) {
				return Replies.root(Replies.NO_DATA, "该报销单不存在");
			}
			String email = req.get("email").trim();
			if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
				return Replies.root(Replies.EMPTY_FIELD, "邮箱格式不正确");
			}
			server.module(InvoiceModule.class).mail(email, "报销单：" + c.lsh + " " + c.name,
					c.lsh + ".txt", sheet(c).getBytes(StandardCharsets.UTF_8));
			return Replies.root(Replies.OK, "报销单已发送至" + email);
		});
	}

	/** 1301/1306: reads the reimbursement the XML holds, checks it and keeps it. */
	private Object fileClaim(Request req, boolean change) throws Exception {
		Member m = accounts.session(req);
		if (m == null) {
			return withBody(Replies.SESSION_EXPIRED, Replies.SESSION_EXPIRED_MSG);
		}
		Element root;
		try {
			byte[] xml = Base64.getDecoder().decode(req.get("xml").trim());
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml));
			root = doc.getDocumentElement();
		} catch (Exception e) {
			return withBody(Replies.EMPTY_FIELD, "报销单格式有误");
		}
		Claim old = null;
		if (change) {
			old = claims.get(text(root, "bx_lsh"));
			if (old == null || !old.memberId.equals(m.memberId)) {
				return withBody(Replies.NO_DATA, "该报销单不存在");
			}
		}
		String taxpayerId = text(root, "taxpayer_id");
		Application joined = null;
		for (Application a : applications.values()) {
			if (a.memberId.equals(m.memberId) && a.company.taxpayerId.equals(taxpayerId) && "2".equals(a.applyStatus)) {
				joined = a;
			}
		}
		if (joined == null) {
			return withBody(Replies.NO_DATA, "您还未加入该公司");
		}
		Claim c = new Claim(change ? old.lsh : String.format("BX%s%04d", now("yyyyMMdd"), nextClaim++), m.memberId);
		c.taxpayerId = taxpayerId;
		c.name = joined.company.name;
		c.memberName = text(root, "bx_member_name");
		c.department = text(root, "bx_member_department");
		c.date = now("yyyy-MM-dd HH:mm:ss");
		BigDecimal total = BigDecimal.ZERO;
		InvoiceModule folder = server.module(InvoiceModule.class);
		NodeList items = root.getElementsByTagName("item");
		for (int i = 0; i < items.getLength(); i++) {
			Element item = (Element) items.item(i);
			Block b = new Block();
			b.xmId = text(item, "bx_xm_id").isEmpty() ? String.valueOf(nextBlock++) : text(item, "bx_xm_id");
			b.purpose = text(item, "bx_yt");
			b.remark = text(item, "bx_bz");
			if (b.purpose.trim().isEmpty()) {
				return withBody(Replies.EMPTY_FIELD, "请输入报销用途");
			}
			BigDecimal sum = BigDecimal.ZERO;
			NodeList invoices = item.getElementsByTagName("invoice");
			for (int j = 0; j < invoices.getLength(); j++) {
				Element inv = (Element) invoices.item(j);
				Record r = new Record();
				r.fpdm = text(inv, "fpdm");
				r.fphm = text(inv, "fphm");
				InvoiceModule.Invoice held = folder.held(m.memberId, r.fpdm + r.fphm);
				if (held == null) {
					return withBody(Replies.NO_DATA, "发票" + r.fphm + "不在您的发票夹中");
				}
				for (Claim other : claims.values()) {
					if (other != old && other.memberId.equals(m.memberId) && holds(other, r.fpdm, r.fphm)) {
						return withBody(Replies.ALREADY_REGISTERED, "发票" + r.fphm + "已报销");
					}
				}
				r.recordId = held.recordId;
				r.invoiceDate = held.invoiceDate;
				r.money = held.money;
				sum = sum.add(new BigDecimal(held.money));
				b.records.add(r);
			}
			if (b.records.isEmpty()) {
				return withBody(Replies.EMPTY_FIELD, "您还没有添加电子发票");
			}
			b.money = sum.setScale(2, RoundingMode.HALF_UP).toPlainString();
			total = total.add(sum);
			c.blocks.add(b);
		}
		if (c.blocks.isEmpty()) {
			return withBody(Replies.EMPTY_FIELD, "您至少需要添加一项发票信息");
		}
		c.money = total.setScale(2, RoundingMode.HALF_UP).toPlainString();
		claims.put(c.lsh, c);
		return Replies.rows(change ? "修改报销单成功" : "添加报销单成功", lshRow(c));
	}

	/**
	 * A refusal carrying an empty body: the reimbursement screens show the message of a reply only
	 * when it has one.
	 */
	private static Replies.RootReply withBody(String code, String msg) {
		return Replies.root(code, msg).group(new ArrayList<Map<String, String>>());
	}

	private static boolean holds(Claim c, String fpdm, String fphm) {
		for (Block b : c.blocks) {
			for (Record r : b.records) {
				if (r.fpdm.equals(fpdm) && r.fphm.equals(fphm)) {
					return true;
				}
			}
		}
		return false;
	}

	private static List<Map<String, String>> lshRow(Claim c) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("bx_lsh", c.lsh);
		row.put("bx_money", c.money);
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		rows.add(row);
		return rows;
	}

	/** The reimbursement as the app's BaoxiaoBean reads it. */
	private static Map<String, Object> bean(Claim c) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("BX_LSH", c.lsh);
		m.put("MEMBER_ID", c.memberId);
		m.put("TAXPAYER_ID", c.taxpayerId);
		m.put("BX_DATE", c.date);
		m.put("BX_FHR", c.checker);
		m.put("BX_HANDLE_DATE", c.handleDate);
		m.put("BX_NAME", c.name);
		m.put("BX_MEMBER_NAME", c.memberName);
		m.put("BX_MEMBER_DEPARTMENT", c.department);
		m.put("BX_MONEY", c.money);
		m.put("BX_INVOICE_NUM", String.valueOf(c.invoiceCount()));
		m.put("BX_STATUS", c.status);
		m.put("BACK_REMARK", c.backRemark);
		List<Object> blocks = new ArrayList<Object>();
		for (Block b : c.blocks) {
			Map<String, Object> bm = new LinkedHashMap<String, Object>();
			bm.put("BX_XM_ID", b.xmId);
			bm.put("bx_yt", b.purpose);
			bm.put("bx_money", b.money);
			bm.put("bx_bz", b.remark);
			bm.put("BX_XM_INVOICE_NUM", String.valueOf(b.records.size()));
			List<Object> fps = new ArrayList<Object>();
			for (Record r : b.records) {
				Map<String, String> rm = new LinkedHashMap<String, String>();
				rm.put("record_id", r.recordId);
				rm.put("fpdm", r.fpdm);
				rm.put("fphm", r.fphm);
				rm.put("invoice_date", r.invoiceDate);
				rm.put("money", r.money);
				fps.add(rm);
			}
			bm.put("fpList", fps);
			blocks.add(bm);
		}
		m.put("bxInvoiceInfoList", blocks);
		return m;
	}

	/** The reimbursement as the mailed sheet. */
	private static String sheet(Claim c) {
		StringBuilder sb = new StringBuilder();
		sb.append("报销单 ").append(c.lsh).append('\n').append(c.name).append(' ').append(c.memberName).append(' ')
				.append(c.department).append('\n').append("总金额 ").append(c.money).append('\n');
		for (Block b : c.blocks) {
			sb.append(b.purpose).append(' ').append(b.money).append('\n');
			for (Record r : b.records) {
				sb.append("  ").append(r.fpdm).append(' ').append(r.fphm).append(' ').append(r.invoiceDate).append(' ')
						.append(r.money).append('\n');
			}
		}
		return sb.toString();
	}

	/** Sets a title's fields from an invoicing code; the app sends "null" for an empty field. */
	private static void fill(Title t, Map<String, String> fields, String code) {
		t.fkfMc = value(fields, "payunit");
		t.fkfSbh = value(fields, "buyidentifier");
		t.fkflb = t.fkfSbh.isEmpty() ? "1" : "0";
		t.fkfdz = value(fields, "address");
		t.telephone = value(fields, "telephone");
		t.bankname = value(fields, "bankname");
		t.bankcount = value(fields, "bankcount");
		t.email = value(fields, "email");
		t.mobile = value(fields, "tel");
		t.erwm = code.trim();
	}

	/** The fields of an invoicing code: "{Base64 of name=value&…}", braces optional. */
	private static Map<String, String> decode(String code) {
		String c = code.trim();
		if (c.startsWith("{") && c.endsWith("}")) {
			c = c.substring(1, c.length() - 1);
		}
		return TaitouModule.decode(c);
	}

	private static String value(Map<String, String> fields, String name) {
		String v = fields.get(name);
		return v == null || "null".equals(v.trim()) ? "" : v.trim();
	}

	private static String text(Element parent, String tag) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && ((Element) n).getTagName().equals(tag)) {
				return n.getTextContent().trim();
			}
		}
		return "";
	}

	/**
	 * Whether the call came to the older XML server (UserSession.URL, …/dzfp-web/interfaces.do,
	 * where StringThread and the first invoicing-code screens post): its callers read the XML
	 * shape (tool.XmlPacket), the others the Root JSON shapes.
	 */
	static boolean xmlClient(Request req) {
		return req.path.contains("/dzfp-web/");
	}

	/** An XML reply: root/head/service with the code and message (and the title's id and name). */
	static String xmlReply(String code, String msg, Title t) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><head><service>");
		sb.append(tag("replyCode", code)).append(tag("replyMsg", msg));
		if (t != null) {
			sb.append(tag("qrcode", t.erwm)).append(tag("qyId", t.id)).append(tag("qyName", t.fkfMc));
		}
		return sb.append("</service></head></root>").toString();
	}

	/** A successful XML reply with one group holding one row. */
	private static String xmlRows(String msg, Map<String, String> row) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		rows.add(row);
		return xmlRows(msg, rows);
	}

	/** A successful XML reply with one group holding the rows. */
	static String xmlRows(String msg, List<Map<String, String>> rows) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><head><service>");
		sb.append(tag("replyCode", Replies.OK)).append(tag("replyMsg", msg)).append("</service></head><body><items>");
		for (Map<String, String> row : rows) {
			sb.append("<item>");
			for (Map.Entry<String, String> e : row.entrySet()) {
				sb.append(tag(e.getKey(), e.getValue()));
			}
			sb.append("</item>");
		}
		return sb.append("</items></body></root>").toString();
	}

	private static String tag(String name, String text) {
		String t = text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<" + name + ">" + t + "</" + name + ">";
	}

	private static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** Registers a mark whose handler runs under this module's lock, one call at a time. */
	private void on(StandInServer server, String mark, final Handler handler) {
		server.mark(mark, new Handler() {
			@Override
			public Object handle(Request req) throws Exception {
				synchronized (KaipiaoBaoxiaoModule.this) {
					return handler.handle(req);
				}
			}
		});
	}
}
