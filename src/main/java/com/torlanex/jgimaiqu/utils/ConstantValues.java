/*
 * Fixed indexes 0 to 3, one for each of the home, live course, courseware and personal fragments.
 */
package com.torlanex.jgimaiqu.utils;

public class ConstantValues {
    /**
     * 首页,精选直播
     */
    public static final int HOME_FRAGMENT_INDEX = 0;
    /**
     * 直播课程
     */
    public static final int COURSE_FRAGMENT_INDEX = 1;
    /**
     * 机构课件
     */
    public static final int COURSEWARE_FRAGMENT_INDEX = 2;
    /**
     * 个人
     */
    public static final int MY_FRAGMENT_INDEX=3;
}
