/*
 * One subject as an id and a name, read-only and Serializable for passing between screens.
 */
package com.torlanex.jgimaiqu.entitys;

import java.io.Serializable;

/**
 * 科目
 */
public class SubjectEntity implements Serializable {

	private int subjectId;
	private String subjectName;

	public int getSubjectId() {
		return subjectId;
	}

	public String getSubjectName() {
		return subjectName;
	}
}
