package com.torlanex.jgimaiqu.entitys;

import java.io.Serializable;

/**
 * 科目
 */
public class SubjectEntity implements Serializable {

	private String subjectName;

	public String getSubjectName() {
		return subjectName;
	}
}
