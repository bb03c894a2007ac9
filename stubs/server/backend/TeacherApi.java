/* Stand-in backend (see Backend): an organisation's teachers and their review, profiles, subjects, certification uploads, grading qualification. */
package backend;

import static backend.StudentApi.now;
import static backend.StudentApi.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

class TeacherApi {

	private static final String[] ORG_INFO = {"headPhoto", "orgShortName", "teachProjectIds", "teachProjectNames", "email",
			"foundTime", "detailAddress", "longit", "latit", "orgBrief", "orgDetail", "facility", "landline"};
	private static final String[] TEACHER_INFO = {"email", "teacherYear", "brief", "teacherDesc", "teachProjectIds",
			"teachProjectNames"};

	private final Backend b;
	private final AccountApi account;

	TeacherApi(Backend backend, AccountApi accountApi) {
		b = backend;
		account = accountApi;
		b.on("/teacher/myTeacher", this::myTeacher);
		b.on("/teacher/deleteTeacher", this::deleteTeacher);
		b.on("/teacher/teacherInfo", this::teacherInfo);
		b.on("/teacher/needAuthTeacherList", this::needAuthTeacherList);
		b.on("/teacher/authTeacher", this::authTeacher);
		b.on("/teacher/uploadPicture", this::uploadPicture);
		b.on("/teacher/updateTeacherBaseinfo", this::updateTeacherBaseinfo);
		b.on("/organization/orgBaseInfo", this::orgBaseInfo);
		b.on("/organization/updateOrgBaseinfo", this::updateOrgBaseinfo);
		b.on("/organization/editHeadPhoto", this::editHeadPhoto);
		b.on("/artTitle/teacher/artTitleList", this::artTitleList);
		b.on("/organizationAuth/orgAuthInfo", this::orgAuthInfo);
		b.on("/organizationAuth/updateOrgAuthInfo", this::updateOrgAuthInfo);
		b.on("/gradeBody/organization/gradeBodyList", this::gradeBodyList);
	}

	/** 1 with the organisation's approved teachers, those teaching the subject named projectName if sent; 2 unknown organisation. */
	private JsonObject myTeacher(Backend.Request r) {
		if (b.find("organization", "organizationId", r.get("organizationId")) == null) {
			return Backend.code(2);
		}
		JsonArray list = new JsonArray();
		for (JsonElement e : teachers(b, r.get("organizationId"))) {
			JsonObject t = e.getAsJsonObject();
			if (r.get("projectName").isEmpty() || subjectNames(b, text(t, "teachProjectIds")).contains(r.get("projectName"))) {
				list.add(teacherBase(t));
			}
		}
		JsonObject reply = Backend.code(1);
		reply.add("teacherList", list);
		return reply;
	}

	/** 1 removed, 2 unknown teacher. */
	private JsonObject deleteTeacher(Backend.Request r) {
		JsonObject t = b.find("teacher", "teacherId", r.get("teacherId"));
		if (t == null) {
			return Backend.code(2);
		}
		b.table("teacher").remove(t);
		return Backend.code(1);
	}

	/** 1 with the teacher (lookPosition 1: its organisation reviews it, which marks it viewed), 2 unknown teacher. */
	private JsonObject teacherInfo(Backend.Request r) {
		JsonObject t = b.find("teacher", "teacherId", r.get("teacherId"));
		if (t == null) {
			return Backend.code(2);
		}
		if (r.get("lookPosition").equals("1")) {
			t.addProperty("authLookFlag", "2");
		}
		JsonObject reply = Backend.code(1);
		reply.add("teacherVo", teacherVo(t));
		return reply;
	}

	/** 1 with the organisation's teachers whose certification waits for its review, 2 unknown organisation. */
	private JsonObject needAuthTeacherList(Backend.Request r) {
		if (b.find("organization", "organizationId", r.get("organizationId")) == null) {
			return Backend.code(2);
		}
		JsonArray list = new JsonArray();
		for (JsonElement t : b.findAll("teacher", "organizationId", r.get("organizationId"), "authPictureStatus", "0")) {
			list.add(teacherBase(t.getAsJsonObject()));
		}
		JsonObject reply = Backend.code(1);
		reply.add("teacherList", list);
		return reply;
	}

