/* Stand-in backend (see Backend): course ware with its pictures, audio and video, the audio/video library, an organisation's qualification pictures and business culture. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class CourseWareApi {

	private static final String[] PICTURES = {"businessPicture", "idcardFacePicture", "idcardInversePicture"};
	private static final String[] PICTURE_FILES = {"businessfile", "idcardFacefile", "idcardInversefile"};

	private final Backend b;

	CourseWareApi(Backend backend) {
		b = backend;
		b.on("/common/orgCourseWare", this::orgCourseWare);
		b.on("/courseWare/releaseCourseWare", this::releaseCourseWare);
		b.on("/courseWare/courseWareInfo", this::courseWareInfo);
		b.on("/courseWare/updateCourseWare", this::updateCourseWare);
		b.on("/courseWare/deleteCourseWare", this::deleteCourseWare);
		b.on("/courseWare/toReleaseCourseWarePage", this::toReleaseCourseWarePage);
		b.on("/video/videoInfo", this::videoInfo);
		b.on("/organization/organizationPictureAuth", this::organizationPictureAuth);
		b.on("/organization/insertOrgAuthPicture", this::insertOrgAuthPicture);
		b.on("/organization/updateOrgAuthPicture", this::updateOrgAuthPicture);
		b.on("/organization/editBusinessCulture", this::editBusinessCulture);
	}

	/** 1 with the courses (as courseList picks them) of the organisation or teacher sent, each with its course ware. */
	private JsonObject orgCourseWare(Backend.Request r) {
		JsonArray list = new JsonArray();
		for (JsonElement e : CourseApi.courses(b, r)) {
			JsonObject c = e.getAsJsonObject();
			JsonObject shown = new JsonObject();
			for (String name : new String[] {"courseId", "subjectName", "subjectLogo", "courseTitle", "teacherName", "groupNumber",
					"groupFlag", "courseStatus", "oldTotalPrice", "groupTotalPrice", "coverImage"}) {
				shown.add(name, c.get(name));
			}
			JsonArray wares = new JsonArray();
			for (JsonElement w : b.findAll("courseWare", "courseId", c.get("courseId").getAsString())) {
				JsonObject ware = new JsonObject();
				ware.add("courseWareId", w.getAsJsonObject().get("courseWareId"));
				ware.add("title", w.getAsJsonObject().get("title"));
				wares.add(ware);
			}
			shown.add("courseWareList", wares);
			list.add(shown);
		}
		JsonObject reply = Backend.code(1);
		reply.add("courseList", list);
		return reply;
	}

	/** Adds course ware to the course courseEntity.courseId (or courseId): 1 with its courseWareId and title, 2 no such course. */
	private JsonObject releaseCourseWare(Backend.Request r) {
		String courseId = r.form.containsKey("courseEntity.courseId") ? r.get("courseEntity.courseId") : r.get("courseId");
		if (b.find("course", "courseId", courseId) == null) {
			return Backend.code(2);
		}
		JsonObject w = new JsonObject();
		w.addProperty("courseWareId", b.newId());
		w.addProperty("courseId", courseId);
		w.addProperty("images", "");
		b.table("courseWare").add(w);
		fill(w, r);
		JsonObject reply = Backend.code(1);
		reply.add("courseWareId", w.get("courseWareId"));
		reply.add("title", w.get("title"));
		return reply;
	}

	/** 1 with the course ware, its audio and video; 2 no such course ware. */
	private JsonObject courseWareInfo(Backend.Request r) {
		JsonObject w = b.find("courseWare", "courseWareId", r.get("courseWareId"));
		if (w == null) {
			return Backend.code(2);
		}
		JsonObject shown = new JsonObject();
		for (String name : new String[] {"courseWareId", "title", "brief", "images", "courseId"}) {
			shown.add(name, w.get(name));
		}
		JsonArray audios = new JsonArray();
		for (String id : w.get("audios").getAsString().split(",")) {
			JsonObject a = b.find("audio", "audioId", id);
			if (a != null) {
				JsonObject audio = a.deepCopy();
				audio.remove("organizationId");
				audios.add(audio);
			}
		}
		JsonArray videos = new JsonArray();
		for (String id : w.get("videos").getAsString().split(",")) {
			JsonObject v = b.find("video", "id", id);
			if (v != null) {
				videos.add(video(v));
			}
		}
		shown.add("audioList", audios);
		shown.add("videoList", videos);
		JsonObject reply = Backend.code(1);
		reply.add("courseWareEntity", shown);
		return reply;
	}

	/** Replaces title, brief, visibility, kept pictures (images) and the audio/video ids, adding what is uploaded: 1 changed, 2 no such course ware or course. */
	private JsonObject updateCourseWare(Backend.Request r) {
		JsonObject w = b.find("courseWare", "courseWareId", r.get("courseWareId"));
		String courseId = r.form.containsKey("courseEntity.courseId") ? r.get("courseEntity.courseId") : w == null ? "" : w.get("courseId").getAsString();
		if (w == null || b.find("course", "courseId", courseId) == null) {
			return Backend.code(2);
		}
		w.addProperty("courseId", courseId);
		w.addProperty("images", r.get("images"));
		fill(w, r);
		return Backend.code(1);
	}

	/** Sets the fields sent and adds the uploaded pictures (imagefile) and phone audio (audiofile, kept in the library of its organisation). */
	private void fill(JsonObject w, Backend.Request r) {
		w.addProperty("title", r.get("title"));
		w.addProperty("brief", r.get("brief"));
		w.addProperty("lookFlag", r.get("lookFlag").isEmpty() ? "1" : r.get("lookFlag"));
		w.addProperty("organizationId", r.get("organizationId"));
		w.addProperty("teacherId", r.get("teacherId"));
		w.addProperty("videos", r.get("videos"));
		List<String> images = new ArrayList<>(Arrays.asList(w.get("images").getAsString().split(";")));
		List<String> audios = new ArrayList<>(Arrays.asList(r.get("audios").split(",")));
		for (String[] upload : r.uploads) {
			if (upload[0].equals("imagefile")) {
				images.add(upload[1]);
			} else if (upload[0].equals("audiofile")) {
				JsonObject a = new JsonObject();
				a.addProperty("audioId", b.newId());
				a.addProperty("audioName", upload[2]);
				a.addProperty("audioPath", upload[1]);
				a.addProperty("audioSize", upload[3]);
				a.addProperty("organizationId", r.get("organizationId"));
				b.table("audio").add(a);
				audios.add(a.get("audioId").getAsString());
			}
		}
		images.removeIf(String::isEmpty);
		audios.removeIf(String::isEmpty);
		w.addProperty("images", String.join(";", images));
		w.addProperty("audios", String.join(",", audios));
	}

	/** 1 deleted, 2 no such course ware. */
	private JsonObject deleteCourseWare(Backend.Request r) {
		JsonObject w = b.find("courseWare", "courseWareId", r.get("courseWareId"));
		if (w == null) {
			return Backend.code(2);
		}
		b.table("courseWare").remove(w);
		return Backend.code(1);
	}

	/** 1 with the audio and video an organisation may add to the course: the back office's and its own uploads; 2 no such course. */
	private JsonObject toReleaseCourseWarePage(Backend.Request r) {
		if (b.find("course", "courseId", r.get("courseId")) == null) {
			return Backend.code(2);
		}
		JsonArray audios = new JsonArray();
		for (JsonElement e : b.table("audio")) {
			JsonObject a = e.getAsJsonObject().deepCopy();
			if (!a.has("organizationId") || a.remove("organizationId").getAsString().equals(r.get("organizationId"))) {
				audios.add(a);
			}
		}
		JsonArray videos = new JsonArray();
		for (JsonElement e : b.table("video")) {
			videos.add(video(e.getAsJsonObject()));
		}
		JsonObject reply = Backend.code(1);
		reply.add("audioList", audios);
		reply.add("videoList", videos);
		return reply;
	}

	/** 1 with the videoPath of the video videoUnique, 2 no such video. */
	private JsonObject videoInfo(Backend.Request r) {
		JsonObject v = b.find("video", "videoUnique", r.get("videoUnique"));
		if (v == null) {
			return Backend.code(2);
		}
		JsonObject reply = Backend.code(1);
		reply.add("videoPath", v.get("videoPath"));
		return reply;
	}

	private static JsonObject video(JsonObject v) {
		JsonObject shown = new JsonObject();
		shown.add("id", v.get("id"));
		shown.add("videoName", v.get("videoName"));
		shown.add("videoUnique", v.get("videoUnique"));
		return shown;
	}

	/** 1 with the organisation's three qualification pictures and their review status (0 waiting, 1 passed, 2 refused; none sent yet: empty, 0); 2 unknown organisation. */
	private JsonObject organizationPictureAuth(Backend.Request r) {
		JsonObject org = b.find("organization", "organizationId", r.get("organizationId"));
		if (org == null) {
			return Backend.code(2);
		}
		JsonObject auth = b.find("organizationPictureAuth", "organizationId", r.get("organizationId"));
		if (auth == null) {
			auth = new JsonObject();
			auth.addProperty("organizationId", r.get("organizationId"));
			for (String name : PICTURES) {
				auth.addProperty(name, "");
				auth.addProperty(name + "Status", 0);
			}
		}
		auth = auth.deepCopy();
		auth.add("facility", org.get("facility"));
		auth.addProperty("facilityStatus", 0);
		JsonObject reply = Backend.code(1);
		reply.add("organizationPictureAuth", auth);
		return reply;
	}

	/** Takes all three pictures for review, the organisation then waits (organizationStatus 1): 1 taken, 2 unknown organisation or a picture missing. */
	private JsonObject insertOrgAuthPicture(Backend.Request r) {
		JsonObject org = b.find("organization", "organizationId", r.get("organizationId"));
		if (org == null) {
			return Backend.code(2);
		}
		for (String file : PICTURE_FILES) {
			if (!r.files.containsKey(file)) {
				return Backend.code(2);
			}
		}
		JsonObject auth = b.find("organizationPictureAuth", "organizationId", r.get("organizationId"));
		if (auth == null) {
			auth = new JsonObject();
			auth.addProperty("organizationId", r.get("organizationId"));
			b.table("organizationPictureAuth").add(auth);
		}
		for (int i = 0; i < PICTURES.length; i++) {
			auth.addProperty(PICTURES[i], r.files.get(PICTURE_FILES[i]));
			auth.addProperty(PICTURES[i] + "Status", 0);
		}
		org.addProperty("organizationStatus", 1);
		return Backend.code(1);
	}

	/** Replaces each picture whose file is sent with its old path (oldBusinessPicture...) for review again: 1 taken, 2 unknown organisation, nothing sent before, or an old path that is not the current one. */
	private JsonObject updateOrgAuthPicture(Backend.Request r) {
		JsonObject org = b.find("organization", "organizationId", r.get("organizationId"));
		JsonObject auth = b.find("organizationPictureAuth", "organizationId", r.get("organizationId"));
		if (org == null || auth == null) {
			return Backend.code(2);
		}
		for (int i = 0; i < PICTURES.length; i++) {
			String old = "old" + Character.toUpperCase(PICTURES[i].charAt(0)) + PICTURES[i].substring(1);
			if (r.files.containsKey(PICTURE_FILES[i]) && !auth.get(PICTURES[i]).getAsString().equals(r.get(old))) {
				return Backend.code(2);
			}
		}
		for (int i = 0; i < PICTURES.length; i++) {
			if (r.files.containsKey(PICTURE_FILES[i])) {
				auth.addProperty(PICTURES[i], r.files.get(PICTURE_FILES[i]));
				auth.addProperty(PICTURES[i] + "Status", 0);
			}
		}
		org.addProperty("organizationStatus", 1);
		return Backend.code(1);
	}

	/** Sets the business culture text and the kept pictures (businessCultureImg, ";"-joined) plus an uploaded one: 1 with both as saved, 2 unknown organisation. */
	private JsonObject editBusinessCulture(Backend.Request r) {
		JsonObject org = b.find("organization", "organizationId", r.get("organizationId"));
		if (org == null) {
			return Backend.code(2);
		}
		List<String> images = new ArrayList<>();
		for (String path : r.get("businessCultureImg").split(";")) {
			if (!path.isEmpty()) {
				images.add(path);
			}
		}
		if (r.files.containsKey("businessCulturefile")) {
			images.add(r.files.get("businessCulturefile"));
		}
		org.addProperty("businessCultureImg", String.join(";", images));
		org.addProperty("businessCultureDesc", r.get("businessCultureDesc"));
		JsonObject reply = Backend.code(1);
		reply.add("businessCultureImg", org.get("businessCultureImg"));
		reply.add("businessCultureDesc", org.get("businessCultureDesc"));
		return reply;
	}
}
