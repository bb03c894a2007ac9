/*
 * Describes one course ware: its text, pictures, audio and video lists, and the course it belongs
 * to. The two-argument constructor fills only the id and the title.
 */
package com.torlanex.jgimaiqu.entitys;

import java.util.List;

/**
 * 课件: images is a ";"-joined string of paths relative to URLConstants.URL.
 */
public class CourseWareEntity {
	private String courseWareId;
	private String title;
	private String brief;
	private String images;
	private String courseId;
	/**
	 * Both media lists stay null after either constructor, so readers must allow for null before
	 * iterating.
	 */
	private List<AudioEntity> audioList;
	private List<VideoEntity> videoList;

	public CourseWareEntity() {
	}

	public CourseWareEntity(String courseWareId, String title) {
		this.courseWareId = courseWareId;
		this.title = title;
	}

	public String getCourseWareId() {
		return courseWareId;
	}

	public String getTitle() {
		return title;
	}

	public String getBrief() {
		return brief;
	}

	public String getImages() {
		return images;
	}

	public String getCourseId() {
		return courseId;
	}

	public List<AudioEntity> getAudioList() {
		return audioList;
	}

	public List<VideoEntity> getVideoList() {
		return videoList;
	}
}
