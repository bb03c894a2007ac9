package com.torlanex.jgimaiqu.entitys;

/**
 * A notice's detail: title, text (HTML when it holds line breaks), time and pictures (paths joined by ";").
 */
public class NoticeInfoEntity {
    private String title;
    private String context;
    private String createTime;
    private String bigImage;

    public String getTitle() {
        return title;
    }

    public String getContext() {
        return context;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getBigImage() {
        return bigImage;
    }
}
