/*
 * Describes a grade body by its id, name, authority scope, subject ids, check status and a
 * selection flag, as a serializable bean.
 */
package com.torlanex.jgimaiqu.entitys;

import java.io.Serializable;

public class GradeBodyEntity implements Serializable {

	private boolean ischeck;	
	/**
	 * This is a primitive int, so an unset status reads as 0 and cannot be told apart from a
	 * status that was explicitly set to 0.
	 */
	private int checkStatus;

	public int getCheckStatus() {
		return checkStatus;
	}

	public void setCheckStatus(int checkStatus) {
		this.checkStatus = checkStatus;
	}

	public boolean ischeck() {
		return ischeck;
	}

	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}
	private int gradeBodyId;
	private String gradeBodyName;
	private int authorityScope;
	private String authorityScopeName;
	private String subjectIds;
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
	public int getAuthorityScope() {
		return authorityScope;
	}
	public void setAuthorityScope(int authorityScope) {
		this.authorityScope = authorityScope;
	}
	public String getAuthorityScopeName() {
		return authorityScopeName;
	}
	public void setAuthorityScopeName(String authorityScopeName) {
		this.authorityScopeName = authorityScopeName;
	}
	/**
	 * This accessor pair is named in the singular over the field subjectIds, so bean-naming tools
	 * see a property called subjectId, not subjectIds.
	 */
	public String getSubjectId() {
		return subjectIds;
	}
	public void setSubjectId(String subjectId) {
		this.subjectIds = subjectId;
	}
	
	
}
