/* Stand-in backend (see Backend): courses, the subjects they are filed under, and an organisation's teachers. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

class CourseApi {

	private static final String[] NUMBERS = {"subjectParentId", "subjectId", "classHourCount", "oldTotalPrice",
			"groupTotalPrice", "groupNumber", "groupFlag", "courseStatus"};
	private static final String[] TEXTS = {"organizationId", "subjectName", "subjectLogo", "courseTitle", "teacherIds",
			"teacherName", "startTime", "endTime", "firstTeachTime", "teacherTime", "teachTimeDesc", "courseBrief", "courseEndTime"};

	private final Backend b;

	CourseApi(Backend backend) {
		b = backend;
		b.on("/course/courseList", this::courseList);
		b.on("/course/courseInfo", this::courseInfo);
		b.on("/course/releaseCourse", this::releaseCourse);
		b.on("/course/updateCourse", this::updateCourse);
		b.on("/course/deleteCourse", this::deleteCourse);
		b.on("/subject/subjectList", this::subjectList);
		b.on("/subject/subjectListByOrgId", this::subjectListByOrgId);
	}

	/** 1 with the courses, newest first, of the organisation or teacher sent, of the groupFlag and courseStatus sent. */
	private JsonObject courseList(Backend.Request r) {
		JsonObject reply = Backend.code(1);
		reply.add("courseList", courses(b, r));
		return reply;
	}

	/** The courses matching the organizationId, teacherIds (any of them teaches it), groupFlag and courseStatus sent, newest first. */
	static JsonArray courses(Backend b, Backend.Request r) {
		JsonArray all = new JsonArray();
		JsonArray table = b.table("course");
		for (int i = table.size() - 1; i >= 0; i--) {
			JsonObject c = table.get(i).getAsJsonObject();
			if (same(c, r, "organizationId") && same(c, r, "groupFlag") && same(c, r, "courseStatus")
					&& (!r.form.containsKey("teacherIds") || !Collections.disjoint(ids(c.get("teacherIds").getAsString(), ","), ids(r.get("teacherIds"), ",")))) {
				all.add(c);
			}
		}
		return all;
	}

	private static boolean same(JsonObject c, Backend.Request r, String field) {
		return !r.form.containsKey(field) || c.get(field).getAsString().equals(r.get(field));
	}

	/** 1 with the course, 2 no such course. */
	private JsonObject courseInfo(Backend.Request r) {
		JsonObject c = b.find("course", "courseId", r.get("courseId"));
		if (c == null) {
			return Backend.code(2);
		}
		JsonObject reply = Backend.code(1);
		reply.add("courseEntity", c);
		return reply;
	}

	/** 1 published, 2 unknown organisation, 3 a number field (hours, prices, people) is not a whole number. */
	private JsonObject releaseCourse(Backend.Request r) {
		if (b.find("organization", "organizationId", r.get("organizationId")) == null) {
			return Backend.code(2);
		}
		JsonObject fields = fields(r);
		if (fields == null) {
			return Backend.code(3);
		}
		JsonObject c = new JsonObject();
		c.addProperty("courseId", b.newId());
		for (String name : TEXTS) {
			c.addProperty(name, "");
		}
		for (String name : NUMBERS) {
			c.addProperty(name, 0);
		}
		for (String name : fields.keySet()) {
			c.add(name, fields.get(name));
		}
		c.addProperty("coverImage", r.files.containsKey("coverImageFile") ? r.files.get("coverImageFile") : "");
		c.addProperty("publishTime", StudentApi.now());
		b.table("course").add(c);
		return Backend.code(1);
	}

	/** Changes the fields sent (a new cover when one is uploaded): 1 changed, 2 no such course, 3 as releaseCourse. */
	private JsonObject updateCourse(Backend.Request r) {
		JsonObject c = b.find("course", "courseId", r.get("courseId"));
		if (c == null) {
			return Backend.code(2);
		}
		JsonObject fields = fields(r);
		if (fields == null) {
			return Backend.code(3);
		}
		for (String name : fields.keySet()) {
			c.add(name, fields.get(name));
		}
		if (r.files.containsKey("coverImageFile")) {
			c.addProperty("coverImage", r.files.get("coverImageFile"));
		}
		return Backend.code(1);
	}

	/** The course fields sent, numbers as numbers (an empty one 0), or null when one is not a whole number. */
	private static JsonObject fields(Backend.Request r) {
		JsonObject fields = new JsonObject();
		for (String name : TEXTS) {
			if (r.form.containsKey(name)) {
				fields.addProperty(name, r.get(name));
			}
		}
		for (String name : NUMBERS) {
			if (r.form.containsKey(name)) {
				try {
					fields.addProperty(name, r.get(name).trim().isEmpty() ? 0 : Integer.parseInt(r.get(name).trim()));
				} catch (NumberFormatException e) {
					return null;
				}
			}
		}
		return fields;
	}

	/** 1 deleted with its course ware, 2 no such course. */
	private JsonObject deleteCourse(Backend.Request r) {
		JsonObject c = b.find("course", "courseId", r.get("courseId"));
		if (c == null) {
			return Backend.code(2);
		}
		b.table("course").remove(c);
		for (JsonElement w : b.findAll("courseWare", "courseId", r.get("courseId"))) {
			b.table("courseWare").remove(w);
		}
		return Backend.code(1);
	}

	/** 1 with every subject and its sub-subjects. */
	private JsonObject subjectList(Backend.Request r) {
		JsonObject reply = Backend.code(1);
		reply.add("subjectList", b.table("subject"));
		return reply;
	}

	/** 1 with the subjects of teachProjectIds ("parentId_sonId,sonId;..."), keyed "parentId_parentName", each with its chosen sub-subjects. */
	private JsonObject subjectListByOrgId(Backend.Request r) {
		JsonObject map = new JsonObject();
		for (String part : r.get("teachProjectIds").split(";")) {
			int split = part.indexOf('_');
			JsonObject parent = split < 0 ? null : b.find("subject", "subjectId", part.substring(0, split));
			if (parent == null) {
				continue;
			}
			Set<String> chosen = ids(part.substring(split + 1), ",");
			JsonArray sons = new JsonArray();
			for (JsonElement son : parent.getAsJsonArray("son")) {
				if (chosen.contains(son.getAsJsonObject().get("subjectId").getAsString())) {
					sons.add(son);
				}
			}
			map.add(parent.get("subjectId").getAsString() + "_" + parent.get("subjectName").getAsString(), sons);
		}
		JsonObject reply = Backend.code(1);
		reply.add("subjectMap", map);
		return reply;
	}


	/** The sub-subject ids of a teachProjectIds value "parentId_sonId,sonId;...". */
	private static Set<String> sonIds(String teachProjectIds) {
		Set<String> all = new HashSet<>();
		for (String part : teachProjectIds.split(";")) {
			all.addAll(ids(part.substring(part.indexOf('_') + 1), ","));
		}
		return all;
	}

	static Set<String> ids(String list, String separator) {
		Set<String> all = new HashSet<>(Arrays.asList(list.split(separator)));
		all.remove("");
		return all;
	}

}