	/** authPictureStatus 1 approve, 2 reject. 1 done, 2 no such teacher of the organisation, 3 other status. */
	private JsonObject authTeacher(Backend.Request r) {
		JsonObject t = b.find("teacher", "teacherId", r.get("teacherId"), "organizationId", r.get("organizationId"));
		if (t == null) {
			return Backend.code(2);
		}
		String status = r.get("authPictureStatus");
		if (!status.equals("1") && !status.equals("2")) {
			return Backend.code(3);
		}
		t.addProperty("authPictureStatus", Integer.parseInt(status));
		t.addProperty("authCount", t.has("authCount") ? t.get("authCount").getAsInt() + 1 : 1);
		t.addProperty("authLookFlag", "2");
		if (status.equals("1")) {
			t.addProperty("authSuccessTime", now());
		}
		pendingFlag(t.get("organizationId").getAsString());
		return Backend.code(1);
	}

	/** photoFlag 1 head photo, 2 certification pictures (those kept in authPicture plus authfile, then awaiting review). 1 with headPhoto or authPicture, 2 unknown teacher, 3 no head photo file. */
	private JsonObject uploadPicture(Backend.Request r) {
		JsonObject t = b.find("teacher", "teacherId", r.get("teacherId"));
		if (t == null) {
			return Backend.code(2);
		}
		JsonObject reply = Backend.code(1);
		if (r.get("photoFlag").equals("1")) {
			if (r.files.isEmpty()) {
				return Backend.code(3);
			}
			t.addProperty("headPhoto", r.files.values().iterator().next());
			reply.add("headPhoto", t.get("headPhoto"));
			return reply;
		}
		List<String> had = Arrays.asList(text(t, "authPicture").split(";"));
		List<String> pictures = new ArrayList<>();
		for (String path : r.get("authPicture").split(";")) {
			if (!path.isEmpty() && had.contains(path)) {
				pictures.add(path);
			}
		}
		if (r.files.containsKey("authfile")) {
			pictures.add(r.files.get("authfile"));
		}
		t.addProperty("authPicture", String.join(";", pictures));
		t.addProperty("authPictureStatus", 0);
		t.addProperty("authLookFlag", "1");
		pendingFlag(t.get("organizationId").getAsString());
		reply.add("authPicture", t.get("authPicture"));
		return reply;
	}

	/** Sets the fields sent (name, gender, artTitleId, TEACHER_INFO). 1 with teacherOne as login gives it, 2 unknown teacher, 3 unknown art title. */
	private JsonObject updateTeacherBaseinfo(Backend.Request r) {
		JsonObject t = b.find("teacher", "teacherId", r.get("teacherId"));
		if (t == null) {
			return Backend.code(2);
		}
		JsonObject art = b.find("artTitle", "artTitleId", r.get("artTitleId"));
		if (r.form.containsKey("artTitleId") && !r.get("artTitleId").isEmpty() && art == null) {
			return Backend.code(3);
		}
		if (art != null) {
			t.add("artTitleId", art.get("artTitleId"));
			t.add("artTitle", art.get("artTitle"));
		}
		if (r.form.containsKey("name")) {
			t.addProperty("techerName", r.get("name"));
		}
		if (r.form.containsKey("gender")) {
			t.addProperty("gender", Integer.parseInt(r.get("gender")));
		}
		copy(r, t, TEACHER_INFO);
		JsonObject reply = Backend.code(1);
		reply.add("teacherOne", account.teacher(t));
		return reply;
	}

	/** 1 with orgBaseInfo, 2 unknown organisation. */
	private JsonObject orgBaseInfo(Backend.Request r) {
		JsonObject org = b.find("organization", "organizationId", r.get("organizationId"));
		if (org == null) {
			return Backend.code(2);
		}
		JsonObject info = new JsonObject();
		info.add("organizationId", org.get("organizationId"));
		for (String key : ORG_INFO) {
			info.addProperty(key, text(org, key));
		}
		JsonObject reply = Backend.code(1);
		reply.add("orgBaseInfo", info);
		return reply;
	}

	/** Sets the fields sent (orgFullName and those of orgBaseInfo but headPhoto). 1 with org as login gives it, 2 unknown organisation, 3 empty full name. */
	private JsonObject updateOrgBaseinfo(Backend.Request r) {
		JsonObject org = b.find("organization", "organizationId", r.get("organizationId"));
		if (org == null) {
			return Backend.code(2);
		}
		if (r.form.containsKey("orgFullName") && r.get("orgFullName").trim().isEmpty()) {
			return Backend.code(3);
		}
		copy(r, org, "orgFullName");
		copy(r, org, Arrays.copyOfRange(ORG_INFO, 1, ORG_INFO.length));
		return account.orgReply(org);
	}

