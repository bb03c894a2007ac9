/*
 * Links a grade body to an organization and its authorization record, with a check status and a
 * selection flag, as a serializable bean.
 */
package com.torlanex.jgimaiqu.entitys;

import java.io.Serializable;

public class GradeBodyAuthEntity implements Serializable {
	private String gradeOrgAuthId;
	private String organizationId;
	private String organizationAuthId;
	/**
	 * Integer here, while GradeBodyEntity and GradeBodyAndDateEntity hold the same id as int, so
	 * copying a null value across by unboxing throws NullPointerException.
	 */
	private Integer gradeBodyId;
	private String gradeBodyName;
	private Integer checkStatus;
	/**
	 * Set to false explicitly, which is the same value a boolean field gets by default; it is read
	 * through ischeck(), which has no is or get prefix.
	 */
	private boolean ischeck = false;

    public String getGradeOrgAuthId() {
        return gradeOrgAuthId;
    }

    public void setGradeOrgAuthId(String gradeOrgAuthId) {
        this.gradeOrgAuthId = gradeOrgAuthId;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getOrganizationAuthId() {
        return organizationAuthId;
    }

    public void setOrganizationAuthId(String organizationAuthId) {
        this.organizationAuthId = organizationAuthId;
    }

    public Integer getGradeBodyId() {
		return gradeBodyId;
	}

	public void setGradeBodyId(Integer gradeBodyId) {
		this.gradeBodyId = gradeBodyId;
	}

	public String getGradeBodyName() {
		return gradeBodyName;
	}

	public void setGradeBodyName(String gradeBodyName) {
		this.gradeBodyName = gradeBodyName;
	}

	public Integer getCheckStatus() {
		return checkStatus;
	}

	public void setCheckStatus(Integer checkStatus) {
		this.checkStatus = checkStatus;
	}

	public boolean ischeck() {
		return ischeck;
	}

	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}
	
	
}
