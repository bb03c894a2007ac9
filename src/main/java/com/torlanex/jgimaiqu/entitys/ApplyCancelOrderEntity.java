/*
 * Serializable record of one request to cancel an order. It carries links to the order and its
 * related object, the applicant's details, the refund amount and reason, the review state and
 * handling time, and the order and payment numbers. Each field has a plain getter and setter, with
 * no checks or derived values, so any field stays null until it is set.
 */
package com.torlanex.jgimaiqu.entitys;

import java.io.Serializable;

/**
 * 取消订单实体
 */
public class ApplyCancelOrderEntity implements Serializable {

    private String applyCancelOrderId;//取消订单申请表id
    private String orderInfoId;//order_info 的id
    /**
     * Times are stored as strings in whatever format they arrive; nothing here parses or orders
     * them.
     */
    private String applyTime;//申请时间
    private String applyReason;//申请原因
    /**
     * Boxed Integer, so it stays null when absent and must be null-checked before unboxing; its
     * trailing comment lists the codes.
     */
    private Integer orderModel;//1：发布 2：报名
    private String objectId;//发布或报名对象Id
    private String studentId;//申请人ID
    /**
     * Kept apart from studentId; the two are separate strings and nothing here ties one to the
     * other.
     */
    private String studentPublishid;//publish_student_info 中的ID
    private String applyStudentName;//申请人
    private String applyStudentMobile;//手机
    private String applySubject;//申请科目
    /**
     * The refund amount is text, so no rounding or arithmetic happens here; e.g. "99.50" has to be
     * parsed before it can be summed.
     */
    private String cancelPrice;//退款金额
    /**
     * Boxed like the other codes, so an unset value reads as null, not 0.
     */
    private Integer startStatus;//1:后申请 2先申请
    private String remark;//申请说明
    /**
     * Comparing this with an int literal unboxes it and throws NullPointerException when it was
     * never set; the valid codes are in its trailing comment.
     */
    private Integer applyStatus;//0 待审核 1 已审核 2驳回 3恭喜退款
    private String handleEndTime;//处理时间
    /**
     * Order and payment numbers are separate strings; one can be set while the other is still
     * null.
     */
    private String orderNumber;//订单号
    private String payNumber;//支付号


    public String getApplyCancelOrderId() {
        return applyCancelOrderId;
    }

    public void setApplyCancelOrderId(String applyCancelOrderId) {
        this.applyCancelOrderId = applyCancelOrderId;
    }

    public String getOrderInfoId() {
        return orderInfoId;
    }

    public void setOrderInfoId(String orderInfoId) {
        this.orderInfoId = orderInfoId;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getApplyReason() {
        return applyReason;
    }

    public void setApplyReason(String applyReason) {
        this.applyReason = applyReason;
    }

    public Integer getOrderModel() {
        return orderModel;
    }

    public void setOrderModel(Integer orderModel) {
        this.orderModel = orderModel;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentPublishid() {
        return studentPublishid;
    }

    public void setStudentPublishid(String studentPublishid) {
        this.studentPublishid = studentPublishid;
    }

    public String getApplyStudentName() {
        return applyStudentName;
    }

    public void setApplyStudentName(String applyStudentName) {
        this.applyStudentName = applyStudentName;
    }

    public String getApplyStudentMobile() {
        return applyStudentMobile;
    }

    public void setApplyStudentMobile(String applyStudentMobile) {
        this.applyStudentMobile = applyStudentMobile;
    }

    public String getApplySubject() {
        return applySubject;
    }

    public void setApplySubject(String applySubject) {
        this.applySubject = applySubject;
    }


    public String getCancelPrice() {
        return cancelPrice;
    }

    public void setCancelPrice(String cancelPrice) {
        this.cancelPrice = cancelPrice;
    }

    public Integer getStartStatus() {
        return startStatus;
    }

    public void setStartStatus(Integer startStatus) {
        this.startStatus = startStatus;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns the boxed value as stored, possibly null.
     */
    public Integer getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(Integer applyStatus) {
        this.applyStatus = applyStatus;
    }

    public String getHandleEndTime() {
        return handleEndTime;
    }

    public void setHandleEndTime(String handleEndTime) {
        this.handleEndTime = handleEndTime;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getPayNumber() {
        return payNumber;
    }

    public void setPayNumber(String payNumber) {
        this.payNumber = payNumber;
    }
}