	/** The uploaded file becomes the head photo. 1 with headPhoto and org, 2 unknown organisation, 3 no file. */
	private JsonObject editHeadPhoto(Backend.Request r) {
		JsonObject org = b.find("organization", "organizationId", r.get("organizationId"));
		if (org == null) {
			return Backend.code(2);
		}
		if (r.files.isEmpty()) {
			return Backend.code(3);
		}
		org.addProperty("headPhoto", r.files.values().iterator().next());
		JsonObject reply = account.orgReply(org);
		reply.add("headPhoto", org.get("headPhoto"));
		return reply;
	}


	/** 1 with the art titles. */
	private JsonObject artTitleList(Backend.Request r) {
		JsonObject reply = Backend.code(1);
		reply.add("artTitleList", b.table("artTitle").deepCopy());
		return reply;
	}

	/** 1 with the organisation's grading qualification ({} before its first submission) and its grade bodies, 2 unknown organisation. */
	private JsonObject orgAuthInfo(Backend.Request r) {
		if (b.find("organization", "organizationId", r.get("organizationId")) == null) {
			return Backend.code(2);
		}
		JsonObject auth = b.find("organizationAuth", "organizationId", r.get("organizationId"));
		JsonObject reply = Backend.code(1);
		reply.add("organizationAuth", auth == null ? new JsonObject() : auth);
		reply.add("gradeOrgAuthList", b.findAll("gradeOrgAuth", "organizationId", r.get("organizationId")));
		return reply;
	}

	/** Submits gradeBodyIds: bodies kept keep their review, new ones wait for it (checkStatus 1), others are dropped. 1 submitted, 2 unknown organisation, 3 no or unknown grade body. */
	private JsonObject updateOrgAuthInfo(Backend.Request r) {
		String orgId = r.get("organizationId");
		JsonObject org = b.find("organization", "organizationId", orgId);
		if (org == null) {
			return Backend.code(2);
		}
		List<JsonObject> bodies = new ArrayList<>();
		for (String id : r.get("gradeBodyIds").split(",")) {
			JsonObject body = b.find("gradeBody", "gradeBodyId", id.trim());
			if (body == null) {
				return Backend.code(3);
			}
			bodies.add(body);
		}
		JsonObject auth = b.find("organizationAuth", "organizationId", orgId);
		if (auth == null) {
			auth = new JsonObject();
			auth.addProperty("organizationAuthId", b.newId());
			auth.addProperty("organizationId", orgId);
			auth.addProperty("authCount", 0);
			b.table("organizationAuth").add(auth);
		}
		auth.add("orgName", org.get("orgFullName"));
		auth.addProperty("teachProjectIds", text(org, "teachProjectIds"));
		auth.addProperty("teachProjectNames", text(org, "teachProjectNames"));
		auth.addProperty("submitAuthTime", now());
		auth.addProperty("authCount", auth.get("authCount").getAsInt() + 1);
		JsonArray before = b.findAll("gradeOrgAuth", "organizationId", orgId);
		for (JsonElement e : before) {
			b.table("gradeOrgAuth").remove(e);
		}
		boolean passed = false;
		for (JsonObject body : bodies) {
			JsonObject item = null;
			for (JsonElement e : before) {
				if (e.getAsJsonObject().get("gradeBodyId").getAsString().equals(body.get("gradeBodyId").getAsString())) {
					item = e.getAsJsonObject();
				}
			}
			if (item == null) {
				item = new JsonObject();
				item.addProperty("gradeOrgAuthId", b.newId());
				item.addProperty("organizationId", orgId);
				item.add("organizationAuthId", auth.get("organizationAuthId"));
				item.add("gradeBodyId", body.get("gradeBodyId"));
				item.add("gradeBodyName", body.get("gradeBodyName"));
				item.addProperty("checkStatus", 1);
			}
			passed |= item.get("checkStatus").getAsInt() == 3;
			b.table("gradeOrgAuth").add(item);
		}
		auth.addProperty("levelAuthStatus", passed ? 1 : 0);
		org.addProperty("levelAuthFlag", passed ? 1 : 0);
		return Backend.code(1);
	}

