/*
 * Mutable holder for one bill line keyed by walletInfoId, with order and payment numbers, three
 * times, subject, body, price, related ids and three integer codes. Ids, times and price are
 * strings, while bill mode, payment method and validity are primitive ints. An unset code
 * therefore reads as 0, not null, unlike the boxed codes in ApplyCancelOrderEntity. It is built
 * empty or through the all-fields constructor, and toString prints every field for logging.
 */
package com.torlanex.jgimaiqu.entitys;

/**
 * 账单
 */

public class BillEntity {
    /**
     * 账单明细id
     */
    private String walletInfoId;
    /**
     * 账单号
     */
    private String orderNumber;
    /**
     * 创建时间
     */
    private String createTime;
    /**
     * 支付时间
     */
    private String payTime;
    /**
     * 交易时间
     */
    private String dealTime;
    /**
     * 支付号
     */
    private String payNumber;
    /**
     * 交易单主题
     */
    private String subject;
    /**
     * 描述
     */
    private String body;
    /**
     * 单价
     */
    private String price;
    /**
     * 账单模式
     */
    private int orderModel;
    /**
     * 对象id
     */
    private String objectId;
    /**
     * 交易方id
     */
    private String beGuestObjectId;
    /**
     * 学生id
     */
    private String studentId;
    /**
     * 支付方式
     */
    private int payMethod;
    /**
     * 有效标识位
     */
    private int validFlag;

    /**
     * Leaves all strings null and the three int codes at 0.
     */
    public BillEntity() {
    }

    /**
     * Fifteen positional arguments in field-declaration order; orderModel, payMethod and validFlag
     * are ints, so a missing code cannot be passed as null and must be given some number.
     */
    public BillEntity(String walletInfoId, String orderNumber, String createTime, String payTime, String dealTime, String payNumber, String subject, String body, String price, int orderModel, String objectId, String beGuestObjectId, String studentId, int payMethod, int validFlag) {
        this.walletInfoId = walletInfoId;
        this.orderNumber = orderNumber;
        this.createTime = createTime;
        this.payTime = payTime;
        this.dealTime = dealTime;
        this.payNumber = payNumber;
        this.subject = subject;
        this.body = body;
        this.price = price;
        this.orderModel = orderModel;
        this.objectId = objectId;
        this.beGuestObjectId = beGuestObjectId;
        this.studentId = studentId;
        this.payMethod = payMethod;
        this.validFlag = validFlag;
    }

    public String getWalletInfoId() {
        return walletInfoId;
    }

    public void setWalletInfoId(String walletInfoId) {
        this.walletInfoId = walletInfoId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    /**
     * createTime, payTime and dealTime are three separate strings; nothing here checks their order
     * or format.
     */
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

    /**
     * Price comes back as the stored text; e.g. "12.50" stays a string, and totals must parse each
     * value first.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Returns 0 when never set, which cannot be told apart from a real code 0.
     */
    public int getOrderModel() {
        return orderModel;
    }

    public void setOrderModel(int orderModel) {
        this.orderModel = orderModel;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getBeGuestObjectId() {
        return beGuestObjectId;
    }

    public void setBeGuestObjectId(String beGuestObjectId) {
        this.beGuestObjectId = beGuestObjectId;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    /**
     * Same rule as the other codes: 0 both when unset and when explicitly 0.
     */
    public int getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    /**
     * An unset flag reads as 0, so callers that treat 0 as a meaning of its own will also match
     * bills whose flag was never filled.
     */
    public int getValidFlag() {
        return validFlag;
    }

    public void setValidFlag(int validFlag) {
        this.validFlag = validFlag;
    }

    /**
     * Int codes print unquoted and strings in single quotes, e.g. orderModel=1 but price='12.50';
     * a null string prints as 'null'.
     */
    @Override
    public String toString() {
        return "BillEntity{" +
                "walletInfoId='" + walletInfoId + '\'' +
                ", orderNumber='" + orderNumber + '\'' +
                ", createTime='" + createTime + '\'' +
                ", payTime='" + payTime + '\'' +
                ", dealTime='" + dealTime + '\'' +
                ", payNumber='" + payNumber + '\'' +
                ", subject='" + subject + '\'' +
                ", body='" + body + '\'' +
                ", price='" + price + '\'' +
                ", orderModel=" + orderModel +
                ", objectId='" + objectId + '\'' +
                ", beGuestObjectId='" + beGuestObjectId + '\'' +
                ", studentId='" + studentId + '\'' +
                ", payMethod=" + payMethod +
                ", validFlag=" + validFlag +
                '}';
    }
}
