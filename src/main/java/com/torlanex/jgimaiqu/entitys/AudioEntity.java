/*
 * Carries one audio item between server lists and pickers. Its ischeck flag marks the item as
 * chosen in a list and starts out false.
 */
package com.torlanex.jgimaiqu.entitys;

/**
 * 音频: a server audio (audioPath relative to URLConstants.URL) or a phone audio (audioPath a file path).
 */
public class AudioEntity {
	private String audioId;
	private String audioName;
	private String audioPath;
	private String audioSize;
	private boolean ischeck;

	public String getAudioId() {
		return audioId;
	}

	public void setAudioId(String audioId) {
		this.audioId = audioId;
	}

	public String getAudioName() {
		return audioName;
	}

	public void setAudioName(String audioName) {
		this.audioName = audioName;
	}

	public String getAudioPath() {
		return audioPath;
	}

	public void setAudioPath(String audioPath) {
		this.audioPath = audioPath;
	}

	public void setAudioSize(String audioSize) {
		this.audioSize = audioSize;
	}

	public boolean isIscheck() {
		return ischeck;
	}

	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}
}
