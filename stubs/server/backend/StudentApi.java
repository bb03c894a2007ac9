/* Stand-in backend (see Backend): grading enrolments by teachers and organisations, an organisation's students by course, a teacher's and an organisation's subjects. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class StudentApi {

	private static final String[] ENROLL_FIELDS = {"realName", "namePinyin", "birthday", "country", "nation", "idNumber", "testLevel",
			"lianKaoFlag", "gradeBodyName", "organizationId", "organizationAuthId", "orgName", "subjectName", "teacherName", "addressDetail",
			"contactName", "contactPhone", "parentSubjectName", "enrollObjectFlag"};
	private static final String[] ENROLL_NUMBERS = {"gender", "originalLevel", "gradeBodyId", "subjectId", "parentSubjectId", "enrollMethod"};

	private final Backend b;

	StudentApi(Backend backend) {
		b = backend;
		b.on("/studentEnroll/teacher/checkOrgAuth", this::checkOrgAuth);
		b.on("/studentEnroll/teacher/getGradeBodyList", this::getGradeBodyList);
		b.on("/studentEnroll/teacher/getTeacherEnrollStudentList", this::getTeacherEnrollStudentList);
		b.on("/studentEnroll/editEnrollInfo", this::editEnrollInfo);
		b.on("/studentEnroll/enrollInfo", this::enrollInfo);
		b.on("/studentEnroll/deleteStudentEnroll", this::deleteStudentEnroll);
		b.on("/studentEnroll/teacher/getGradeBodyAndEnroll", r -> gradeBodyAndEnroll(enrolments(r, "teacherId", "organizationId")));
		b.on("/studentEnroll/org/getGradeBodyAndEnroll", r -> gradeBodyAndEnroll(enrolments(r, "organizationId")));
		b.on("/studentEnroll/org/subjectParentAndEnroll", this::subjectParentAndEnroll);
		b.on("/studentEnroll/org/gradeLevelAndEnroll", this::gradeLevelAndEnroll);
		b.on("/studentEnroll/teacher/subjectAndLevelWithEnroll", this::subjectAndLevelWithEnroll);
		b.on("/studentEnroll/org/noPayStudentEnrollList", r -> enrollList(r, true));
		b.on("/studentEnroll/org/studentEnrollSuccess", r -> enrollList(r, false));
		b.on("/studentEnroll/org/updateEnrollResult", r -> setEnrollResult(r.get("studentEnrollId"), r.get("enrollResult")));
		b.on("/studentEnroll/org/confirmPaySuccess", r -> setEnrollResult(r.get("studentEnrollId"), "2"));
		b.on("/student/org/myStudent", this::myStudent);
		b.on("/student/org/myStudentForOrgOrCourse", this::myStudentForOrgOrCourse);
		b.on("/subject/getListBySonIds", this::getListBySonIds);
		b.on("/subject/getParentSubjectList", this::getParentSubjectList);
	}

	// ---- helpers shared by the stand-in's money and grading calls ----

	/** A copy of the record with only the named fields. */
	static JsonObject pick(JsonObject record, String... fields) {
		JsonObject shown = new JsonObject();
		for (String field : fields) {
			shown.add(field, record.get(field));
		}
		return shown;
	}

	/** Whether a form value was given: the app sends "null" for a missing one at some places. */
	static boolean given(String value) {
		return !value.isEmpty() && !value.equals("null");
	}

	/** The ids in a list such as "3,5,", "'3,5'" or "'3','5'". */
	static List<String> ids(String list) {
		List<String> ids = new ArrayList<>();
		for (String id : list.replace("'", "").split(",")) {
			if (!id.trim().isEmpty()) {
				ids.add(id.trim());
			}
		}
		return ids;
	}

	/** The records newest first by a time field "yyyy-MM-dd HH:mm:ss". */
	static JsonArray newestFirst(JsonArray records, String field) {
		List<JsonElement> sorted = new ArrayList<>();
		records.forEach(sorted::add);
		sorted.sort((x, y) -> text(y.getAsJsonObject(), field).compareTo(text(x.getAsJsonObject(), field)));
		JsonArray all = new JsonArray();
		sorted.forEach(all::add);
		return all;
	}

	/** The time now as the records keep it, "yyyy-MM-dd HH:mm:ss". */
	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** A field of a record as text, "" when it is missing or null. */
	static String text(JsonObject record, String field) {
		JsonElement value = record.get(field);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	/** The records of a table whose fields equal the given form fields, where those were sent. */
	static JsonArray filter(Backend b, String table, Backend.Request r, String... fields) {
		JsonArray all = new JsonArray();
		for (JsonElement e : b.table(table)) {
			boolean match = true;
			for (String field : fields) {
				match &= !given(r.get(field)) || text(e.getAsJsonObject(), field).equals(r.get(field));
			}
			if (match) {
				all.add(e);
			}
		}
		return all;
	}

	private JsonArray enrolments(Backend.Request r, String... fields) {
		return filter(b, "studentEnroll", r, fields);
	}

	// ---- subjects ----

	/** A subject or a sub-subject (the subjects' "son") by id, or null. */
	static JsonObject subject(Backend b, String id) {
		for (JsonElement p : b.table("subject")) {
			if (text(p.getAsJsonObject(), "subjectId").equals(id)) {
				return p.getAsJsonObject();
			}
			for (JsonElement son : p.getAsJsonObject().getAsJsonArray("son")) {
				if (text(son.getAsJsonObject(), "subjectId").equals(id)) {
					return son.getAsJsonObject();
				}
			}
		}
		return null;
	}

	private JsonObject subject(String id) {
		return subject(b, id);
	}

	/** The sub-subjects of a teachProjectIds value "[;]parentId_sonId,sonId;parentId_sonId;", by parent id. */
	private Map<String, JsonArray> projects(String teachProjectIds) {
		Map<String, JsonArray> map = new LinkedHashMap<>();
		for (String part : teachProjectIds.split(";")) {
			int at = part.indexOf('_');
			JsonObject parent = at < 0 ? null : subject(part.substring(0, at).replaceAll("\\D", ""));
			if (parent != null) {
				JsonArray sons = new JsonArray();
				for (String id : ids(part.substring(at + 1))) {
					JsonObject son = subject(id);
					if (son != null) {
						sons.add(son);
					}
				}
				map.put(text(parent, "subjectId"), sons);
			}
		}
		return map;
	}

	/** 1 with the teacher's sub-subjects. */
	private JsonObject getListBySonIds(Backend.Request r) {
		JsonArray sons = new JsonArray();
		for (JsonArray some : projects(r.get("teachProjectIds")).values()) {
			sons.addAll(some);
		}
		JsonObject reply = Backend.code(1);
		reply.add("sonSubjectList", sons);
		return reply;
	}

	/** 1 with the organisation's art categories, 2 unknown organisation. */
	private JsonObject getParentSubjectList(Backend.Request r) {
		JsonObject org = b.find("organization", "organizationId", r.get("organizationId"));
		if (org == null) {
			return Backend.code(2);
		}
		JsonArray parents = new JsonArray();
		for (String id : projects(text(org, "teachProjectIds")).keySet()) {
			parents.add(pick(subject(id), "subjectId", "subjectName"));
		}
		JsonObject reply = Backend.code(1);
		reply.add("parentSubjectList", parents);
		return reply;
	}

	// ---- a teacher enrols students ----

	/** The grade bodies the organisation is approved for (gradeOrgAuth checkStatus 3) that test an art category. */
	private JsonArray gradeBodies(String organizationId, String parentSubjectId) {
		JsonArray bodies = new JsonArray();
		for (JsonElement a : b.findAll("gradeOrgAuth", "organizationId", organizationId, "checkStatus", "3")) {
			JsonObject body = b.find("gradeBody", "gradeBodyId", text(a.getAsJsonObject(), "gradeBodyId"));
			if (body != null && ids(text(body, "subjectIds")).contains(parentSubjectId)) {
				bodies.add(body);
			}
		}
		return bodies;
	}

	/** 1 with orgAuthFlag 1 when the organisation is approved for a grade body testing the teacher's art category, else 2; code 2 unknown organisation. */
	private JsonObject checkOrgAuth(Backend.Request r) {
		JsonObject org = b.find("organization", "organizationId", r.get("organizationId"));
		JsonObject parent = subject(r.get("parentSubjectId"));
		if (org == null) {
			return Backend.code(2);
		}
		JsonObject auth = b.find("organizationAuth", "organizationId", r.get("organizationId"));
		JsonObject reply = Backend.code(1);
		reply.addProperty("organizationAuthId", auth == null ? "" : text(auth, "organizationAuthId"));
		reply.addProperty("orgName", text(org, "orgFullName"));
		reply.addProperty("parentSubjectName", parent == null ? "" : text(parent, "subjectName"));
		reply.addProperty("orgAuthFlag", gradeBodies(r.get("organizationId"), r.get("parentSubjectId")).size() > 0 ? 1 : 2);
		return reply;
	}

	/** 1 with the organisation's grade bodies for the art category and their test dates. */
	private JsonObject getGradeBodyList(Backend.Request r) {
		JsonArray bodies = new JsonArray();
		for (JsonElement e : gradeBodies(r.get("organizationId"), r.get("parentSubjectId"))) {
			bodies.add(pick(e.getAsJsonObject(), "gradeBodyId", "gradeBodyName", "subjectIds", "subjectNames", "startDate", "enrollMethod"));
		}
		JsonObject reply = Backend.code(1);
		reply.add("gradeBodyList", bodies);
		return reply;
	}

	/** 1 with the teacher's enrolments in a sub-subject, newest first. */
	private JsonObject getTeacherEnrollStudentList(Backend.Request r) {
		JsonObject reply = Backend.code(1);
		reply.add("studentEnrollList", newestFirst(enrolments(r, "teacherId", "subjectId"), "createTime"));
		return reply;
	}

	/** Enrols (no studentEnrollId) or edits an enrolment: 1 done, 4 the student is already enrolled with that grade body in that subject, 0 unknown enrolment or grade body. */
	private JsonObject editEnrollInfo(Backend.Request r) {
		boolean edit = given(r.get("studentEnrollId"));
		JsonObject e = edit ? b.find("studentEnroll", "studentEnrollId", r.get("studentEnrollId")) : new JsonObject();
		JsonObject body = b.find("gradeBody", "gradeBodyId", given(r.get("gradeBodyId")) ? r.get("gradeBodyId") : text(e, "gradeBodyId"));
		if (e == null || body == null) {
			return Backend.code(0);
		}
		for (JsonElement other : b.findAll("studentEnroll", "idNumber", given(r.get("idNumber")) ? r.get("idNumber") : text(e, "idNumber"),
				"gradeBodyId", text(body, "gradeBodyId"), "subjectId", given(r.get("subjectId")) ? r.get("subjectId") : text(e, "subjectId"))) {
			if (other != e) {
				return Backend.code(4);
			}
		}
		for (String field : ENROLL_FIELDS) {
			if (given(r.get(field))) {
				e.addProperty(field, r.get(field));
			}
		}
		for (String field : ENROLL_NUMBERS) {
			if (given(r.get(field))) {
				e.addProperty(field, Integer.parseInt(r.get(field)));
			}
		}
		if (!text(e, "country").contains("中国")) {
			e.addProperty("nation", "");
		}
		if (r.files.containsKey("imagefile")) {
			e.addProperty("headPhoto", r.files.get("imagefile"));
		}
		JsonObject teacher = given(r.get("teacherId")) ? b.find("teacher", "teacherId", r.get("teacherId"))
				: b.find("teacher", "organizationId", text(e, "organizationId"), "techerName", text(e, "teacherName"));
		if (teacher != null) {
			e.addProperty("teacherId", text(teacher, "teacherId"));
		}
		e.addProperty("gradeStartDate", text(body, "startDate"));
		if (!edit) {
			e.addProperty("studentEnrollId", b.newId());
			e.addProperty("enrollResult", 1);
			e.addProperty("createTime", now());
			b.table("studentEnroll").add(e);
		}
		return Backend.code(1);
	}

	/** 1 with the enrolment and testFlag 1 while its organisation's test session is on, else 2; 2 unknown enrolment. */
	private JsonObject enrollInfo(Backend.Request r) {
		JsonObject e = b.find("studentEnroll", "studentEnrollId", r.get("studentEnrollId"));
		if (e == null) {
			return Backend.code(2);
		}
		String today = now().substring(0, 10);
		int testFlag = 2;
		for (JsonElement t : b.findAll("applyTest", "organizationId", text(e, "organizationId"), "gradeBodyId", text(e, "gradeBodyId"),
				"parentSubjectId", text(e, "parentSubjectId"))) {
			JsonObject test = t.getAsJsonObject();
			if (text(test, "applyTestStartTime").compareTo(today) <= 0 && text(test, "applyTestEndTime").compareTo(today) >= 0) {
				testFlag = 1;
			}
		}
		JsonObject reply = Backend.code(1);
		reply.add("studentEnrollEntity", e);
		reply.addProperty("testFlag", testFlag);
		return reply;
	}

	/** 1 deleted (and out of its group), 2 unknown enrolment. */
	private JsonObject deleteStudentEnroll(Backend.Request r) {
		return Backend.code(b.table("studentEnroll").remove(b.find("studentEnroll", "studentEnrollId", r.get("studentEnrollId"))) ? 1 : 2);
	}

	// ---- enrolment counts ----

	/** 1 with the enrolments counted by grade body. */
	private JsonObject gradeBodyAndEnroll(JsonArray enrolments) {
		Map<String, JsonObject> counts = new LinkedHashMap<>();
		for (JsonElement e : enrolments) {
			JsonObject body = b.find("gradeBody", "gradeBodyId", text(e.getAsJsonObject(), "gradeBodyId"));
			count(counts, text(body, "gradeBodyId"), pick(body, "gradeBodyId", "gradeBodyName", "enrollMethod"), "gradeStartDate", text(body, "startDate"));
		}
		JsonObject reply = Backend.code(1);
		reply.add("gradeBodyEnrollList", values(counts));
		reply.addProperty("enrollAllCount", enrolments.size());
		return reply;
	}

	/** Adds one to the count of a row, making it from the given fields if new. */
	private static void count(Map<String, JsonObject> rows, String key, JsonObject fields, String dateField, String date) {
		JsonObject row = rows.get(key);
		if (row == null) {
			row = fields;
			row.addProperty(dateField, date);
			row.addProperty("enrollCount", 0);
			rows.put(key, row);
		}
		row.addProperty("enrollCount", row.get("enrollCount").getAsInt() + 1);
	}

	private static JsonArray values(Map<String, JsonObject> rows) {
		JsonArray all = new JsonArray();
		for (JsonObject row : rows.values()) {
			all.add(row);
		}
		return all;
	}

	/** 1 with the organisation's enrolments with a grade body counted by art category. */
	private JsonObject subjectParentAndEnroll(Backend.Request r) {
		JsonArray enrolments = enrolments(r, "organizationId", "gradeBodyId", "enrollMethod");
		Map<String, JsonObject> counts = new LinkedHashMap<>();
		for (JsonElement e : enrolments) {
			JsonObject en = e.getAsJsonObject();
			count(counts, text(en, "parentSubjectId"), pick(en, "parentSubjectId", "parentSubjectName"), "gradeStartDate", text(en, "gradeStartDate"));
		}
		JsonObject reply = Backend.code(1);
		reply.add("subjectEnrollList", values(counts));
		reply.addProperty("enrollAllCount", enrolments.size());
		return reply;
	}

	/** The enrolments counted by "subjectId_subjectName" and then by test level. */
	private Map<String, Map<String, JsonObject>> levels(JsonArray enrolments) {
		Map<String, Map<String, JsonObject>> levels = new LinkedHashMap<>();
		for (JsonElement e : enrolments) {
			JsonObject en = e.getAsJsonObject();
			String key = text(en, "subjectId") + "_" + text(en, "subjectName");
			levels.computeIfAbsent(key, k -> new LinkedHashMap<>());
			count(levels.get(key), text(en, "testLevel"), pick(en, "testLevel", "subjectName"), "gradeStartDate", text(en, "gradeStartDate"));
		}
		return levels;
	}

	private JsonObject levelMap(Map<String, Map<String, JsonObject>> levels) {
		JsonObject map = new JsonObject();
		for (Map.Entry<String, Map<String, JsonObject>> e : levels.entrySet()) {
			map.add(e.getKey(), values(e.getValue()));
		}
		return map;
	}

	/**
	 * With subjectId: 1 with that sub-subject's enrolments by test level. Else: 1 with the art category's sub-subjects, its enrolments
	 * by sub-subject and level, and applayFlag 1 once grouping (payment method 2) or a test session (method 1) was applied for, else 2.
	 */
	private JsonObject gradeLevelAndEnroll(Backend.Request r) {
		JsonObject reply = Backend.code(1);
		if (given(r.get("subjectId"))) {
			Map<String, Map<String, JsonObject>> levels = levels(enrolments(r, "organizationId", "gradeBodyId", "enrollMethod", "subjectId", "gradeStartDate"));
			reply.add("levelEnrollList", levels.isEmpty() ? new JsonArray() : values(levels.values().iterator().next()));
			return reply;
		}
		Map<String, Map<String, JsonObject>> levels = levels(enrolments(r, "organizationId", "gradeBodyId", "enrollMethod", "parentSubjectId", "gradeStartDate"));
		JsonArray sons = new JsonArray();
		for (String key : levels.keySet()) {
			sons.add(pick(subject(key.substring(0, key.indexOf('_'))), "subjectId", "subjectName", "subjectLogo"));
		}
		JsonObject body = b.find("gradeBody", "gradeBodyId", r.get("gradeBodyId"));
		boolean applied = b.find(body != null && text(body, "enrollMethod").equals("1") ? "applyTest" : "autoGroup", "organizationId", r.get("organizationId"),
				"gradeBodyId", r.get("gradeBodyId"), "parentSubjectId", r.get("parentSubjectId")) != null;
		reply.add("subjectSonList", sons);
		reply.add("levelEnrollMap", levelMap(levels));
		reply.addProperty("applayFlag", applied ? 1 : 2);
		return reply;
	}

	/** 1 with the teacher's enrolments with a grade body by sub-subject and level, and groupStatus 1 once the grouping was submitted, else 2. */
	private JsonObject subjectAndLevelWithEnroll(Backend.Request r) {
		JsonObject reply = Backend.code(1);
		reply.add("levelEnrollMap", levelMap(levels(enrolments(r, "teacherId", "gradeBodyId"))));
		reply.addProperty("groupStatus", b.find("groupConfirm", "teacherId", r.get("teacherId"), "gradeBodyId", r.get("gradeBodyId")) == null ? 2 : 1);
		return reply;
	}

	// ---- an organisation charges enrolments ----

	/** 1 with the unpaid (enrollResult 1; by name if given) or the paid enrolments of a sub-subject and level. */
	private JsonObject enrollList(Backend.Request r, boolean unpaid) {
		JsonArray list = new JsonArray();
		for (JsonElement e : enrolments(r, "organizationId", "gradeBodyId", "subjectId", "testLevel", "gradeStartDate")) {
			JsonObject en = e.getAsJsonObject();
			if (text(en, "enrollResult").equals("1") == unpaid && text(en, "realName").contains(r.get("realName"))) {
				list.add(pick(en, "studentEnrollId", "realName", "gender", "headPhoto"));
			}
		}
		JsonObject reply = Backend.code(1);
		reply.add("enrollList", list);
		return reply;
	}

	/** 1 the enrolment's result is set (2 paid), 2 unknown enrolment. */
	private JsonObject setEnrollResult(String id, String result) {
		JsonObject e = b.find("studentEnroll", "studentEnrollId", id);
		if (e == null || !given(result)) {
			return Backend.code(2);
		}
		e.addProperty("enrollResult", Integer.parseInt(result));
		return Backend.code(1);
	}

	// ---- an organisation's students by course ----

	/** The ids of the students who paid for a course; an order from the students' app without a course is for the organisation's first one. */
	private Set<String> students(JsonObject course) {
		Set<String> students = new LinkedHashSet<>();
		JsonObject first = b.find("course", "organizationId", text(course, "organizationId"));
		for (JsonElement o : b.findAll("orderInfo", "organizationId", text(course, "organizationId"), "orderStatus", "2")) {
			String object = text(o.getAsJsonObject(), "objectId");
			if (object.equals(text(course, "courseId")) || object.isEmpty() && first == course) {
				students.add(text(o.getAsJsonObject(), "studentId"));
			}
		}
		return students;
	}

	/** 1 with the organisation's courses (of an art category if given) and how many students each has, 2 unknown organisation. */
	private JsonObject myStudent(Backend.Request r) {
		if (b.find("organization", "organizationId", r.get("organizationId")) == null) {
			return Backend.code(2);
		}
		JsonArray courses = new JsonArray();
		Set<String> all = new LinkedHashSet<>();
		for (JsonElement c : b.findAll("course", "organizationId", r.get("organizationId"))) {
			JsonObject course = c.getAsJsonObject();
			if (!given(r.get("subjectParentId")) || text(course, "subjectParentId").equals(r.get("subjectParentId"))) {
				Set<String> students = students(course);
				all.addAll(students);
				JsonObject shown = pick(course, "courseId", "coverImage", "courseTitle", "groupFlag");
				shown.addProperty("enrollNumber", students.size());
				courses.add(shown);
			}
		}
		JsonObject reply = Backend.code(1);
		reply.addProperty("studentAllCount", all.size());
		reply.add("studentList", courses);
		return reply;
	}

	/** 1 with the students of a course, 2 unknown course. */
	private JsonObject myStudentForOrgOrCourse(Backend.Request r) {
		JsonObject course = b.find("course", "courseId", r.get("courseId"));
		if (course == null) {
			return Backend.code(2);
		}
		JsonArray list = new JsonArray();
		for (String id : students(course)) {
			JsonObject student = b.find("student", "studentId", id);
			if (student != null) {
				list.add(pick(student, "studentName", "mobile", "headPhoto"));
			}
		}
		JsonObject reply = Backend.code(1);
		reply.add("studentList", list);
		return reply;
	}
}
