/*
 * Pairs a group name with its students. Both fields have setters, so code can build a group itself
 * as well as read one. The setter keeps the given list rather than a copy, so later changes to
 * that list show in the entity.
 */
package com.torlanex.jgimaiqu.entitys;

import java.io.Serializable;
import java.util.List;

public class StudentGroupListEntity implements Serializable {

    private String groupName;
    private List<StudentGroupInfoEntity> studentEnrollList;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<StudentGroupInfoEntity> getStudentEnrollList() {
        return studentEnrollList;
    }

    public void setStudentEnrollList(List<StudentGroupInfoEntity> studentEnrollList) {
        this.studentEnrollList = studentEnrollList;
    }
}
