/*
 * Carries one order's identity, status, timing, payment, refund, coupon and ownership fields as a
 * serializable bean that callers fill and read through setters and getters. It holds no logic:
 * every getter returns the stored value unchanged, so nulls, unformatted strings and unknown codes
 * pass straight through. Numeric codes and flags are Integer, so each one starts as null and needs
 * a null check before unboxing.
 */
package com.torlanex.jgimaiqu.entitys;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding, removing
 * or retyping a field changes it, and copies serialized before that change then fail to read.
 */
public class OrderInfoEntity  implements Serializable {

   private  String orderInfoId;                //	string	订单id
   private  String orderNumber;                //	string	订单编号
   /**
    * Read and written as stored; this class defines no allowed values or transitions for the code.
    */
   private  Integer orderStatus;              //	int	订单状态
   /**
    * All time fields here are Strings, so this class does no date parsing, time zone handling or
    * ordering check.
    */
   private  String createTime;                 //	date	创建时间
   private   String payTime;                    //	date	支付时间
   private   String dealTime;                   //	date	成交时间
   private   String payNumber;                  //	string	付款单号
   private   String subject;                   //	string	订单标题
   private   String body;                      //	string	订单描述
   /**
    * price is a String while couponMoney is an Integer, so working out an amount after a discount
    * means parsing price first; a null or non-numeric price fails at that parse, not here.
    */
   private   String price;                     //	string	支付金额
   private    Integer validFlag;                //	int	是否有效
   private    Integer activityType;             //	int	活动类型
   private     Integer orderModel;                //	int	订单模式
   /**
    * objectId is a single String, and no type marker is stored alongside it, so callers must tell
    * from other fields what kind of object it names.
    */
   private    String objectId;                  //	string	活动/课程id
   private    String objectStartTime;
    /**
     * remark and several fields below are declared between accessors; Java does not care about
     * member order, so each one is still a plain private property.
     */
    private   String remark;                 //	string	拒绝退款原因

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRefundNumber() {
        return refundNumber;
    }

    public void setRefundNumber(String refundNumber) {
        this.refundNumber = refundNumber;
    }

    /**
     * Returns null, not 0, when no count has been set, because the field is Integer.
     */
    public Integer getApplyCancelCount() {
        return applyCancelCount;
    }

    public void setApplyCancelCount(Integer applyCancelCount) {
        this.applyCancelCount = applyCancelCount;
    }

    private    String refundNumber;              //	string	退款单号
    /**
     * The accessors for applyCancelStatus come last in the class, away from this declaration.
     */
    private Integer applyCancelStatus;//	int	申请状态
    private  Integer applyCancelCount;            //	int	申请次数

    /**
     * payInfo is returned exactly as stored; this class neither parses nor checks it.
     */
    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    private  String payInfo;                   //	string	支付信息
    /**
     * A null class hour count means unset and is not treated as zero anywhere in this class.
     */
    private  Integer classHourCount;         //	int	课时数量
     private   String orderCancelTime;           //	date	订单取消状态更改时间
     private   String officialName;              //	string	官方名称
     private   String coverImage;            //	string	封面图片
      private  Integer payMethod;                 //	int	支付方式
     private   Integer couponMethod;             //	int	劵类型
     /**
      * The coupon fields are independent; nothing here requires couponId, couponMethod and
      * couponMoney to be set together or keeps them consistent.
      */
     private   Integer couponMoney;              //	int	优惠券金额
    private    Integer couponId;                 //	int	优惠券id
    private    String organizationId;             //	string	机构id
    private    String studentId;                  //	string	学生id
    private    Integer groupFlag;                 //	int	是否组团
    /**
     * This is a String id, while couponId above is an Integer, so the two coupon references cannot
     * be compared without a conversion.
     */
    private  String studentCouponId;          //	string	用于取消活动使用的优惠券id
    /**
     * Like the other flags, this is an Integer with no values defined in this class; callers
     * decide what each number means.
     */
    private   Integer beLockFlag;                //	int	是否锁定

    public Integer getBeLockFlag() {
        return beLockFlag;
    }

    public void setBeLockFlag(Integer beLockFlag) {
        this.beLockFlag = beLockFlag;
    }

    public String getOrderInfoId() {
        return orderInfoId;
    }

    public void setOrderInfoId(String orderInfoId) {
        this.orderInfoId = orderInfoId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public Integer getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getDealTime() {
        return dealTime;
    }

    public void setDealTime(String dealTime) {
        this.dealTime = dealTime;
    }

    public String getPayNumber() {
        return payNumber;
    }

    public void setPayNumber(String payNumber) {
        this.payNumber = payNumber;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public Integer getValidFlag() {
        return validFlag;
    }

    public void setValidFlag(Integer validFlag) {
        this.validFlag = validFlag;
    }

    public Integer getActivityType() {
        return activityType;
    }

    public void setActivityType(Integer activityType) {
        this.activityType = activityType;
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

    public String getObjectStartTime() {
        return objectStartTime;
    }

    /**
     * objectStartTime, like the other times, is stored as given with no format check.
     */
    public void setObjectStartTime(String objectStartTime) {
        this.objectStartTime = objectStartTime;
    }

    public Integer getGroupFlag() {
        return groupFlag;
    }

    public void setGroupFlag(Integer groupFlag) {
        this.groupFlag = groupFlag;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getStudentCouponId() {
        return studentCouponId;
    }

    public void setStudentCouponId(String studentCouponId) {
        this.studentCouponId = studentCouponId;
    }

    public Integer getCouponId() {
        return couponId;
    }

    public void setCouponId(Integer couponId) {
        this.couponId = couponId;
    }

    public Integer getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(Integer couponMoney) {
        this.couponMoney = couponMoney;
    }

    public Integer getCouponMethod() {
        return couponMethod;
    }

    public void setCouponMethod(Integer couponMethod) {
        this.couponMethod = couponMethod;
    }

    public Integer getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(Integer payMethod) {
        this.payMethod = payMethod;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getOfficialName() {
        return officialName;
    }

    public void setOfficialName(String officialName) {
        this.officialName = officialName;
    }

    public String getOrderCancelTime() {
        return orderCancelTime;
    }

    public void setOrderCancelTime(String orderCancelTime) {
        this.orderCancelTime = orderCancelTime;
    }

    public Integer getClassHourCount() {
        return classHourCount;
    }

    public void setClassHourCount(Integer classHourCount) {
        this.classHourCount = classHourCount;
    }

    public Integer getApplyCancelStatus() {
        return applyCancelStatus;
    }

    public void setApplyCancelStatus(Integer applyCancelStatus) {
        this.applyCancelStatus = applyCancelStatus;
    }
}
