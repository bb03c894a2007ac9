/* Stand-in backend (see Backend): the Home tab, notices, a teacher's grading check, enrolment notices, the update check and its apk. */
package backend;

import static backend.StudentApi.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

class HomeApi {

	private static final int[] COLOURS = {0x3F7FBF, 0xE0762B, 0x2E9E5B, 0x8A4FB0};

	private final Backend b;
	private final Map<String, Integer> sizes = new HashMap<>();

	HomeApi(Backend backend) {
		b = backend;
		b.on("/common/mainPage", this::mainPage);
		b.on("/notice/noticeInfo", this::noticeInfo);
		b.on("/organization/publishEnrollNotify", this::publishEnrollNotify);
		b.on("/apkUpdateInfo/app/getApkUpdateInfo", this::getApkUpdateInfo);
		placeholders();
	}

	/** 1 with the notices, the organisation's approved teachers and, with a teacherId, its courses today (null if none, or for an organisation); 2 unknown organisation. */
	private JsonObject mainPage(Backend.Request r) {
		String orgId = r.get("organizationId");
		if (b.find("organization", "organizationId", orgId) == null) {
			return Backend.code(2);
		}
		List<JsonObject> notices = new ArrayList<>();
		for (JsonElement e : b.table("notice")) {
			notices.add(e.getAsJsonObject());
		}
		notices.sort((x, y) -> text(y, "createTime").compareTo(text(x, "createTime")));
		JsonArray noticeList = new JsonArray();
		for (JsonObject n : notices) {
			JsonObject item = new JsonObject();
			item.add("noticeId", n.get("noticeId"));
			item.addProperty("bigImage", text(n, "bigImage").split(";")[0]);
			noticeList.add(item);
		}
		JsonArray teacherList = new JsonArray();
		for (JsonElement t : TeacherApi.teachers(b, orgId)) {
			teacherList.add(TeacherApi.teacherBase(t.getAsJsonObject()));
		}
		JsonObject reply = Backend.code(1);
		reply.add("noticeList", noticeList);
		reply.add("teacherList", teacherList);
		JsonArray today = r.get("teacherId").isEmpty() ? new JsonArray() : today(orgId, r.get("teacherId"));
		reply.add("todayDoList", today.size() == 0 ? JsonNull.INSTANCE : today);
		return reply;
	}

	/** The teacher's unfinished courses (courseStatus 5 is finished) that run today and have a time slot on today's weekday. */
	private JsonArray today(String orgId, String teacherId) {
		LocalDate date = LocalDate.now();
		String day = date.toString();
		String weekday = "周" + "一二三四五六日".charAt(date.getDayOfWeek().getValue() - 1);
		JsonArray list = new JsonArray();
		for (JsonElement e : b.findAll("course", "organizationId", orgId)) {
			JsonObject c = e.getAsJsonObject();
			String first = text(c, "firstTeachTime");
			String end = text(c, "courseEndTime");
			if (text(c, "courseStatus").equals("5")
					|| !Arrays.asList(text(c, "teacherIds").split(",")).contains(teacherId)
					|| (!first.isEmpty() && first.compareTo(day) > 0) || (!end.isEmpty() && end.compareTo(day) < 0)) {
				continue;
			}
			List<String> slots = new ArrayList<>();
			for (String slot : text(c, "teacherTime").split(",")) {
				if (slot.startsWith(weekday)) {
					slots.add(slot);
				}
			}
			if (!slots.isEmpty()) {
				JsonObject item = new JsonObject();
				item.add("courseId", c.get("courseId"));
				item.addProperty("courseTitle", text(c, "courseTitle"));
				item.addProperty("subjectName", text(c, "subjectName"));
				item.addProperty("teacherTime", String.join(",", slots));
				list.add(item);
			}
		}
		return list;
	}

	/** 1 with the notice, 2 no such notice. */
	private JsonObject noticeInfo(Backend.Request r) {
		JsonObject notice = b.find("notice", "noticeId", r.get("noticeId"));
		if (notice == null) {
			return Backend.code(2);
		}
		JsonObject reply = Backend.code(1);
		reply.add("notice", notice);
		return reply;
	}


	/** 1 kept as the organisation's enrolment notice, 2 unknown organisation. */
	private JsonObject publishEnrollNotify(Backend.Request r) {
		JsonObject org = b.find("organization", "organizationId", r.get("organizationId"));
		if (org == null) {
			return Backend.code(2);
		}
		org.addProperty("enrollNotify", r.get("enrollNotify"));
		return Backend.code(1);
	}

	/** 1 with the newest version of the apkType asked for, its download address and size; 2 none. */
	private JsonObject getApkUpdateInfo(Backend.Request r) {
		JsonObject newest = null;
		for (JsonElement e : b.findAll("apkUpdateInfo", "apkType", r.get("apkType"))) {
			if (newest == null || e.getAsJsonObject().get("versionCode").getAsInt() > newest.get("versionCode").getAsInt()) {
				newest = e.getAsJsonObject();
			}
		}
		if (newest == null) {
			return Backend.code(2);
		}
		JsonObject info = newest.deepCopy();
		String path = text(newest, "downloadURL");
		info.addProperty("downloadURL", b.url() + path);
		int size = sizes.containsKey(path) ? sizes.get(path) : 0;
		info.addProperty("apkSize", size < 1024 * 1024 ? String.format("%.1fKB", size / 1024.0) : String.format("%.1fM", size / 1048576.0));
		JsonObject reply = Backend.code(1);
		reply.add("apkUpdateInfoEntity", info);
		return reply;
	}

	/** The notices' pictures (a solid colour each) and the apks that data.json names. */
	private void placeholders() {
		int n = 0;
		for (JsonElement e : b.table("notice")) {
			for (String path : text(e.getAsJsonObject(), "bigImage").split(";")) {
				if (!path.isEmpty()) {
					b.serve(path, png(COLOURS[n++ % COLOURS.length]));
				}
			}
		}
		for (JsonElement e : b.table("apkUpdateInfo")) {
			JsonObject info = e.getAsJsonObject();
			byte[] apk = apk(text(info, "version"));
			b.serve(text(info, "downloadURL"), apk);
			sizes.put(text(info, "downloadURL"), apk.length);
		}
	}

	private static byte[] png(int rgb) {
		BufferedImage image = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
		int[] pixels = new int[320 * 160];
		Arrays.fill(pixels, rgb);
		image.setRGB(0, 0, 320, 160, pixels, 0, 320);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/** A placeholder apk: a zip holding one text entry; no installable package. */
	private static byte[] apk(String version) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("placeholder.txt"));
			zip.write(("jgimaiqu " + version + " placeholder").getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
