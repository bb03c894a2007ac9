/*
 * Carries a grade body's id, name and start date with a selection flag, as a serializable bean
 * filled through setters.
 */
package com.torlanex.jgimaiqu.entitys;

import java.io.Serializable;

public class GradeBodyAndDateEntity implements Serializable {

	private boolean ischeck;	
	private int gradeBodyId;
	private String gradeBodyName;
	private String startDate;

	/**
	 * This name has no is or get prefix, so tools that find bean properties by naming convention
	 * see only setIscheck for this flag.
	 */
	public boolean ischeck() {
		return ischeck;
	}

	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}

	public int getGradeBodyId() {
		return gradeBodyId;
	}

	public void setGradeBodyId(int gradeBodyId) {
		this.gradeBodyId = gradeBodyId;
	}

	public String getGradeBodyName() {
		return gradeBodyName;
	}

	public void setGradeBodyName(String gradeBodyName) {
		this.gradeBodyName = gradeBodyName;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	
}
