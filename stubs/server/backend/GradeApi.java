/* Stand-in backend (see Backend): grading groups made by teachers or by an organisation's auto-grouping, test sessions, remark templates. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.StudentApi.filter;
import static backend.StudentApi.given;
import static backend.StudentApi.ids;
import static backend.StudentApi.pick;
import static backend.StudentApi.subject;
import static backend.StudentApi.text;

class GradeApi {

	private final Backend b;

	GradeApi(Backend backend) {
		b = backend;
		b.on("/studentEnroll/teacher/getGroupNameAndEnrollNew", this::getGroupNameAndEnroll);
		b.on("/gradeGroup/teacher/getNoGroupStudentEnrollList", this::getNoGroupStudentEnrollList);
		b.on("/gradeGroup/teacher/addGroupName", this::addGroupName);
		b.on("/gradeGroup/teacher/updateGroupNameNew", this::updateGroupName);
		b.on("/gradeGroup/teacher/deleteGroupNew", this::deleteGroup);
		b.on("/gradeGroup/teacher/groupForStudentEnrollNew", this::groupForStudentEnroll);
		b.on("/gradeGroup/teacher/removeStudentFromGroupNew", this::removeStudentFromGroup);
		b.on("/gradeGroup/teacher/saveStudentSortFromGroupNew", this::saveStudentSortFromGroup);
		b.on("/gradeGroup/teacher/checkNoGroupStudentAndGroupNumberEmpty", this::checkNoGroupStudentAndGroupNumberEmpty);
		b.on("/gradeGroup/teacher/confirmGroupSuccess", this::confirmGroupSuccess);
		b.on("/gradeGroupNumber/org/autoGroup", this::autoGroup);
		b.on("/gradeGroupNumber/org/studentGroupListNew", this::studentGroupList);
		b.on("/applyTest/org/applyTest", this::applyTest);
		b.on("/testComment/org/testCommentList", this::testCommentList);
		b.on("/testComment/org/editTestComment", this::editTestComment);
		b.on("/testComment/org/updateChooiceStatusOrSortOrDelete", this::updateChooiceStatusOrSortOrDelete);
	}

	private JsonArray enrolments(Backend.Request r, String... fields) {
		return filter(b, "studentEnroll", r, fields);
	}

	/** Groups as the app reads them: the name "name_subjectId_testLevel_gradeGroupId" and the members in their order. */
	private JsonArray shown(JsonArray groups) {
		JsonArray shown = new JsonArray();
		for (JsonElement g : groups) {
			JsonObject group = g.getAsJsonObject();
			JsonArray members = new JsonArray();
			for (JsonObject e : members(text(group, "gradeGroupId"))) {
				JsonObject member = pick(e, "studentEnrollId", "studentGroupId", "realName", "gender", "headPhoto");
				member.addProperty("studentNumber", String.valueOf(members.size() + 1));
				members.add(member);
			}
			JsonObject row = new JsonObject();
			row.addProperty("groupName", text(group, "groupName") + "_" + text(group, "subjectId") + "_" + text(group, "testLevel") + "_"
					+ text(group, "gradeGroupId"));
			row.add("studentEnrollList", members);
			shown.add(row);
		}
		return shown;
	}

	/** A group's enrolments in their order. */
	private List<JsonObject> members(String gradeGroupId) {
		List<JsonObject> members = new ArrayList<>();
		for (JsonElement e : b.findAll("studentEnroll", "gradeGroupId", gradeGroupId)) {
			members.add(e.getAsJsonObject());
		}
		members.sort((x, y) -> Integer.compare(x.get("groupSerial").getAsInt(), y.get("groupSerial").getAsInt()));
		return members;
	}

	private JsonArray ungrouped(JsonArray enrolments) {
		JsonArray list = new JsonArray();
		for (JsonElement e : enrolments) {
			if (!given(text(e.getAsJsonObject(), "gradeGroupId"))) {
				list.add(pick(e.getAsJsonObject(), "studentEnrollId", "realName", "gender", "headPhoto"));
			}
		}
		return list;
	}

	private void join(JsonObject enrolment, JsonObject group) {
		enrolment.addProperty("groupSerial", members(text(group, "gradeGroupId")).size() + 1);
		enrolment.addProperty("gradeGroupId", text(group, "gradeGroupId"));
		enrolment.addProperty("studentGroupId", b.newId());
	}

	private static void leave(JsonObject enrolment) {
		enrolment.remove("gradeGroupId");
		enrolment.remove("studentGroupId");
		enrolment.remove("groupSerial");
	}

	private JsonObject group(Backend.Request r) {
		return b.find("gradeGroup", "gradeGroupId", r.get("gradeGroupId"));
	}

	// ---- a teacher groups the students enrolled ----

	/** 1 with the teacher's groups of a sub-subject and level and the students not in one. */
	private JsonObject getGroupNameAndEnroll(Backend.Request r) {
		JsonObject reply = Backend.code(1);
		reply.add("studentGroupList", shown(filter(b, "gradeGroup", r, "teacherId", "subjectId", "testLevel", "gradeBodyId")));
		reply.add("noGroupStudentEnrollList", ungrouped(enrolments(r, "teacherId", "subjectId", "testLevel", "gradeBodyId")));
		return reply;
	}

	/** 1 with the teacher's students of a sub-subject and level not in a group, 2 when there are none. */
	private JsonObject getNoGroupStudentEnrollList(Backend.Request r) {
		JsonArray list = ungrouped(enrolments(r, "teacherId", "subjectId", "testLevel", "gradeBodyId"));
		JsonObject reply = Backend.code(list.size() > 0 ? 1 : 2);
		reply.add("noGroupStudentEnrollList", list);
		return reply;
	}

	/** 1 the group is made, 2 without a name or a grade body. */
	private JsonObject addGroupName(Backend.Request r) {
		JsonObject body = b.find("gradeBody", "gradeBodyId", r.get("gradeBodyId"));
		JsonObject subject = subject(b, r.get("subjectId"));
		if (r.get("groupName").trim().isEmpty() || body == null || subject == null) {
			return Backend.code(2);
		}
		newGroup(r.get("organizationId"), r.get("teacherId"), body, r.get("parentSubjectId"), subject, r.get("testLevel"), r.get("groupName"));
		return Backend.code(1);
	}

	private JsonObject newGroup(String organizationId, String teacherId, JsonObject body, String parentSubjectId, JsonObject subject, String testLevel,
			String name) {
		JsonObject group = new JsonObject();
		group.addProperty("gradeGroupId", Integer.parseInt(b.newId()));
		group.addProperty("organizationId", organizationId);
		group.addProperty("teacherId", teacherId);
		group.add("gradeBodyId", body.get("gradeBodyId"));
		group.addProperty("gradeStartDate", text(body, "startDate"));
		group.addProperty("parentSubjectId", parentSubjectId);
		group.add("subjectId", subject.get("subjectId"));
		group.add("subjectName", subject.get("subjectName"));
		group.addProperty("testLevel", testLevel);
		group.addProperty("groupName", name);
		b.table("gradeGroup").add(group);
		return group;
	}

	/** 1 renamed, 2 unknown group or no name. */
	private JsonObject updateGroupName(Backend.Request r) {
		JsonObject group = group(r);
		if (group == null || r.get("groupName").trim().isEmpty()) {
			return Backend.code(2);
		}
		group.addProperty("groupName", r.get("groupName"));
		return Backend.code(1);
	}

	/** 1 deleted, its students no longer grouped; 2 unknown group. */
	private JsonObject deleteGroup(Backend.Request r) {
		JsonObject group = group(r);
		if (group == null) {
			return Backend.code(2);
		}
		for (JsonObject e : members(r.get("gradeGroupId"))) {
			leave(e);
		}
		b.table("gradeGroup").remove(group);
		return Backend.code(1);
	}

	/** 1 the students (of that sub-subject and level, not yet grouped) join the group after its members; 2 unknown group. */
	private JsonObject groupForStudentEnroll(Backend.Request r) {
		JsonObject group = group(r);
		if (group == null) {
			return Backend.code(2);
		}
		for (String id : ids(r.get("studentEnrollIds"))) {
			JsonObject e = b.find("studentEnroll", "studentEnrollId", id, "subjectId", text(group, "subjectId"), "testLevel", text(group, "testLevel"));
			if (e != null && !given(text(e, "gradeGroupId"))) {
				join(e, group);
			}
		}
		return Backend.code(1);
	}

	/** 1 the students left the group, 2 unknown group. */
	private JsonObject removeStudentFromGroup(Backend.Request r) {
		if (group(r) == null) {
			return Backend.code(2);
		}
		for (String id : ids(r.get("studentEnrollIds"))) {
			JsonObject e = b.find("studentEnroll", "studentEnrollId", id, "gradeGroupId", r.get("gradeGroupId"));
			if (e != null) {
				leave(e);
			}
		}
		return Backend.code(1);
	}

	/** 1 the group members take the places given as "studentEnrollId_place,". */
	private JsonObject saveStudentSortFromGroup(Backend.Request r) {
		for (String pair : ids(r.get("studentEnrollIdAndSortList"))) {
			JsonObject e = b.find("studentEnroll", "studentEnrollId", pair.substring(0, pair.indexOf('_')));
			if (e != null && e.has("groupSerial")) {
				e.addProperty("groupSerial", Integer.parseInt(pair.substring(pair.indexOf('_') + 1)));
			}
		}
		return Backend.code(1);
	}

	/** Code 1 all grouped and no empty group, else 2; noGroupFlag and emptyGroupFlag 2 when some student is ungrouped or some group empty, with the empty groups. */
	private JsonObject checkNoGroupStudentAndGroupNumberEmpty(Backend.Request r) {
		boolean ungrouped = ungrouped(enrolments(r, "teacherId", "gradeBodyId")).size() > 0;
		JsonArray empty = new JsonArray();
		for (JsonElement g : filter(b, "gradeGroup", r, "teacherId", "gradeBodyId")) {
			if (members(text(g.getAsJsonObject(), "gradeGroupId")).isEmpty()) {
				empty.add(pick(g.getAsJsonObject(), "gradeGroupId", "subjectName", "groupName", "testLevel"));
			}
		}
		JsonObject reply = Backend.code(ungrouped || empty.size() > 0 ? 2 : 1);
		reply.addProperty("noGroupFlag", ungrouped ? 2 : 1);
		reply.addProperty("emptyGroupFlag", empty.size() > 0 ? 2 : 1);
		reply.add("emptyGroupList", empty);
		return reply;
	}

	/** 1 the teacher's grouping for the grade body is submitted, the empty groups named dropped. */
	private JsonObject confirmGroupSuccess(Backend.Request r) {
		for (String id : ids(r.get("gradeGroupIds"))) {
			JsonObject group = b.find("gradeGroup", "gradeGroupId", id, "teacherId", r.get("teacherId"));
			if (group != null && members(id).isEmpty()) {
				b.table("gradeGroup").remove(group);
			}
		}
		if (b.find("groupConfirm", "teacherId", r.get("teacherId"), "gradeBodyId", r.get("gradeBodyId")) == null) {
			JsonObject confirm = new JsonObject();
			confirm.addProperty("teacherId", r.get("teacherId"));
			confirm.addProperty("gradeBodyId", r.get("gradeBodyId"));
			confirm.addProperty("confirmTime", StudentApi.now());
			b.table("groupConfirm").add(confirm);
		}
		return Backend.code(1);
	}

	// ---- an organisation's grouping and test sessions ----

	/**
	 * 1 with applyStatus 1: the paid students of the art category not yet in a group are put, per sub-subject and level, into new groups of
	 * groupNumber students; 2 without a group size or a grade body.
	 */
	private JsonObject autoGroup(Backend.Request r) {
		JsonObject body = b.find("gradeBody", "gradeBodyId", r.get("gradeBodyId"));
		int size = given(r.get("groupNumber")) ? Integer.parseInt(r.get("groupNumber")) : 0;
		if (size < 1 || body == null) {
			return Backend.code(2);
		}
		for (JsonElement e : enrolments(r, "organizationId", "gradeBodyId", "parentSubjectId", "gradeStartDate")) {
			JsonObject en = e.getAsJsonObject();
			if (!text(en, "enrollResult").equals("1") && !given(text(en, "gradeGroupId"))) {
				JsonObject last = null;
				JsonArray groups = b.findAll("gradeGroup", "organizationId", r.get("organizationId"), "gradeBodyId", r.get("gradeBodyId"),
						"subjectId", text(en, "subjectId"), "testLevel", text(en, "testLevel"), "teacherId", "");
				for (JsonElement g : groups) {
					last = g.getAsJsonObject();
				}
				if (last == null || members(text(last, "gradeGroupId")).size() >= size) {
					last = newGroup(r.get("organizationId"), "", body, r.get("parentSubjectId"), subject(b, text(en, "subjectId")),
							text(en, "testLevel"), "第" + (groups.size() + 1) + "组");
				}
				join(en, last);
			}
		}
		JsonObject apply = pick(toJson(r), "organizationId", "gradeBodyId", "parentSubjectId", "parentSubjectName",
				"gradeStartDate", "groupNumber");
		b.table("autoGroup").add(apply);
		JsonObject reply = Backend.code(1);
		reply.addProperty("applyStatus", 1);
		return reply;
	}

	private static JsonObject toJson(Backend.Request r) {
		JsonObject fields = new JsonObject();
		r.form.forEach(fields::addProperty);
		return fields;
	}

	/** 1 with the organisation's groups of a sub-subject and level. */
	private JsonObject studentGroupList(Backend.Request r) {
		JsonObject reply = Backend.code(1);
		reply.add("studentGroupList", shown(filter(b, "gradeGroup", r, "organizationId", "subjectId", "testLevel", "gradeBodyId")));
		return reply;
	}

	/** 1 the test session is applied for, 2 without both dates or ending before it starts. */
	private JsonObject applyTest(Backend.Request r) {
		String start = r.get("applyTestStartTime");
		String end = r.get("applyTestEndTime");
		if (start.isEmpty() || end.isEmpty() || end.compareTo(start) < 0) {
			return Backend.code(2);
		}
		JsonObject test = pick(toJson(r), "organizationId", "parentSubjectId", "parentSubjectName", "gradeBodyId", "applyTestStartTime",
				"applyTestEndTime", "applyTestAddress", "remark");
		test.addProperty("applyTestId", b.newId());
		test.addProperty("applyTime", StudentApi.now());
		b.table("applyTest").add(test);
		return Backend.code(1);
	}

	// ---- remark templates ----

	private JsonArray comments(Backend.Request r) {
		return b.findAll("testComment", "organizationId", r.get("organizationId"), "parentSubjectId", r.get("parentSubjectId"));
	}

	/** 1 with the organisation's remark templates of an art category in their order. */
	private JsonObject testCommentList(Backend.Request r) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement c : comments(r)) {
			list.add(c.getAsJsonObject());
		}
		list.sort((x, y) -> Integer.compare(x.get("showSerial").getAsInt(), y.get("showSerial").getAsInt()));
		JsonArray sorted = new JsonArray();
		list.forEach(sorted::add);
		JsonObject reply = Backend.code(1);
		reply.add("testCommentList", sorted);
		return reply;
	}

	/** 1 added (last, not chosen) or, with testCommentId, its text changed; 2 without text or unknown template. */
	private JsonObject editTestComment(Backend.Request r) {
		if (r.get("content").trim().isEmpty()) {
			return Backend.code(2);
		}
		JsonObject comment;
		if (given(r.get("testCommentId"))) {
			comment = b.find("testComment", "testCommentId", r.get("testCommentId"), "organizationId", r.get("organizationId"));
			if (comment == null) {
				return Backend.code(2);
			}
		} else {
			int last = 0;
			for (JsonElement c : comments(r)) {
				last = Math.max(last, c.getAsJsonObject().get("showSerial").getAsInt());
			}
			comment = new JsonObject();
			comment.addProperty("testCommentId", Integer.parseInt(b.newId()));
			comment.addProperty("organizationId", r.get("organizationId"));
			comment.addProperty("parentSubjectId", Integer.parseInt(r.get("parentSubjectId")));
			comment.addProperty("showSerial", last + 1);
			comment.addProperty("chooiceStatus", 2);
			comment.addProperty("validFlag", 1);
			b.table("testComment").add(comment);
		}
		comment.addProperty("content", r.get("content"));
		return Backend.code(1);
	}

	/** 1 the templates take the places "id_place,", the ones in beChooiceIds are chosen (1), then those in cancelChooiceIds not (2), those in deleteTestCommentIds go. */
	private JsonObject updateChooiceStatusOrSortOrDelete(Backend.Request r) {
		for (String pair : ids(r.get("commentIdAndSerials"))) {
			JsonObject c = comment(r, pair.substring(0, pair.indexOf('_')));
			if (c != null) {
				c.addProperty("showSerial", Integer.parseInt(pair.substring(pair.indexOf('_') + 1)));
			}
		}
		String[][] choices = {{"beChooiceIds", "1"}, {"cancelChooiceIds", "2"}};
		for (String[] choice : choices) {
			for (String id : ids(r.get(choice[0]))) {
				JsonObject c = comment(r, id);
				if (c != null) {
					c.addProperty("chooiceStatus", Integer.parseInt(choice[1]));
				}
			}
		}
		for (String id : ids(r.get("deleteTestCommentIds"))) {
			b.table("testComment").remove(comment(r, id));
		}
		return Backend.code(1);
	}

	private JsonObject comment(Backend.Request r, String id) {
		return b.find("testComment", "testCommentId", id, "organizationId", r.get("organizationId"));
	}
}
