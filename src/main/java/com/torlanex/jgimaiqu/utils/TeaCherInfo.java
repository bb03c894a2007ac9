/*
 * Keeps the signed-in teacher's profile as one cached TeacherEntity in a process-wide singleton,
 * backed by the "teacher_info" SharedPreferences file. The constructor and getTeacherData build
 * the entity from the stored keys. saveTeacherData and the single-field setters write keys with
 * commit and update the cached entity, and clearTeacherData blanks every key and drops the cache.
 * The read accessors return "" or 0 when nothing is cached. A separate "teachert_index" file holds
 * one integer index.
 */
package com.torlanex.jgimaiqu.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.entitys.TeacherEntity;

@SuppressLint({ "WorldReadableFiles", "WorldWriteableFiles" })
public class TeaCherInfo {

	// Lazily created singleton; the read accessors replace it with a freshly loaded object
	// whenever their own cached entity is null.
	private static TeaCherInfo instance = null;
	// Cached profile; null after clearTeacherData until getTeacherData or a new instance reloads
	// it from storage.
	private TeacherEntity teacher;

	/**
	 * 获取TeaCherInfo的实例
	 */
	public static TeaCherInfo getInstance() {

		if (instance == null)
			instance = new TeaCherInfo();
		return instance;
	}

	private TeaCherInfo() {
		SharedPreferences pref = App.getInstance().getSharedPreferences("teacher_info", Context.MODE_PRIVATE);
		// With "" as the default, getString returns "" for a missing key, so this branch is taken
		// only when a null string was stored; on first run the entity is still built, with blank
		// strings and 0 ints.
		if (pref.getString("teacherId", "") == null) {
			teacher = null;
		} else {
			// The key "techerName" is spelled this way in every read, save and clear, and all of
			// them must keep matching.
			teacher = new TeacherEntity(pref.getString("teacherId", ""), pref.getString("techerName", ""), pref.getString("teacherMobile", ""),
					pref.getString("teacherPassword", ""), pref.getString("starLevel", ""), pref.getInt("guestCount", 0), pref.getString("guestMoney", ""),
					pref.getString("invitedCode", ""), pref.getString("headPhoto", ""), pref.getString("organizationId", ""), pref.getString("orgFullName", ""),
					pref.getString("orgHeadPhoto", ""), pref.getString("orgMobile", ""), pref.getString("businessCultureImg", ""),
					pref.getString("businessCultureDesc", ""), pref.getInt("authPictureStatus", 0), pref.getString("publishid", ""),
					pref.getString("authPicture", ""), pref.getInt("updateAuthFlag", 0), pref.getString("teachProjectIds", ""), pref.getString("baiChuanUserId", ""),pref.getInt("gender", 0), pref.getString("orgPublishid",""), pref.getString("landline",""));
		}
	}

	/**
	 * 返回教师的个人信息
	 */
	public TeacherEntity getTeacherData() {
		if (teacher == null) {
			SharedPreferences pref = App.getInstance().getSharedPreferences("teacher_info", Context.MODE_PRIVATE);
			// Same mapping as the constructor except that organizationId defaults to "-1"; after
			// clearTeacherData the key holds "", so a reload gives "" and "-1" appears only if the
			// key was never written.
			teacher = new TeacherEntity(pref.getString("teacherId", ""), pref.getString("techerName", ""), pref.getString("teacherMobile", ""),
					pref.getString("teacherPassword", ""), pref.getString("starLevel", ""), pref.getInt("guestCount", 0), pref.getString("guestMoney", ""),
					pref.getString("invitedCode", ""), pref.getString("headPhoto", ""), pref.getString("organizationId", "-1"), pref.getString("orgFullName", ""),
					pref.getString("orgHeadPhoto", ""), pref.getString("orgMobile", ""), pref.getString("businessCultureImg", ""),
					pref.getString("businessCultureDesc", ""), pref.getInt("authPictureStatus", 0), pref.getString("publishid", ""),
					pref.getString("authPicture", ""), pref.getInt("updateAuthFlag", 0), pref.getString("teachProjectIds", ""), pref.getString("baiChuanUserId", ""),pref.getInt("gender", 0),
					pref.getString("orgPublishid",""), pref.getString("landline",""));
		}
		return teacher;
	}
	
