/* Stand-in backend (see Backend): wallets and withdrawals, passwords, coupons, refund applications, feedback. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

import static backend.StudentApi.given;
import static backend.StudentApi.ids;
import static backend.StudentApi.now;
import static backend.StudentApi.newestFirst;
import static backend.StudentApi.text;

class WalletApi {

	private static final String[] ORG_SEEDS = {"orderInfo", "applyCancelOrder", "studentEnroll", "gradeOrgAuth"};

	private final Backend b;

	WalletApi(Backend backend) {
		b = backend;
		Backend.Api registerOrganization = b.route("/organization/registerOrganization");
		Backend.Api registerTeacher = b.route("/teacher/registerTeacher");
		b.on("/organization/registerOrganization", r -> claim(registerOrganization.answer(r)));
		b.on("/teacher/registerTeacher", r -> claim(registerTeacher.answer(r)));
		b.on("/organization/bindPayNumber", r -> bindPayNumber(org(r), r));
		b.on("/teacher/bindPayNumber", r -> bindPayNumber(teacher(r), r));
		b.on("/organization/updateWithdrawalsPsd", r -> updatePassword(org(r), "withdrawalsPsd", r.get("withdrawalsPsd"), r));
		b.on("/teacher/updateWithdrawalsPsd", r -> updatePassword(teacher(r), "withdrawalsPsd", r.get("withdrawalsPsd"), r));
		b.on("/organization/updateOrgPassword", r -> updatePassword(org(r), "password", r.get("password"), r));
		b.on("/teacher/updateTeacherPassword", r -> updatePassword(teacher(r), "teacherPassword", r.get("password"), r));
		b.on("/walletInfo/clickIwantWithdrawals", r -> Backend.code(org(r) == null ? 2 : 1));
		b.on("/walletInfo/withdrawals", this::withdrawals);
		b.on("/walletInfo/myWallet", this::myWallet);
		b.on("/walletInfo/beLockOrderList", this::beLockOrderList);
		b.on("/walletInfo/beLockOrderInfo", this::beLockOrderInfo);
		b.on("/coupon/couponList", this::couponList);
		b.on("/coupon/publishCoupon", this::publishCoupon);
		b.on("/applyCancelOrder/applyCancelOrderListForOrg", this::applyCancelOrderListForOrg);
		b.on("/applyCancelOrder/applyCancelOrderInfoForCourse", this::applyCancelOrderInfo);
		b.on("/applyCancelOrder/handleApplyCancelOrderForOrg", this::handleApplyCancelOrder);
		b.on("/applyCancelOrder/deleteApplyCancelOrderForOrg", this::deleteApplyCancelOrder);
		b.on("/questionBack/addQuestionBack", this::addQuestionBack);
	}

	private JsonObject org(Backend.Request r) {
		return b.find("organization", "organizationId", r.get("organizationId"));
	}

	private JsonObject teacher(Backend.Request r) {
		return b.find("teacher", "teacherId", r.get("teacherId"));
	}

	/**
	 * The records data.json holds for accounts (the students' app's, the back office's approvals) are the first registered organisation's
	 * (empty organizationId) and its first registered teacher's (empty teacherId, or orderBelongObjectId of a teacher's wallet record): claimed as they register.
	 */
	private JsonObject claim(JsonObject reply) {
		JsonArray orgs = b.table("organization");
		if (reply.get("code").getAsInt() != 1 || orgs.size() == 0) {
			return reply;
		}
		JsonObject org = orgs.get(0).getAsJsonObject();
		String orgId = text(org, "organizationId");
		for (String table : ORG_SEEDS) {
			for (JsonElement e : b.findAll(table, "organizationId", "")) {
				e.getAsJsonObject().addProperty("organizationId", orgId);
				if (e.getAsJsonObject().has("orgName")) {
					e.getAsJsonObject().add("orgName", org.get("orgFullName"));
				}
			}
		}
		if (b.find("gradeOrgAuth", "organizationId", orgId, "checkStatus", "3") != null) {
			org.addProperty("levelAuthFlag", 1);
		}
		balance(org);
		JsonObject teacher = b.find("teacher", "organizationId", orgId);
		if (teacher != null) {
			for (JsonElement e : b.findAll("studentEnroll", "teacherId", "")) {
				e.getAsJsonObject().add("teacherId", teacher.get("teacherId"));
				e.getAsJsonObject().add("teacherName", teacher.get("techerName"));
			}
			for (JsonElement e : b.findAll("walletInfo", "orderBelongObjectType", "2", "orderBelongObjectId", "")) {
				e.getAsJsonObject().add("orderBelongObjectId", teacher.get("teacherId"));
			}
			balance(teacher);
		}
		return reply;
	}

	// ---- money ----

	private BigDecimal percent() {
		return new BigDecimal(text(b.find("setting", "name", "COURSE_PERCENT"), "value"));
	}

	private static BigDecimal money(JsonObject record, String field) {
		return new BigDecimal(text(record, field)).setScale(2, RoundingMode.HALF_UP);
	}

	/** The organisation's share of its paid orders, locked (beLockFlag 1) or not (2). */
	private BigDecimal orders(String orgId, String beLockFlag) {
		BigDecimal sum = BigDecimal.ZERO;
		for (JsonElement o : b.findAll("orderInfo", "organizationId", orgId, "orderStatus", "2", "beLockFlag", beLockFlag)) {
			sum = sum.add(money(o.getAsJsonObject(), "price"));
		}
		return sum.multiply(percent()).setScale(2, RoundingMode.HALF_UP);
	}

	private BigDecimal wallet(String type, String ownerId, String orderModel) {
		BigDecimal sum = BigDecimal.ZERO;
		for (JsonElement w : b.findAll("walletInfo", "orderBelongObjectType", type, "orderBelongObjectId", ownerId, "orderModel", orderModel)) {
			sum = sum.add(money(w.getAsJsonObject(), "price"));
		}
		return sum;
	}

	/** Works out an account's balance: an organisation's unlocked share less its withdrawals, a teacher's rewards less withdrawals. */
	private BigDecimal balance(JsonObject account) {
		BigDecimal balance;
		if (account.has("teacherId")) {
			String id = text(account, "teacherId");
			balance = wallet("2", id, "1").subtract(wallet("2", id, "3"));
			account.addProperty("guestMoney", balance.toPlainString());
			account.addProperty("guestCount", b.findAll("walletInfo", "orderBelongObjectType", "2", "orderBelongObjectId", id, "orderModel", "1").size());
		} else {
			String id = text(account, "organizationId");
			balance = orders(id, "2").subtract(wallet("3", id, "3"));
			account.addProperty("allIncome", balance.toPlainString());
		}
		return balance;
	}

	/** Without alipayNumber: 1 the first withdrawal password is set (or matches). With it: 1 bound, 2 wrong withdrawal password. 0 unknown account. */
	private JsonObject bindPayNumber(JsonObject account, Backend.Request r) {
		if (account == null || !given(r.get("withdrawalsPsd"))) {
			return Backend.code(0);
		}
		if (!account.has("withdrawalsPsd") && !given(r.get("alipayNumber"))) {
			account.addProperty("withdrawalsPsd", r.get("withdrawalsPsd"));
		}
		if (!text(account, "withdrawalsPsd").equals(r.get("withdrawalsPsd"))) {
			return Backend.code(2);
		}
		if (given(r.get("alipayNumber"))) {
			account.addProperty("alipayNumber", r.get("alipayNumber"));
		}
		return Backend.code(1);
	}

	/** 1 changed, 2 the old password is wrong, 0 unknown account or no new password. */
	private JsonObject updatePassword(JsonObject account, String field, String old, Backend.Request r) {
		if (account == null || !given(r.get("newPassword"))) {
			return Backend.code(0);
		}
		if (!text(account, field).equals(old)) {
			return Backend.code(2);
		}
		account.addProperty(field, r.get("newPassword"));
		return Backend.code(1);
	}

	/** 1 withdrawn (a wallet record, the balance less it), 3 wrong or no withdrawal password, 2 not a whole amount of 10 or more within the balance. */
	private JsonObject withdrawals(Backend.Request r) {
		String type = r.get("orderBelongObjectType");
		JsonObject account = b.find(type.equals("3") ? "organization" : "teacher", type.equals("3") ? "organizationId" : "teacherId",
				r.get("orderBelongObjectId"));
		if (account == null) {
			return Backend.code(0);
		}
		if (!account.has("withdrawalsPsd") || !text(account, "withdrawalsPsd").equals(r.get("withdrawalsPsd"))) {
			return Backend.code(3);
		}
		BigDecimal price;
		try {
			price = new BigDecimal(Integer.parseInt(r.get("price"))).setScale(2);
		} catch (NumberFormatException e) {
			return Backend.code(2);
		}
		if (price.compareTo(BigDecimal.TEN) < 0 || price.compareTo(balance(account)) > 0) {
			return Backend.code(2);
		}
		JsonObject w = new JsonObject();
		String id = b.newId();
		w.addProperty("walletInfoId", id);
		w.addProperty("orderNumber", now().replaceAll("\\D", "") + id);
		w.addProperty("createTime", now());
		w.addProperty("subject", r.get("subject"));
		w.addProperty("body", "提现到支付宝 " + text(account, "alipayNumber"));
		w.addProperty("price", price.toPlainString());
		w.addProperty("orderModel", 3);
		w.addProperty("payMethod", 1);
		w.addProperty("validFlag", 1);
		w.addProperty("orderBelongObjectType", type);
		w.addProperty("orderBelongObjectId", r.get("orderBelongObjectId"));
		b.table("walletInfo").add(w);
		balance(account);
		return Backend.code(1);
	}

	/** 1 with a page (currPage from 0) of the account's wallet records, newest first: searchType 1 rewards received, 2 given, 3 withdrawals, else all. */
	private JsonObject myWallet(Backend.Request r) {
		JsonArray all = given(r.get("searchType"))
				? b.findAll("walletInfo", "orderBelongObjectType", r.get("orderBelongObjectType"), "orderBelongObjectId", r.get("orderBelongObjectId"),
						"orderModel", r.get("searchType"))
				: b.findAll("walletInfo", "orderBelongObjectType", r.get("orderBelongObjectType"), "orderBelongObjectId", r.get("orderBelongObjectId"));
		JsonArray sorted = newestFirst(all, "createTime");
		int size = r.get("pageFlag").equals("1") ? Integer.parseInt(r.get("pageSize")) : sorted.size();
		int from = r.get("pageFlag").equals("1") ? Integer.parseInt(r.get("currPage")) * size : 0;
		JsonArray page = new JsonArray();
		for (int i = from; i < sorted.size() && page.size() < size; i++) {
			page.add(sorted.get(i));
		}
		JsonObject reply = Backend.code(1);
		reply.add("walletInfoList", page);
		return reply;
	}

	/** 1 with the organisation's share still locked, the paid orders it comes from, and the share (COURSE_PERCENT); 2 unknown organisation. */
	private JsonObject beLockOrderList(Backend.Request r) {
		if (org(r) == null) {
			return Backend.code(2);
		}
		JsonObject reply = Backend.code(1);
		reply.addProperty("beLockMoney", orders(r.get("organizationId"), "1").toPlainString());
		reply.add("beLockOrderList", b.findAll("orderInfo", "organizationId", r.get("organizationId"), "orderStatus", "2", "beLockFlag", "1"));
		reply.addProperty("COURSE_PERCENT", percent().doubleValue());
		return reply;
	}

	/** 1 with the order, 2 unknown order. */
	private JsonObject beLockOrderInfo(Backend.Request r) {
		JsonObject order = b.find("orderInfo", "orderInfoId", r.get("orderInfoId"));
		JsonObject reply = Backend.code(order == null ? 2 : 1);
		reply.add("beLockOrderInfoVO", order);
		return reply;
	}

	// ---- coupons ----

	/** 1 with the organisation's coupons, newest first, validFlag 1 until the end date has passed, else 2. */
	private JsonObject couponList(Backend.Request r) {
		JsonArray list = new JsonArray();
		String today = now().substring(0, 10);
		for (JsonElement c : b.findAll("coupon", "organizationId", r.get("organizationId"))) {
			JsonObject coupon = c.getAsJsonObject().deepCopy();
			coupon.addProperty("validFlag", text(coupon, "endDate").compareTo(today) >= 0 ? 1 : 2);
			list.add(coupon);
		}
		JsonObject reply = Backend.code(1);
		reply.add("courseList", newestFirst(list, "publishTime"));
		return reply;
	}

	/** 1 published, 2 money, minimum spend or count not a positive number, or the end date before the start. */
	private JsonObject publishCoupon(Backend.Request r) {
		JsonObject coupon = new JsonObject();
		try {
			coupon.addProperty("couponMoney", new BigDecimal(r.get("couponMoney")).toPlainString());
			coupon.addProperty("useStartWithMoney", new BigDecimal(r.get("useStartWithMoney")).toPlainString());
			coupon.addProperty("allCount", Integer.parseInt(r.get("allCount")));
		} catch (NumberFormatException e) {
			return Backend.code(2);
		}
		if (org(r) == null || coupon.get("couponMoney").getAsDouble() <= 0 || coupon.get("allCount").getAsInt() <= 0
				|| r.get("startDate").isEmpty() || r.get("endDate").compareTo(r.get("startDate")) < 0) {
			return Backend.code(2);
		}
		coupon.addProperty("couponId", Integer.parseInt(b.newId()));
		coupon.addProperty("organizationId", r.get("organizationId"));
		coupon.addProperty("receiveCount", 0);
		coupon.addProperty("useCount", 0);
		coupon.addProperty("startDate", r.get("startDate"));
		coupon.addProperty("endDate", r.get("endDate"));
		coupon.addProperty("publishTime", now());
		b.table("coupon").add(coupon);
		return Backend.code(1);
	}

	// ---- refund applications from the students' app ----

	/** 1 with the organisation's applications, unhandled (applyStatus 1) or handled (2: refused 2, refunded 3, failed 4), newest first, and COURSE_PERCENT. */
	private JsonObject applyCancelOrderListForOrg(Backend.Request r) {
		JsonArray list = new JsonArray();
		for (JsonElement a : b.findAll("applyCancelOrder", "organizationId", r.get("organizationId"))) {
			if (text(a.getAsJsonObject(), "applyStatus").equals("1") == r.get("applyStatus").equals("1")) {
				list.add(a);
			}
		}
		JsonObject reply = Backend.code(1);
		reply.add("list", newestFirst(list, "applyTime"));
		reply.addProperty("COURSE_PERCENT", percent().doubleValue());
		return reply;
	}

	/** 1 with the application, 2 unknown application. */
	private JsonObject applyCancelOrderInfo(Backend.Request r) {
		JsonObject apply = b.find("applyCancelOrder", "applyCancelOrderId", r.get("applyCancelOrderId"));
		JsonObject reply = Backend.code(apply == null ? 2 : 1);
		reply.add("applyCancelOrderEntity", apply);
		return reply;
	}

	/** applyStatus 3 agrees (code 1: refunded, the order's status 5) and 2 refuses (code 2); 3 no application or order id, 4 not a paid order's pending application. */
	private JsonObject handleApplyCancelOrder(Backend.Request r) {
		if (!given(r.get("applyCancelOrderId")) || !given(r.get("orderInfoId"))) {
			return Backend.code(3);
		}
		JsonObject apply = b.find("applyCancelOrder", "applyCancelOrderId", r.get("applyCancelOrderId"), "orderInfoId", r.get("orderInfoId"), "applyStatus", "1");
		JsonObject order = b.find("orderInfo", "orderInfoId", r.get("orderInfoId"), "orderStatus", "2");
		if (apply == null || order == null || !(r.get("applyStatus").equals("2") || r.get("applyStatus").equals("3"))) {
			return Backend.code(4);
		}
		apply.addProperty("applyStatus", Integer.parseInt(r.get("applyStatus")));
		apply.addProperty("handleEndTime", now());
		if (r.get("applyStatus").equals("2")) {
			return Backend.code(2);
		}
		order.addProperty("orderStatus", 5);
		order.addProperty("refundNumber", now().replaceAll("\\D", "") + text(order, "orderInfoId"));
		order.addProperty("orderCancelTime", now());
		JsonObject org = b.find("organization", "organizationId", text(order, "organizationId"));
		if (org != null) {
			balance(org);
		}
		return Backend.code(1);
	}

	/** 1 the handled applications named are deleted, 2 none of them was a handled one. */
	private JsonObject deleteApplyCancelOrder(Backend.Request r) {
		int deleted = 0;
		for (String id : ids(r.get("applyCancelOrderIds"))) {
			JsonObject apply = b.find("applyCancelOrder", "applyCancelOrderId", id);
			if (apply != null && !text(apply, "applyStatus").equals("1") && b.table("applyCancelOrder").remove(apply)) {
				deleted++;
			}
		}
		return Backend.code(deleted > 0 ? 1 : 2);
	}

	// ---- feedback ----

	/** 1 kept (numberModel 3 organisation, 2 teacher), 2 empty. */
	private JsonObject addQuestionBack(Backend.Request r) {
		if (r.get("context").trim().isEmpty() || !given(r.get("numberId"))) {
			return Backend.code(2);
		}
		JsonObject question = new JsonObject();
		question.addProperty("questionBackId", b.newId());
		question.addProperty("numberId", r.get("numberId"));
		question.addProperty("numberModel", r.get("numberModel"));
		question.addProperty("context", r.get("context"));
		question.addProperty("createTime", now());
		b.table("questionBack").add(question);
		return Backend.code(1);
	}
}
