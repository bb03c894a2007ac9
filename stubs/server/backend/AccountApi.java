/* Stand-in backend (see Backend): logging in, registering organisations and teachers by SMS code, resetting a password. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class AccountApi {

	private final Backend b;

	AccountApi(Backend backend) {
		b = backend;
		b.on("/common/checkLoginUserRole", this::checkLoginUserRole);
		b.on("/common/appLogin", this::appLogin);
		b.on("/organization/chooiceOrg", this::chooiceOrg);
		b.on("/organization/sendRegisterMsg", r -> sendRegisterMsg(r.get("mobile"), b.find("organization", "mobile", r.get("mobile")) != null));
		b.on("/teacher/sendRegisterMsg", r -> sendRegisterMsg(r.get("mobile"),
				b.find("teacher", "teacherMobile", r.get("mobile"), "organizationId", r.get("organizationEntity.organizationId")) != null));
		b.on("/organization/registerOrganization", this::registerOrganization);
		b.on("/teacher/checkOrgCode", this::checkOrgCode);
		b.on("/teacher/registerTeacher", this::registerTeacher);
		b.on("/common/sendFindPasswordMsg", this::sendFindPasswordMsg);
		b.on("/common/updateFindPassword", this::updateFindPassword);
		b.on("/ruleExplain/ruleExplainInfo", this::ruleExplainInfo);
	}

	/** The roles of the phone: 1 both, 2 organisation, 3 teacher, 4 neither (appLogin then checks the password). */
	private JsonObject checkLoginUserRole(Backend.Request r) {
		boolean org = b.find("organization", "mobile", r.get("mobile")) != null;
		boolean teacher = b.find("teacher", "teacherMobile", r.get("mobile")) != null;
		JsonObject reply = Backend.code(1);
		reply.addProperty("loginUserRole", org && teacher ? 1 : org ? 2 : teacher ? 3 : 4);
		return reply;
	}

	/** loginUserRole 1 organisation, 2 teacher; without it, whichever the phone and password are. */
	private JsonObject appLogin(Backend.Request r) {
		String role = r.get("loginUserRole");
		JsonObject org = b.find("organization", "mobile", r.get("mobile"), "password", r.get("password"));
		if (org != null && !role.equals("2")) {
			JsonObject reply = orgReply(org);
			reply.addProperty("withdrawalsPsdFlag", org.has("withdrawalsPsd") ? 1 : 2);
			return reply;
		}
		JsonArray teachers = b.findAll("teacher", "teacherMobile", r.get("mobile"), "teacherPassword", r.get("password"));
		if (teachers.size() == 0 || role.equals("1")) {
			return Backend.code(2);
		}
		if (teachers.size() > 1) {
			JsonArray more = new JsonArray();
			for (JsonElement t : teachers) {
				more.add(teacher(t.getAsJsonObject()));
			}
			JsonObject reply = Backend.code(1);
			reply.add("teacherMore", more);
			return reply;
		}
		return teacherOne(teachers.get(0).getAsJsonObject());
	}

	/** With a password: logs in as the teacher of that organisation. Without: sends that teacher a password reset code. */
	private JsonObject chooiceOrg(Backend.Request r) {
		if (!r.form.containsKey("password")) {
			JsonObject t = b.find("teacher", "teacherMobile", r.get("mobile"), "organizationId", r.get("organizationId"));
			if (t == null) {
				return Backend.code(2);
			}
			JsonObject reply = Backend.code(b.sendSms(r.get("mobile")) == 1 ? 1 : 0);
			reply.addProperty("organizationId", r.get("organizationId"));
			reply.addProperty("teacherId", t.get("teacherId").getAsString());
			return reply;
		}
		JsonObject t = b.find("teacher", "teacherMobile", r.get("mobile"), "organizationId", r.get("organizationId"),
				"teacherPassword", r.get("password"));
		return t == null ? Backend.code(2) : teacherOne(t);
	}

	private JsonObject teacherOne(JsonObject t) {
		JsonObject reply = Backend.code(1);
		reply.addProperty("withdrawalsPsdFlag", t.has("withdrawalsPsd") ? 1 : 2);
		reply.add("teacherOne", teacher(t));
		return reply;
	}

	/** 1 with the organisation as the app reads it, without its withdrawal password. */
	JsonObject orgReply(JsonObject org) {
		JsonObject reply = Backend.code(1);
		JsonObject shown = org.deepCopy();
		shown.remove("withdrawalsPsd");
		reply.add("org", shown);
		return reply;
	}

	/** A teacher as the app reads it: its own fields and those of its organisation. */
	JsonObject teacher(JsonObject t) {
		JsonObject shown = t.deepCopy();
		shown.remove("withdrawalsPsd");
		JsonObject org = b.find("organization", "organizationId", t.get("organizationId").getAsString());
		shown.add("orgFullName", org.get("orgFullName"));
		shown.add("orgHeadPhoto", org.get("headPhoto"));
		shown.add("orgMobile", org.get("mobile"));
		shown.add("orgPublishid", org.get("publishid"));
		shown.add("landline", org.get("landline"));
		shown.add("businessCultureImg", org.get("businessCultureImg"));
		shown.add("businessCultureDesc", org.get("businessCultureDesc"));
		return shown;
	}

	/** 1 sent, 2 past the daily limit, 4 already registered, 5 a code sent before is still valid. */
	private JsonObject sendRegisterMsg(String mobile, boolean registered) {
		if (registered) {
			return Backend.code(4);
		}
		if (b.smsValid(mobile)) {
			return Backend.code(5);
		}
		return Backend.code(b.sendSms(mobile));
	}

	/** 1 registered, 2 no code was sent to the phone, 3 wrong code, 4 expired. */
	private JsonObject registerOrganization(Backend.Request r) {
		int sms = b.checkSms(r.get("mobile"), r.get("msgCode"));
		if (sms != 0) {
			return Backend.code(sms);
		}
		JsonObject org = new JsonObject();
		String id = b.newId();
		org.addProperty("organizationId", id);
		org.addProperty("orgFullName", r.get("orgFullName"));
		org.addProperty("mobile", r.get("mobile"));
		org.addProperty("password", r.get("password"));
		org.addProperty("starLevel", "5");
		org.addProperty("allCourseHour", 0);
		org.addProperty("allIncome", "0.00");
		org.addProperty("organizationStatus", 7);
		org.addProperty("publishid", id);
		org.addProperty("levelAuthFlag", 0);
		org.addProperty("longit", r.get("longit"));
		org.addProperty("latit", r.get("latit"));
		org.addProperty("orgCode", "6" + id);
		org.addProperty("baiChuanUserId", id);
		org.addProperty("collectionCount", 0);
		org.addProperty("monthCourseHour", 0);
		org.addProperty("businessCultureDesc", "");
		org.addProperty("teachProjectNames", "");
		org.addProperty("updateAuthFlag", 0);
		org.addProperty("facility", "");
		org.addProperty("teachProjectIds", "");
		org.addProperty("alipayNumber", "");
		org.addProperty("weChatNumber", "");
		org.addProperty("landline", "");
		org.addProperty("enrollNotify", "");
		b.table("organization").add(org);
		return Backend.code(1);
	}

	/** 1 with the organisation's id, 2 no organisation has the code. */
	private JsonObject checkOrgCode(Backend.Request r) {
		JsonObject org = b.find("organization", "orgCode", r.get("orgCode"));
		if (org == null) {
			return Backend.code(2);
		}
		JsonObject reply = Backend.code(1);
		reply.add("organizationId", org.get("organizationId"));
		return reply;
	}

	/** As registerOrganization; the teacher waits for the organisation's approval. */
	private JsonObject registerTeacher(Backend.Request r) {
		if (b.find("organization", "organizationId", r.get("organizationId")) == null) {
			return Backend.code(2);
		}
		int sms = b.checkSms(r.get("mobile"), r.get("msgCode"));
		if (sms != 0) {
			return Backend.code(sms);
		}
		JsonObject t = new JsonObject();
		String id = b.newId();
		t.addProperty("teacherId", id);
		t.addProperty("techerName", r.get("name"));
		t.addProperty("teacherMobile", r.get("mobile"));
		t.addProperty("teacherPassword", r.get("password"));
		t.addProperty("starLevel", "5");
		t.addProperty("guestCount", 0);
		t.addProperty("guestMoney", "0.00");
		t.addProperty("invitedCode", id);
		t.addProperty("organizationId", r.get("organizationId"));
		t.addProperty("authPictureStatus", 0);
		t.addProperty("publishid", id);
		t.addProperty("authPicture", "");
		t.addProperty("updateAuthFlag", 0);
		t.addProperty("teachProjectIds", "");
		t.addProperty("baiChuanUserId", id);
		t.addProperty("gender", 0);
		t.addProperty("authLookFlag", "1");
		b.table("teacher").add(t);
		b.find("organization", "organizationId", r.get("organizationId")).addProperty("updateAuthFlag", 1);
		return Backend.code(1);
	}

	/** code 1 sent (typeFlag 1 organisation, 2 teacher), 2 past the daily limit, 3 a teacher of several organisations picks one, 4 unknown phone. */
	private JsonObject sendFindPasswordMsg(Backend.Request r) {
		JsonObject org = b.find("organization", "mobile", r.get("mobile"));
		JsonArray teachers = b.findAll("teacher", "teacherMobile", r.get("mobile"));
		JsonObject reply;
		if (org == null && teachers.size() > 1) {
			reply = Backend.code(3);
			JsonArray more = new JsonArray();
			for (JsonElement t : teachers) {
				more.add(teacher(t.getAsJsonObject()));
			}
			reply.add("teacherMore", more);
		} else if (org == null && teachers.size() == 0) {
			reply = Backend.code(4);
		} else {
			reply = Backend.code(b.sendSms(r.get("mobile")));
			JsonObject t = org == null ? teachers.get(0).getAsJsonObject() : null;
			reply.addProperty("organizationId", (org != null ? org : t).get("organizationId").getAsString());
			reply.addProperty("teacherId", t == null ? "" : t.get("teacherId").getAsString());
		}
		reply.addProperty("typeFlag", org != null ? "1" : "2");
		return reply;
	}

	/** 1 changed, 2 unknown phone, 3 wrong code, 4 expired. */
	private JsonObject updateFindPassword(Backend.Request r) {
		JsonObject account = r.form.containsKey("teacherId")
				? b.find("teacher", "teacherMobile", r.get("mobile"), "teacherId", r.get("teacherId"))
				: b.find("organization", "mobile", r.get("mobile"), "organizationId", r.get("organizationId"));
		if (account == null) {
			return Backend.code(2);
		}
		int sms = b.checkSms(r.get("mobile"), r.get("msgCode"));
		if (sms != 0) {
			return Backend.code(sms == 2 ? 3 : sms);
		}
		account.addProperty(account.has("teacherMobile") ? "teacherPassword" : "password", r.get("password"));
		return Backend.code(1);
	}

	/** 1 with the rule text of the model asked for, 2 without a model. */
	private JsonObject ruleExplainInfo(Backend.Request r) {
		JsonObject rule = b.find("ruleExplain", "ruleExplainModel", r.get("ruleExplainModel"));
		JsonObject reply = Backend.code(rule == null ? 2 : 1);
		reply.add("ruleExplainEntity", rule == null ? new JsonObject() : rule);
		return reply;
	}
}
