/*
 * Serializable holder for one art-exam title: a boxed numeric id, the title text and a sort key,
 * each with a plain getter and setter.
 */
package com.torlanex.jgimaiqu.entitys;

import java.io.Serializable;

/**
 * 艺考标题
 */
public class ArtTitleEntity implements Serializable {
	
	private Integer artTitleId;
	private String artTitle;
	/**
	 * The sort key is text, so any String comparison is lexical: "10" sorts before "9".
	 */
	private String artTitleSort;
	public Integer getArtTitleId() {
		return artTitleId;
	}
	public void setArtTitleId(Integer artTitleId) {
		this.artTitleId = artTitleId;
	}
	public String getArtTitle() {
		return artTitle;
	}
	public void setArtTitle(String artTitle) {
		this.artTitle = artTitle;
	}
	public String getArtTitleSort() {
		return artTitleSort;
	}
	public void setArtTitleSort(String artTitleSort) {
		this.artTitleSort = artTitleSort;
	}
	
	
	
}