	/** 1 with the grade bodies, those for the organisation's subjects once it has chosen some; 2 unknown organisation. */
	private JsonObject gradeBodyList(Backend.Request r) {
		JsonObject org = b.find("organization", "organizationId", r.get("organizationId"));
		if (org == null) {
			return Backend.code(2);
		}
		List<String> parents = parentSubjectIds(text(org, "teachProjectIds"));
		JsonArray list = new JsonArray();
		for (JsonElement e : b.table("gradeBody")) {
			JsonObject body = e.getAsJsonObject();
			if (parents.isEmpty() || !Collections.disjoint(parents, Arrays.asList(text(body, "subjectIds").split(",")))) {
				JsonObject item = new JsonObject();
				item.add("gradeBodyId", body.get("gradeBodyId"));
				item.add("gradeBodyName", body.get("gradeBodyName"));
				list.add(item);
			}
		}
		JsonObject reply = Backend.code(1);
		reply.add("gradeBodyList", list);
		return reply;
	}

	// ---- shared with HomeApi ----

	/** The organisation's approved teachers. */
	static JsonArray teachers(Backend b, String organizationId) {
		return b.findAll("teacher", "organizationId", organizationId, "authPictureStatus", "1");
	}

	/** A teacher as a list row reads it. */
	static JsonObject teacherBase(JsonObject t) {
		JsonObject row = new JsonObject();
		row.add("teacherId", t.get("teacherId"));
		row.add("name", t.get("techerName"));
		if (!text(t, "headPhoto").isEmpty()) {
			row.add("headPhoto", t.get("headPhoto"));
		}
		row.addProperty("authLookFlag", text(t, "authLookFlag"));
		return row;
	}

	/** The parent subject ids of a teachProjectIds value: "[;]parent_son,son;parent_son;". */
	static List<String> parentSubjectIds(String ids) {
		List<String> parents = new ArrayList<>();
		for (String part : ids.split(";")) {
			if (part.contains("_")) {
				parents.add(part.substring(0, part.indexOf('_')).replaceAll("\\D", ""));
			}
		}
		return parents;
	}

	/** The names of the sub-subjects of a teachProjectIds value. */
	static List<String> subjectNames(Backend b, String ids) {
		List<String> names = new ArrayList<>();
		for (String part : ids.split(";")) {
			if (part.contains("_")) {
				for (String id : part.substring(part.indexOf('_') + 1).split(",")) {
					for (JsonElement parent : b.table("subject")) {
						for (JsonElement son : parent.getAsJsonObject().getAsJsonArray("son")) {
							if (son.getAsJsonObject().get("subjectId").getAsString().equals(id.trim())) {
								names.add(son.getAsJsonObject().get("subjectName").getAsString());
							}
						}
					}
				}
			}
		}
		return names;
	}

	// ----

	private JsonObject teacherVo(JsonObject t) {
		JsonObject vo = new JsonObject();
		vo.add("teacherId", t.get("teacherId"));
		vo.add("name", t.get("techerName"));
		vo.add("mobile", t.get("teacherMobile"));
		if (!text(t, "headPhoto").isEmpty()) {
			vo.add("headPhoto", t.get("headPhoto"));
		}
		for (String key : TEACHER_INFO) {
			vo.addProperty(key, text(t, key));
		}
		for (String key : new String[] {"authPicture", "authPictureStatus", "authLookFlag", "publishid", "baiChuanUserId",
				"authSuccessTime", "starLevel", "guestCount", "guestMoney", "invitedCode", "artTitle"}) {
			vo.addProperty(key, text(t, key));
		}
		vo.addProperty("authCount", t.has("authCount") ? t.get("authCount").getAsString() : "0");
		vo.add("gender", t.get("gender"));
		vo.add("artTitleId", t.get("artTitleId"));
		return vo;
	}


	/** Whether teachers of the organisation wait for its review: updateAuthFlag 1, else 2. */
	private void pendingFlag(String organizationId) {
		JsonObject org = b.find("organization", "organizationId", organizationId);
		if (org != null) {
			org.addProperty("updateAuthFlag", b.findAll("teacher", "organizationId", organizationId, "authPictureStatus", "0").size() > 0 ? 1 : 2);
		}
	}

	private static void copy(Backend.Request r, JsonObject record, String... keys) {
		for (String key : keys) {
			if (r.form.containsKey(key)) {
				record.addProperty(key, r.get(key));
			}
		}
	}
}
