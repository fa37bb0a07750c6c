// Part of the stand-in for the app's server (stubs/server): the newer pay manager (OCRService under
// /ticket/): the real-name check, the companies that pay the user, bank cards, the service fee
// orders, the balance, withdrawals and their records. The real-name check, the bank and the payout
// service are outside services; here they are plain stand-ins answering from what is sent and what
// this module holds: the check passes a well-formed name, ID number (its check digit), bank card
// (its Luhn digit) of a known bank and phone, proved by an SMS code to that phone; a card binds to
// a branch of this module's bank, province, city and branch lists, proved by an SMS code; a
// company's review of a claim passes at once, and a payout is paid at once into the card given.
// The companies and their orders come from the companies' side, which the app has no part of:
// company() and order() put them here (a test, or whoever runs the server, calls them).
//   orderPayment/validateUser        whether the real-name check is passed (50000: not yet)
//   authen/isAuthen                  whether the pay agreement is agreed to ("0" not yet)
//   authen/authen                    agree to the pay agreement
//   authen/nameAuthen                the real-name check: the details, an SMS code to the phone
//   authen/authenMessage             the check's SMS code: the user passes the check
//   authen/getAuthenInfo             the details the check was passed with
//   authen/bankList, getBankFullName the banks; those whose name holds the text
//   authen/provinceList, cityList    the provinces; a province's cities
//   authen/payBankList               the branches of a bank in a city whose name holds the text
//   authen/boundCard                 a card to bind at a branch: an SMS code to its phone
//   authen/boundMessage              the binding's SMS code: the card is bound
//   authen/getCardList               the bound cards
//   orderPayment/increasEnterprises  the companies that pay the user; whether all are agreed to
//   orderPayment/agreeEntList        agree to companies
//   orderPayment/entList             the companies agreed to
//   orderPayment/orderList           a page of service fee orders, by list and filters
//   orderPayment/receiveOrder        claim orders: their amounts go into the balance
//   orderPayment/balance             the balance, in all and by kind of income
//   authen/withdrawal                withdraw orders into a bound card: the balance falls
//   orderPayment/withdrawalsRecord   a page of the balance's changes in a date range
//   orderPayment/invoicePreview      an order's receipt (a PDF when fetched with GET)
package server;