	// A null argument re-persists the current entity, loading it first if needed; a non-null one
	// becomes the cache and every field is written.
	public void saveTeacherData(TeacherEntity teacherBean) {
		if (teacherBean == null) {
			teacherBean = getTeacherData();
		} else {
			teacher = teacherBean;
		}
		SharedPreferences pref = App.getInstance().getSharedPreferences("teacher_info", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("teacherId", teacherBean.getTeacherId());
		editor.putString("techerName", teacherBean.getTecherName());
		editor.putString("teacherMobile", teacherBean.getTeacherMobile());
		editor.putString("teacherPassword", teacherBean.getTeacherPassword());
		editor.putString("starLevel", teacherBean.getStarLevel());
		editor.putInt("guestCount", teacherBean.getGuestCount());
		editor.putString("orgMobile", teacherBean.getOrgMobile());
		editor.putString("guestMoney", teacherBean.getGuestMoney());
		editor.putString("invitedCode", teacherBean.getInvitedCode());
		editor.putString("headPhoto", teacherBean.getHeadPhoto());
		editor.putString("organizationId", teacherBean.getOrganizationId());
		editor.putString("orgFullName", teacherBean.getOrgFullName());
		editor.putString("orgHeadPhoto", teacherBean.getOrgHeadPhoto());
		editor.putString("businessCultureImg", teacherBean.getBusinessCultureImg());
		editor.putString("businessCultureDesc", teacherBean.getBusinessCultureDesc());
		editor.putInt("authPictureStatus", teacherBean.getAuthPictureStatus());
		editor.putString("publishid", teacherBean.getPublishid());
		editor.putString("authPicture", teacherBean.getAuthPicture());
		editor.putInt("updateAuthFlag", teacherBean.getUpdateAuthFlag());
		editor.putString("teachProjectIds", teacherBean.getTeachProjectIds());
		editor.putString("baiChuanUserId", teacherBean.getBaiChuanUserId());
		editor.putInt("gender", teacherBean.getGender());
		editor.putString("orgPublishid", teacherBean.getOrgPublishid());
		editor.putString("landline", teacherBean.getLandline());
		// commit writes synchronously on the calling thread before returning.
		editor.commit();
	}

	/**
	 * 记录角标的值
	 */
	public void saveTeacherIndex(int teacherIndex) {
		// Stored in its own file, so clearTeacherData does not reset it.
		SharedPreferences pref = App.getInstance().getSharedPreferences("teachert_index", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putInt("teacherNum", teacherIndex);
		editor.commit();
	}
	public int getTeacherIndex(){
		SharedPreferences pref = App.getInstance().getSharedPreferences("teachert_index", Context.MODE_PRIVATE);
		// Returns -1 when no index was ever saved.
		return pref.getInt("teacherNum", -1);
	}

	/**
	 * 清空教师个人信息
	 */
	public void clearTeacherData() {
		// Overwrites every key with "" or 0 instead of removing it, so later reads see stored
		// blanks rather than the getString defaults.
		SharedPreferences pref = App.getInstance().getSharedPreferences("teacher_info", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("teacherId", "");
		editor.putString("techerName", "");
		editor.putString("teacherMobile", "");
		editor.putString("teacherPassword", "");
		editor.putString("starLevel", "");
		editor.putInt("guestCount", 0);
		editor.putString("orgMobile", "");
		editor.putString("guestMoney", "");
		editor.putString("invitedCode", "");
		editor.putString("headPhoto", "");
		editor.putString("organizationId", "");
		editor.putString("orgFullName", "");
		editor.putString("orgHeadPhoto", "");
		editor.putString("businessCultureImg", "");
		editor.putString("businessCultureDesc", "");
		editor.putInt("authPictureStatus", 0);
		editor.putString("publishid", "");
		editor.putString("authPicture", "");
		editor.putInt("updateAuthFlag", 0);
		editor.putString("teachProjectIds", "");
		editor.putString("baiChuanUserId", "");
		editor.putInt("gender", 0);
		editor.putString("orgPublishid", "");
		editor.putString("landline", "");
		editor.commit();
		// Dropping the cache makes the next getTeacherData rebuild an entity from the blanked
		// keys.
		teacher = null;
	}

	/**
	 * 得到教师的头像
	 */
	public String getHPhoto() {
		// If nothing is cached, a new instance is loaded and installed as the singleton, but this
		// method still reads this object's null field and returns ""; later getInstance calls get
		// the reloaded object.
		if (teacher == null) {
			instance = new TeaCherInfo();
		}
		return teacher == null ? "" : teacher.getHeadPhoto();
	}
	public void setHPhoto(String photoStr) {
		// getTeacherData always assigns a new entity when the cache is null, so the setHeadPhoto
		// call below has a target.
		if (teacher == null) {
			getTeacherData();
		}
		SharedPreferences pref = App.getInstance().getSharedPreferences("teacher_info", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("headPhoto", photoStr);
		editor.commit();
		teacher.setHeadPhoto(photoStr);
	}

	/*
	 * 获取性别
	 */
	public int getGender() {
		if (teacher == null) {
			instance = new TeaCherInfo();
		}
		return teacher == null ? 0 : teacher.getGender();
	}
	public void setGender(int gender) {
		if (teacher == null) {
			getTeacherData();
		}
		SharedPreferences pref = App.getInstance().getSharedPreferences("teacher_info", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putInt("gender", gender);
		editor.commit();
		teacher.setGender(gender);
	}

	public String getId() {
		if (teacher == null) {
			instance = new TeaCherInfo();
		}
		return teacher == null ? "" : teacher.getTeacherId();
	}

	// Returns the organization's head photo, not the teacher's (getHPhoto gives that).
	public String getHeadHpoto() {
		if (teacher == null) {
			instance = new TeaCherInfo();
		}
		return teacher == null ? "" : teacher.getOrgHeadPhoto();
	}
	/**
	 * 百川用户id
	 */
	public String getBaiChuanUserId() {
		if (teacher == null) {
			instance = new TeaCherInfo();
		}
		return teacher == null ? "" : teacher.getBaiChuanUserId();
	}
	// Returns the organization's full name; getTeacherName returns the teacher's own name.
	public String getTeachername() {
		if (teacher == null) {
			instance = new TeaCherInfo();
		}
		return teacher == null ? "" : teacher.getOrgFullName();
	}

	public String getOrgId() {
		if (teacher == null) {
			instance = new TeaCherInfo();
		}
		return teacher == null ? "" : teacher.getOrganizationId();
	}

	public String getPassword() {
		if (teacher == null) {
			instance = new TeaCherInfo();
		}
		return teacher == null ? "" : teacher.getTeacherPassword();
	}

	public String getTeacherMobile() {
		if (teacher == null) {
			instance = new TeaCherInfo();
		}
		return teacher == null ? "" : teacher.getTeacherMobile();
	}

	public String getBusinessCultureImg() {
		if (teacher == null) {
			instance = new TeaCherInfo();
		}
		return teacher == null ? "" : teacher.getBusinessCultureImg();
	}
	
	// Reads the key straight from storage, so it reflects writes that did not go through the
	// cached entity.
	public String getBusinessCultureImg1() {
		if (teacher == null) {
			instance = new TeaCherInfo();
		}
		SharedPreferences pref = App.getInstance().getSharedPreferences("teacher_info", Context.MODE_PRIVATE);
		return pref.getString("businessCultureImg", "");
	}
	

	public String getBusinessCultureDesc() {
		if (teacher == null) {
			instance = new TeaCherInfo();
		}
		return teacher == null ? "" : teacher.getBusinessCultureDesc();
	}

	public String getGestMoney() {
		if (teacher == null) {
			instance = new TeaCherInfo();
		}
		return teacher == null ? "" : teacher.getGuestMoney();
	}

	public String getTeacherLevel() {
		if (teacher == null) {
			instance = new TeaCherInfo();
		}
		return teacher == null ? "" : teacher.getStarLevel();
	}

	public String getTeacherName() {
		if (teacher == null) {
			instance = new TeaCherInfo();
		}
		return teacher == null ? "" : teacher.getTecherName();
	}

	public int getTeacherGustCount() {
		if (teacher == null) {
			instance = new TeaCherInfo();
		}
		return teacher == null ? 0 : teacher.getGuestCount();
	}
	
	public String getPublishid() {
		if (teacher == null) {
			instance = new TeaCherInfo();
		}
		return teacher == null ? "" : teacher.getPublishid();
	}
	
	public String getLandline() {
		if (teacher == null) {
			instance = new TeaCherInfo();
		}
		return teacher == null ? "" : teacher.getLandline();
	}
	
	
	public int getAuthPictureStatus() {
		if (teacher == null) {
			instance = new TeaCherInfo();
		}
		return teacher == null ? 0 : teacher.getAuthPictureStatus();
	}
	public String getAuthPicture() {
		if (teacher == null) {
			instance = new TeaCherInfo();
		}
		return teacher == null ? "" : teacher.getAuthPicture();
	}
	// Returns the entity's updateAuthFlag value.
	public int getAuthPictureFalage() {
		if (teacher == null) {
			instance = new TeaCherInfo();
		}
		return teacher == null ? 0 : teacher.getUpdateAuthFlag();
	}
	
	public String getInvitedCode() {
		if (teacher == null) {
			instance = new TeaCherInfo();
		}
		return teacher == null ? "" : teacher.getInvitedCode();
	}
	
	// Integer.parseInt runs before putInt, so a non-numeric value throws NumberFormatException and
	// nothing is committed.
	public void setAuthPictureStatus(String value) {
		if (teacher == null) {
			getTeacherData();
		}
		SharedPreferences pref = App.getInstance().getSharedPreferences("teacher_info", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putInt("authPictureStatus", Integer.parseInt(value));
		editor.commit();
		teacher.setAuthPictureStatus(Integer.parseInt(value));
	}
	
	// Only the stored key changes; the cached entity keeps its old authPicture, so getAuthPicture
	// returns the previous value until the cache is reloaded.
	public void setPictures(String value) {
		if (teacher == null) {
			instance = new TeaCherInfo();
		}
		SharedPreferences pref = App.getInstance().getSharedPreferences("teacher_info", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("authPicture", value);
		editor.commit();
	}
	
	// Writes storage first, then the cached entity, so both hold the new password.
	public void setPassword(String value) {
		if (teacher == null) {
			getTeacherData();
		}
		SharedPreferences pref = App.getInstance().getSharedPreferences("teacher_info", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("teacherPassword", value);
		editor.commit();
		teacher.setTeacherPassword(value);
	}
}
