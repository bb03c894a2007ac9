/*
 * One sub-subject: id, name and logo, read-only and Serializable for passing between screens.
 */
package com.torlanex.jgimaiqu.entitys;

import java.io.Serializable;

/**
 * 子科目
 */
public class SubjectSonEntity implements Serializable {

	private int subjectId;
	private String subjectName;
	private String subjectLogo;

	public int getSubjectId() {
		return subjectId;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public String getSubjectLogo() {
		return subjectLogo;
	}
}