import server.Accounts.Member;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class PayModule implements Module {

	/** The reply code of a pay manager call made before the real-name check is passed. */
	public static final int NOT_VERIFIED = 50000;
	/** The reply code of details an outside service (check, bank, payout) refuses. */
	public static final int REFUSED = 6;
	/** The kind of income a service fee order pays into. */
	public static final String COMMISSION = "佣金收入";
	/** A record's operateType for money received; a withdrawal has WITHDRAW. */
	static final String RECEIVED = "TRANSFER_SUCCESS";
	static final String WITHDRAW = "WITHDRAW_SUCCESS";

	/** The banks: code (hanbdm) and name. */
	private static final String[][] BANKS = {
			{"102", "中国工商银行"}, {"103", "中国农业银行"}, {"104", "中国银行"},
			{"105", "中国建设银行"}, {"301", "交通银行"}, {"308", "招商银行"}};
	/** The provinces: id and name. */
	private static final String[][] PROVINCES = {
			{"11", "北京市"}, {"31", "上海市"}, {"33", "浙江省"}, {"44", "广东省"}};
	/** The cities: province id, city code (its clearing area), name, then its districts. */
	private static final String[][] CITIES = {
			{"11", "1000", "北京市", "东城", "西城", "朝阳", "海淀"},
			{"31", "2900", "上海市", "黄浦", "徐汇", "浦东"},
			{"33", "3310", "杭州市", "西湖", "滨江"},
			{"33", "3320", "宁波市", "海曙", "鄞州"},
			{"44", "5810", "广州市", "天河", "越秀"},
			{"44", "5840", "深圳市", "福田", "南山"}};
	private static final Pattern MOBILE = Pattern.compile("1\\d{10}");
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/** A company that pays users for their service. */
	static class Company {
		final String id;
		final String name;
		final String taxNo;

		Company(String id, String name, String taxNo) {
			this.id = id;
			this.name = name;
			this.taxNo = taxNo;
		}
	}

	/** A service fee order of a company to a user. */
	static class Order {
		final String id;
		final Payee payee;
		final Company company;
		final BigDecimal amount;
		final String content;
		/** yyyy-MM-dd */
		final String serviceTime;
		final String platform = COMMISSION;
		/** null while unclaimed ("10"/"11" by whether a card is bound), "22" claimed, "42" withdrawn. */
		String state;

		Order(String id, Payee payee, Company company, BigDecimal amount, String content, String serviceTime) {
			this.id = id;
			this.payee = payee;
			this.company = company;
			this.amount = amount;
			this.content = content;
			this.serviceTime = serviceTime;
		}

		String minorStatus() {
			return state != null ? state : payee.cards.isEmpty() ? "10" : "11";
		}
	}

	/** The real-name details sent to the check. */
	static class Identity {
		String name, idNumber, card, bankName, mobile, email;
	}

	/** A card at a branch, bound or waiting for its SMS code. */
	static class Card {
		String id, cardNo, bankCode, bankName, branchName, branchCode, phone, serial;
	}

	/** A change of the balance. */
	static class Record {
		Order order;
		String type;
		String time;
		String card;
	}

	/** What the pay manager keeps of one member. */
	static class Payee {
		final Member member;
		/** The details the check was passed with, or null. */
		Identity identity;
		/** The details waiting for the check's SMS code. */
		Identity pending;
		boolean agreed;
		final List<Card> cards = new ArrayList<Card>();
		/** Cards waiting for their binding's SMS code, by card id. */
		final Map<String, Card> pendingCards = new HashMap<String, Card>();
		/** The companies that pay this payee, and whether the payee agreed to each. */
		final Map<Company, Boolean> companies = new LinkedHashMap<Company, Boolean>();
		final Map<String, BigDecimal> balance = new LinkedHashMap<String, BigDecimal>();
		final List<Record> records = new ArrayList<Record>();

		Payee(Member member) {
			this.member = member;
		}

		BigDecimal total() {
			BigDecimal sum = BigDecimal.ZERO;
			for (BigDecimal b : balance.values()) {
				sum = sum.add(b);
			}
			return sum;
		}
	}

	private NewSignInModule signIn;
	private Accounts accounts;
	private final Map<String, Payee> payees = new HashMap<String, Payee>();
	private final Map<String, Company> companies = new LinkedHashMap<String, Company>();
	private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	private int serial = 1000;

	/** A company that pays users; gives its id (entInfoId). */
	public synchronized String company(String name, String taxNo) {
		String id = String.valueOf(++serial);
		companies.put(id, new Company(id, name, taxNo));
		return id;
	}

	/**
	 * A service fee order of the company to the member (amount in yuan, the day of the service
	 * as yyyy-MM-dd); the company becomes one that pays the member, to be agreed to. Gives the
	 * order's id.
	 */
	public synchronized String order(Member member, String companyId, String amount, String content, String serviceTime) {
		Payee p = payee(member);
		Company c = companies.get(companyId);
		if (!p.companies.containsKey(c)) {
			p.companies.put(c, false);
		}
		String id = String.valueOf(++serial);
		orders.put(id, new Order(id, p, c, new BigDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP), content, serviceTime));
		return id;
	}

	/** The member's balance, as orderPayment/balance gives it. */
	public synchronized String balance(Member member) {
		return money(payee(member).total());
	}

	@Override
	public void register(StandInServer server) {
		signIn = server.module(NewSignInModule.class);
		accounts = server.module(SignInModule.class).accounts;

		// 是否实名认证
		on(server, "orderPayment/validateUser", new PayeeCall() {
			@Override
			Object handle(Request req, Payee p) {
				return verified(p);
			}
		});
		// 是否授权: 50000 before the real-name check, then result "0" until the agreement is agreed to.
		on(server, "authen/isAuthen", new PayeeCall() {
			@Override
			Object handle(Request req, Payee p) {
				if (p.identity == null) {
					return HttpResults.result(NOT_VERIFIED, "请先完成实名认证");
				}
				return HttpResults.ok("查询成功", Collections.singletonMap("result", p.agreed ? "1" : "0"));
			}
		});
		// 授权: the user agrees to the pay agreement.
		on(server, "authen/authen", new PayeeCall() {
			@Override
			Object handle(Request req, Payee p) {
				if (p.identity == null) {
					return HttpResults.result(NOT_VERIFIED, "请先完成实名认证");
				}
				p.agreed = true;
				return HttpResults.ok("授权成功", Collections.singletonMap("result", "1"));
			}
		});
		// 实名认证提交: the check takes the details, then proves the phone with an SMS code.
		on(server, "authen/nameAuthen", new PayeeCall() {
			@Override
			Object handle(Request req, Payee p) {
				if (p.identity != null) {
					return HttpResults.result(REFUSED, "已完成实名认证");
				}
				Identity id = new Identity();
				id.name = req.get("name").trim();
				id.idNumber = req.get("idNum").trim().toUpperCase(Locale.ROOT);
				id.card = req.get("bankAccount").replace(" ", "");
				id.bankName = req.get("bankName").trim();
				id.mobile = req.get("mobile").trim();
				id.email = req.get("email").trim();
				if (id.name.isEmpty()) {
					return HttpResults.result(HttpResults.EMPTY_FIELD, "姓名不能为空");
				}
				if (!idNumberValid(id.idNumber)) {
					return HttpResults.result(REFUSED, "身份证号码有误");
				}
				if (!cardValid(id.card)) {
					return HttpResults.result(REFUSED, "银行卡号有误");
				}
				if (bankByName(id.bankName) == null) {
					return HttpResults.result(REFUSED, "未识别出卡号对应行号");
				}
				if (!MOBILE.matcher(id.mobile).matches()) {
					return HttpResults.result(REFUSED, "手机号码有误");
				}
				if (!EMAIL.matcher(id.email).matches()) {
					return HttpResults.result(REFUSED, "邮箱格式有误");
				}
				p.pending = id;
				accounts.sendCode(id.mobile);
				return HttpResults.ok("验证码已发送", new LinkedHashMap<String, Object>());
			}
		});
		// 实名认证验证码: the code sent to the phone of the details, for the same card.
		on(server, "authen/authenMessage", new PayeeCall() {
			@Override
			Object handle(Request req, Payee p) {
				Identity id = p.pending;
				if (id == null) {
					return HttpResults.result(REFUSED, "请先提交实名信息");
				}
				if (!id.card.equals(req.get("bankAccount").replace(" ", ""))) {
					return HttpResults.result(REFUSED, "银行卡号不一致");
				}
				if (!accounts.takeCode(id.mobile, req.get("code"))) {
					return HttpResults.result(HttpResults.WRONG_CODE, "验证码错误");
				}
				p.identity = id;
				p.pending = null;
				return HttpResults.result(HttpResults.OK, "实名认证成功");
			}
		});
		// 获取认证信息
		on(server, "authen/getAuthenInfo", new VerifiedCall() {
			@Override
			Object verified(Request req, Payee p) {
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("name", p.identity.name);
				data.put("idNumber", p.identity.idNumber);
				data.put("mobilePhone", p.identity.mobile);
				data.put("email", p.identity.email);
				return HttpResults.ok("查询成功", data);
			}
		});
		// 银行列表
		on(server, "authen/bankList", new Handler() {
			@Override
			public Object handle(Request req) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (String[] b : BANKS) {
					Map<String, Object> bank = new LinkedHashMap<String, Object>();
					bank.put("hanbdm", b[0]);
					bank.put("bankName", b[1]);
					list.add(bank);
				}
				return HttpResults.ok("查询成功", list);
			}
		});
		// 模糊搜索银行: the banks whose name holds the text (all for none).
		on(server, "authen/getBankFullName", new Handler() {
			@Override
			public Object handle(Request req) {
				String text = req.get("bankName").trim();
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (int i = 0; i < BANKS.length; i++) {
					if (BANKS[i][1].contains(text)) {
						Map<String, Object> bank = new LinkedHashMap<String, Object>();
						bank.put("id", i + 1);
						bank.put("bankName", BANKS[i][1]);
						list.add(bank);
					}
				}
				return HttpResults.ok("查询成功", list);
			}
		});
		// 省份列表
		on(server, "authen/provinceList", new Handler() {
			@Override
			public Object handle(Request req) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (String[] p : PROVINCES) {
					Map<String, Object> province = new LinkedHashMap<String, Object>();
					province.put("provId", Integer.parseInt(p[0]));
					province.put("provName", p[1]);
					list.add(province);
				}
				return HttpResults.ok("查询成功", list);
			}
		});
		// 城市列表: the cities of the province.
		on(server, "authen/cityList", new Handler() {
			@Override
			public Object handle(Request req) {
				if (!req.has("provId")) {
					return HttpResults.result(HttpResults.EMPTY_FIELD, "请先选择省份");
				}
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (String[] c : CITIES) {
					if (c[0].equals(req.get("provId"))) {
						Map<String, Object> city = new LinkedHashMap<String, Object>();
						city.put("cityCode", Integer.parseInt(c[1]));
						city.put("cityName", c[2]);
						list.add(city);
					}
				}
				Map<String, Object> reply = HttpResults.ok("查询成功", list);
				reply.put("currentTime", now());
				return reply;
			}
		});
		// 支行列表: the branches of the bank in the city whose name holds the text.
		on(server, "authen/payBankList", new Handler() {
			@Override
			public Object handle(Request req) {
				if (!req.has("bankNum") || !req.has("cityNum")) {
					return HttpResults.result(HttpResults.EMPTY_FIELD, "请先选择银行和城市");
				}
				String text = req.get("bankName").trim();
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> branch : branches(req.get("bankNum"), req.get("cityNum"))) {
					if (((String) branch.get("fkhmc1")).contains(text)) {
						list.add(branch);
					}
				}
				Map<String, Object> reply = HttpResults.ok("查询成功", list);
				reply.put("currentTime", now());
				return reply;
			}
		});
		// 绑定银行卡: the card at a branch of its bank; an SMS code to the card's phone proves it. A
		// second call for the same card (a new code) replaces the first.
		on(server, "authen/boundCard", new VerifiedCall() {
			@Override
			Object verified(Request req, Payee p) {
				String cardNo = req.get("cardNum").replace(" ", "");
				String[] bank = bankByCode(req.get("bankNum"));
				if (!cardValid(cardNo)) {
					return HttpResults.result(REFUSED, "银行卡号有误");
				}
				if (bank == null) {
					return HttpResults.result(REFUSED, "请选择银行");
				}
				Map<String, Object> branch = branch(bank[0], req.get("fqhho2"));
				if (branch == null) {
					return HttpResults.result(REFUSED, "请选择开户支行");
				}
				if (!MOBILE.matcher(req.get("phone").trim()).matches()) {
					return HttpResults.result(REFUSED, "手机号码有误");
				}
				for (Card c : p.cards) {
					if (c.cardNo.equals(cardNo)) {
						return HttpResults.result(REFUSED, "该银行卡已绑定");
					}
				}
				Card card = null;
				for (Card c : p.pendingCards.values()) {
					if (c.cardNo.equals(cardNo)) {
						card = c;
					}
				}
				if (card == null) {
					card = new Card();
					card.id = "BC" + (++serial);
				}
				card.cardNo = cardNo;
				card.bankCode = bank[0];
				card.bankName = bank[1];
				card.branchCode = (String) branch.get("fqhho2");
				card.branchName = (String) branch.get("fkhmc1");
				card.phone = req.get("phone").trim();
				card.serial = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + (++serial);
				p.pendingCards.put(card.id, card);
				accounts.sendCode(card.phone);
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("bankId", card.id);
				data.put("ptnSrl", card.serial);
				data.put("actiFlag", "1");
				return HttpResults.ok("验证码已发送", data);
			}
		});
		// 绑卡验证码: the code of the latest request for the card binds it.
		on(server, "authen/boundMessage", new VerifiedCall() {
			@Override
			Object verified(Request req, Payee p) {
				Card card = p.pendingCards.get(req.get("bankCardId"));
				if (card == null || !card.serial.equals(req.get("ptnSrl"))) {
					return HttpResults.result(REFUSED, "绑卡信息已失效，请重新获取验证码");
				}
				if (!accounts.takeCode(card.phone, req.get("code"))) {
					return HttpResults.result(HttpResults.WRONG_CODE, "验证码错误");
				}
				p.pendingCards.remove(card.id);
				p.cards.add(card);
				return HttpResults.result(HttpResults.OK, "银行卡绑定成功");
			}
		});
		// 我的银行卡
		on(server, "authen/getCardList", new VerifiedCall() {
			@Override
			Object verified(Request req, Payee p) {
				if (p.cards.isEmpty()) {
					return HttpResults.result(REFUSED, "暂无银行卡");
				}
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Card c : p.cards) {
					Map<String, Object> card = new LinkedHashMap<String, Object>();
					card.put("bankcardId", c.id);
					card.put("bankName", c.bankName);
					card.put("cardNo", c.cardNo);
					list.add(card);
				}
				return HttpResults.ok("查询成功", list);
			}
		});
		// 是否有新企业: the companies that pay the user; acknowledgeStatus 1 once all are agreed to.
		on(server, "orderPayment/increasEnterprises", new VerifiedCall() {
			@Override
			Object verified(Request req, Payee p) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				boolean all = !p.companies.isEmpty();
				for (Map.Entry<Company, Boolean> e : p.companies.entrySet()) {
					list.add(company(e.getKey()));
					all &= e.getValue();
				}
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("acknowledgeStatus", all ? 1 : 0);
				data.put("data", list);
				return HttpResults.ok("查询成功", data);
			}
		});
		// 确认企业: "id,id," of companies that pay the user.
		on(server, "orderPayment/agreeEntList", new VerifiedCall() {
			@Override
			Object verified(Request req, Payee p) {
				List<Company> chosen = new ArrayList<Company>();
				for (String id : ids(req.get("entInfoId"))) {
					Company c = companies.get(id);
					if (c == null || !p.companies.containsKey(c)) {
						return HttpResults.result(REFUSED, "企业不存在");
					}
					chosen.add(c);
				}
				if (chosen.isEmpty()) {
					return HttpResults.result(HttpResults.EMPTY_FIELD, "请选择企业");
				}
				for (Company c : chosen) {
					p.companies.put(c, true);
				}
				return HttpResults.result(HttpResults.OK, "确认成功");
			}
		});
		// 服务企业: the companies agreed to.
		on(server, "orderPayment/entList", new VerifiedCall() {
			@Override
			Object verified(Request req, Payee p) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map.Entry<Company, Boolean> e : p.companies.entrySet()) {
					if (e.getValue()) {
						list.add(company(e.getKey()));
					}
				}
				return HttpResults.ok("查询成功", list);
			}
		});
		// 服务费订单: majorStatus "1" to claim, "2" claimed, "3" to withdraw, "4" withdrawn; the other
		// fields narrow the list (minorStatus, the dates of the service, the company, the amount).
		on(server, "orderPayment/orderList", new VerifiedCall() {
			@Override
			Object verified(Request req, Payee p) {
				List<Object> rows = new ArrayList<Object>();
				for (Order o : ordersOf(p)) {
					if (listed(o, req)) {
						rows.add(order(o));
					}
				}
				return HttpResults.ok("查询成功", page(rows, req));
			}
		});
		// 领取: the orders' company passes the claim at once; their amounts go into the balance.
		on(server, "orderPayment/receiveOrder", new VerifiedCall() {
			@Override
			Object verified(Request req, Payee p) {
				List<Order> chosen = new ArrayList<Order>();
				for (String id : ids(req.get("orderIds"))) {
					Order o = orders.get(id);
					if (o == null || o.payee != p || !Boolean.TRUE.equals(p.companies.get(o.company))) {
						return HttpResults.result(REFUSED, "订单不存在");
					}
					if (o.state != null) {
						return HttpResults.result(REFUSED, "订单已领取");
					}
					if (p.cards.isEmpty()) {
						return HttpResults.result(REFUSED, "请先绑定银行卡");
					}
					chosen.add(o);
				}
				if (chosen.isEmpty()) {
					return HttpResults.result(HttpResults.EMPTY_FIELD, "请选择订单");
				}
				for (Order o : chosen) {
					o.state = "22";
					add(p, o.platform, o.amount);
					record(p, o, RECEIVED, "");
				}
				return HttpResults.result(HttpResults.OK, "领取成功");
			}
		});
		// 余额
		on(server, "orderPayment/balance", new VerifiedCall() {
			@Override
			Object verified(Request req, Payee p) {
				List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
				for (Map.Entry<String, BigDecimal> e : p.balance.entrySet()) {
					Map<String, Object> group = new LinkedHashMap<String, Object>();
					group.put("payPlatform", e.getKey());
					group.put("balanceMoney", money(e.getValue()));
					groups.add(group);
				}
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("totalBalance", money(p.total()));
				data.put("groupList", groups);
				return HttpResults.ok("查询成功", data);
			}
		});
		// 提现: claimed orders into a bound card. Their sum may not be over the balance; the payout
		// service pays at once and the balance falls by the sum.
		on(server, "authen/withdrawal", new VerifiedCall() {
			@Override
			Object verified(Request req, Payee p) {
				Card card = null;
				for (Card c : p.cards) {
					if (c.id.equals(req.get("bankCardId"))) {
						card = c;
					}
				}
				if (card == null) {
					return HttpResults.result(HttpResults.EMPTY_FIELD, "请选择到账银行卡");
				}
				List<Order> chosen = new ArrayList<Order>();
				BigDecimal sum = BigDecimal.ZERO;
				for (String id : new LinkedHashSet<String>(ids(req.get("orderId")))) {
					Order o = orders.get(id);
					if (o == null || o.payee != p) {
						return HttpResults.result(REFUSED, "订单不存在");
					}
					chosen.add(o);
					sum = sum.add(o.amount);
				}
				if (chosen.isEmpty()) {
					return HttpResults.result(HttpResults.EMPTY_FIELD, "请选择订单");
				}
				if (sum.compareTo(p.total()) > 0) {
					return HttpResults.result(REFUSED, "提现金额超过余额");
				}
				for (Order o : chosen) {
					if (!"22".equals(o.state)) {
						return HttpResults.result(REFUSED, "订单不可提现");
					}
				}
				for (Order o : chosen) {
					o.state = "42";
					add(p, o.platform, o.amount.negate());
					record(p, o, WITHDRAW, card.bankName + "(" + card.cardNo.substring(card.cardNo.length() - 4) + ")");
				}
				return HttpResults.ok("提现成功", new LinkedHashMap<String, Object>());
			}
		});
		// 交易记录: type "1" money received, "2" withdrawals, else both, in the date range; with the
		// sums received and withdrawn in the range.
		on(server, "orderPayment/withdrawalsRecord", new VerifiedCall() {
			@Override
			Object verified(Request req, Payee p) {
				String type = req.get("type");
				List<Object> rows = new ArrayList<Object>();
				BigDecimal received = BigDecimal.ZERO;
				BigDecimal withdrawn = BigDecimal.ZERO;
				for (int i = p.records.size() - 1; i >= 0; i--) {
					Record r = p.records.get(i);
					if (!inRange(r.time.substring(0, 10), req.get("startTime"), req.get("endTime"))) {
						continue;
					}
					boolean in = RECEIVED.equals(r.type);
					if (in) {
						received = received.add(r.order.amount);
					} else {
						withdrawn = withdrawn.add(r.order.amount);
					}
					if ("1".equals(type) && !in || "2".equals(type) && in) {
						continue;
					}
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					row.put("id", r.order.id);
					row.put("entName", r.order.company.name);
					row.put("serviceContent", in ? r.order.content : r.order.content + " 提现至" + r.card);
					row.put("operateMoney", money(r.order.amount));
					row.put("operateTime", r.time);
					row.put("operateType", r.type);
					rows.add(row);
				}
				Map<String, Object> page = page(rows, req);
				page.put("receiveAmt", money(received));
				page.put("withdrawAmt", money(withdrawn));
				return HttpResults.ok("查询成功", page);
			}
		});
		// 收据: the order's receipt; fetched with GET (userId and orderId in the query, as the
		// receipt screen opens it) it is a PDF.
		server.path(NewSignInModule.BASE + "orderPayment/invoicePreview", new Handler() {
			@Override
			public Object handle(Request req) {
				synchronized (PayModule.this) {
					Order o = orders.get(req.get("orderId"));
					if ("GET".equals(req.method)) {
						if (o == null || !o.payee.member.memberId.equals(req.get("userId"))) {
							return HttpResults.result(REFUSED, "订单不存在");
						}
						return receipt(o);
					}
					Member m = signIn.session(req);
					if (m == null) {
						return HttpResults.tokenExpired();
					}
					if (o == null || o.payee.member != m) {
						return HttpResults.result(REFUSED, "订单不存在");
					}
					return HttpResults.ok("查询成功", new LinkedHashMap<String, Object>());
				}
			}
		});
	}

	/** A call of a signed-in member (fields userId and token). */
	private abstract class PayeeCall implements Handler {
		abstract Object handle(Request req, Payee p);

		@Override
		public Object handle(Request req) {
			synchronized (PayModule.this) {
				Member m = signIn.session(req);
				if (m == null) {
					return HttpResults.tokenExpired();
				}
				return handle(req, payee(m));
			}
		}
	}

	/** A call of a signed-in member who passed the real-name check. */
	private abstract class VerifiedCall extends PayeeCall {
		abstract Object verified(Request req, Payee p);

		@Override
		Object handle(Request req, Payee p) {
			if (p.identity == null) {
				return HttpResults.result(NOT_VERIFIED, "请先完成实名认证");
			}
			return verified(req, p);
		}
	}

	private void on(StandInServer server, String path, Handler handler) {
		server.path(NewSignInModule.BASE + path, handler);
	}

	private Payee payee(Member m) {
		Payee p = payees.get(m.memberId);
		if (p == null) {
			p = new Payee(m);
			payees.put(m.memberId, p);
		}
		return p;
	}

	private static Map<String, Object> verified(Payee p) {
		return p.identity == null ? HttpResults.result(NOT_VERIFIED, "请先完成实名认证")
				: HttpResults.result(HttpResults.OK, "已实名认证");
	}

	/** The orders of the companies the payee agreed to, the latest service first. */
	private List<Order> ordersOf(Payee p) {
		List<Order> list = new ArrayList<Order>();
		for (Order o : orders.values()) {
			if (o.payee == p && Boolean.TRUE.equals(p.companies.get(o.company))) {
				list.add(o);
			}
		}
		Collections.sort(list, new Comparator<Order>() {
			@Override
			public int compare(Order a, Order b) {
				return b.serviceTime.compareTo(a.serviceTime);
			}
		});
		return list;
	}

	private static boolean listed(Order o, Request req) {
		String minor = o.minorStatus();
		String major = req.get("majorStatus");
		if ("1".equals(major) && o.state != null || "2".equals(major) && o.state == null
				|| "3".equals(major) && !"22".equals(minor) || "4".equals(major) && !"42".equals(minor)) {
			return false;
		}
		if (req.has("minorStatus") && !req.get("minorStatus").equals(minor)) {
			return false;
		}
		if (req.has("userPlatforms") && !req.get("userPlatforms").equals(o.company.id)) {
			return false;
		}
		if (req.has("minMoney") && o.amount.compareTo(new BigDecimal(req.get("minMoney"))) < 0
				|| req.has("maxMoney") && o.amount.compareTo(new BigDecimal(req.get("maxMoney"))) > 0) {
			return false;
		}
		return inRange(o.serviceTime, req.get("startDate"), req.get("endDate"));
	}

	/**
	 * Whether the day (yyyy-MM-dd) lies between the two days given, either of which may be left
	 * out; the lists send their two bounds in either order.
	 */
	private static boolean inRange(String day, String a, String b) {
		if (!a.isEmpty() && !b.isEmpty() && a.compareTo(b) > 0) {
			String t = a;
			a = b;
			b = t;
		}
		return (a.isEmpty() || day.compareTo(a) >= 0) && (b.isEmpty() || day.compareTo(b) <= 0);
	}

	/** One page of the rows (pageNo from 1, pageSize rows), with the counts of rows and pages. */
	private static Map<String, Object> page(List<Object> rows, Request req) {
		int size = req.has("pageSize") ? Math.max(1, Integer.parseInt(req.get("pageSize"))) : 10;
		int no = req.has("pageNo") ? Math.max(1, Integer.parseInt(req.get("pageNo"))) : 1;
		int pages = (rows.size() + size - 1) / size;
		int from = Math.min(rows.size(), (no - 1) * size);
		Map<String, Object> page = new LinkedHashMap<String, Object>();
		page.put("invoiceInfo", new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + size))));
		page.put("totalNum", rows.size());
		page.put("totalPage", pages);
		page.put("count", pages);
		return page;
	}

	private static Map<String, Object> order(Order o) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("id", o.id);
		row.put("entName", o.company.name);
		row.put("serviceContent", o.content);
		row.put("serviceTime", o.serviceTime);
		row.put("receiveAmt", money(o.amount));
		row.put("minorStatus", o.minorStatus());
		return row;
	}

	private static Map<String, Object> company(Company c) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("entInfoId", c.id);
		row.put("entName", c.name);
		row.put("taxNo", c.taxNo);
		return row;
	}

	private static void add(Payee p, String platform, BigDecimal amount) {
		BigDecimal b = p.balance.get(platform);
		p.balance.put(platform, (b == null ? BigDecimal.ZERO : b).add(amount));
	}

	private static void record(Payee p, Order o, String type, String card) {
		Record r = new Record();
		r.order = o;
		r.type = type;
		r.time = now();
		r.card = card;
		p.records.add(r);
	}

	/** The ids of a field such as "12,34," (the lists send a comma after each). */
	private static List<String> ids(String field) {
		List<String> ids = new ArrayList<String>();
		for (String id : field.split(",")) {
			if (!id.trim().isEmpty()) {
				ids.add(id.trim());
			}
		}
		return ids;
	}

	private static String money(BigDecimal amount) {
		return amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/** An ID number of 18 characters whose last is the check character of the other 17. */
	static boolean idNumberValid(String id) {
		if (!id.matches("\\d{17}[\\dX]")) {
			return false;
		}
		int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * weights[i];
		}
		return "10X98765432".charAt(sum % 11) == id.charAt(17);
	}

	/** A card number of 16 to 19 digits whose last is its Luhn check digit. */
	static boolean cardValid(String card) {
		if (!card.matches("\\d{16,19}")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < card.length(); i++) {
			int d = card.charAt(card.length() - 1 - i) - '0';
			if (i % 2 == 1) {
				d *= 2;
				if (d > 9) {
					d -= 9;
				}
			}
			sum += d;
		}
		return sum % 10 == 0;
	}

	private static String[] bankByName(String name) {
		for (String[] b : BANKS) {
			if (b[1].equals(name)) {
				return b;
			}
		}
		return null;
	}

	private static String[] bankByCode(String code) {
		for (String[] b : BANKS) {
			if (b[0].equals(code)) {
				return b;
			}
		}
		return null;
	}

	/**
	 * The branches of a bank in a city: its city branch and a sub-branch in each district. A
	 * branch's number (fqhho2) is the bank's code, the city's clearing area and the branch's own
	 * five digits.
	 */
	private static List<Map<String, Object>> branches(String bankCode, String cityCode) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		String[] bank = bankByCode(bankCode);
		for (String[] c : CITIES) {
			if (bank == null || !c[1].equals(cityCode)) {
				continue;
			}
			String city = c[2].substring(0, c[2].length() - 1);
			for (int i = 2; i < c.length; i++) {
				String name = i == 2 ? bank[1] + city + "分行营业部" : bank[1] + city + c[i] + "支行";
				String number = bank[0] + c[1] + String.format(Locale.ROOT, "%05d", i - 1);
				Map<String, Object> branch = new LinkedHashMap<String, Object>();
				branch.put("rowidd", number);
				branch.put("hanbdm", bank[0]);
				branch.put("fqhho2", number);
				branch.put("qshho2", bank[0] + c[1] + "00001");
				branch.put("fkhmc1", name);
				branch.put("susddm", c[1]);
				list.add(branch);
			}
		}
		return list;
	}

	/** The branch of the bank with this number, or null. */
	private static Map<String, Object> branch(String bankCode, String number) {
		for (String[] c : CITIES) {
			for (Map<String, Object> b : branches(bankCode, c[1])) {
				if (b.get("fqhho2").equals(number)) {
					return b;
				}
			}
		}
		return null;
	}

	/**
	 * The order's receipt as a one-page PDF: the payee, the company, the service, the amount and
	 * the day, in the PDF readers' own Chinese font (STSong-Light, not embedded).
	 */
	private static byte[] receipt(Order o) {
		String name = o.payee.identity != null ? o.payee.identity.name : o.payee.member.mobile;
		String[] lines = {"服务费收据", "订单号：" + o.id, "收款人：" + name, "付款企业：" + o.company.name,
				"服务内容：" + o.content, "服务日期：" + o.serviceTime, "金额：" + money(o.amount) + "元"};
		StringBuilder text = new StringBuilder("BT /F1 14 Tf 40 260 Td 18 TL\n");
		for (String line : lines) {
			text.append('<');
			for (char ch : line.toCharArray()) {
				text.append(String.format(Locale.ROOT, "%04X", (int) ch));
			}
			text.append("> Tj T*\n");
		}
		text.append("ET\n");
		String[] objects = {
				"<< /Type /Catalog /Pages 2 0 R >>",
				"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 420 297] /Resources << /Font << /F1 4 0 R >> >> /Contents 7 0 R >>",
				"<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H /DescendantFonts [5 0 R] >>",
				"<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >> /FontDescriptor 6 0 R >>",
				"<< /Type /FontDescriptor /FontName /STSong-Light /Flags 6 /FontBBox [-25 -254 1000 880] /ItalicAngle 0 /Ascent 880 /Descent -120 /CapHeight 880 /StemV 93 >>",
				"<< /Length " + text.length() + " >>\nstream\n" + text + "endstream"};
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
		write(out, "%PDF-1.4\n");
		for (int i = 0; i < objects.length; i++) {
			xref.append(String.format(Locale.ROOT, "%010d 00000 n \n", out.size()));
			write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
		}
		int start = out.size();
		write(out, xref + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
		return out.toByteArray();
	}

	private static void write(ByteArrayOutputStream out, String s) {
		byte[] b = s.getBytes(StandardCharsets.US_ASCII);
		out.write(b, 0, b.length);
	}
}
