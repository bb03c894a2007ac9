/*
 * One video of a course ware: its id, its name, the vuid handed to the player, and a ticked flag
 * that a choice list sets; the flag starts out false.
 */
package com.torlanex.jgimaiqu.entitys;

/**
 * 视频: videoUnique is the vuid the player is given.
 */
public class VideoEntity {
	private String id;
	private String videoName;
	private String videoUnique;
	private boolean ischecked;

	public String getId() {
		return id;
	}

	public String getVideoName() {
		return videoName;
	}

	public String getVideoUnique() {
		return videoUnique;
	}

	public boolean isIschecked() {
		return ischecked;
	}

	public void setIschecked(boolean ischecked) {
		this.ischecked = ischecked;
	}
}
