package com.torlanex.jgimaiqu.entitys;

/**
 * A teacher of a list (home page, teacher lists, teacher choice when publishing a course): the
 * teacher record plus whether the row is ticked in a choice dialog.
 */
public class TeacherBaseEntity extends TeacherInfoEntitys {
    private boolean ischeck;

    public boolean isIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }
}
