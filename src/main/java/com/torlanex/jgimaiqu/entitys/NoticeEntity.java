package com.torlanex.jgimaiqu.entitys;

/**
 * A notice of the home page banner: its id and picture (path under URLConstants.URL).
 */
public class NoticeEntity {
    private String noticeId;
    private String bigImage;

    public String getNoticeId() {
        return noticeId;
    }

    public String getBigImage() {
        return bigImage;
    }
}
