/*
 * Carries a user's profile, login, vehicle and spending data as a serializable bean with plain
 * getters and setters and no validation. The nested CarModel starts as a fresh instance, and the
 * spending total and order count are separate fields that the shown code never derives from each
 * other.
 */
package com.velbetia.model;

import java.io.Serializable;

/**
 * @ClassName: UserModel.java
 * @Description: 用户 model
 */
public class UserModel implements Serializable {
    /** 用户ID */
    private String userID;
    /** 用户昵称 */
    private String userName;
    /** 性别 男/女  */
    private String sex;
    /** 身份证号  */
    private String idNumber;
    /** VIN号 */
    private String VIN1;
    /** 发动机号 */
    private String engineNumber;
    /** 车牌号 */
    private String numberPlate;
    /** 购车年份 */
    private String buyYear;
    /** 全路径地址（包含省，市，区，街道）  */
    private String address;
    /** 用户积分  */
    private int userPoints;
    /** 用户头像路径  */
    private String userHeaderUrl;
    /** 用户登录密码  */
    private String password;
    /** 推荐人手机号码  */
    private String referenceUserPhone;
    /**
     * Created eagerly so getCarModel returns an object even when no car was ever set; only
     * setCarModel(null) can make it null.
     */
    private CarModel carModel = new CarModel();
    /** 是否首次下单（消费过即 1） */
    private int isFirstOrder;
    /** 目前注册状态 0未激活  1已激活  */
    private int registerState;
    /** 用户消费保险总价  */
    private double consumeMoney;
    /** 用户消费保险总订单数  */
    private int consumeOrderNum;
    
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getIdNumber() {
		return idNumber;
	}
	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}
	public String getVIN1() {
		return VIN1;
	}
	/**
	 * The field name and the parameter differ only in case, so the assignment needs no this prefix
	 * and still targets the field.
	 */
	public void setVIN1(String vIN1) {
		VIN1 = vIN1;
	}
	public String getEngineNumber() {
		return engineNumber;
	}
	public void setEngineNumber(String engineNumber) {
		this.engineNumber = engineNumber;
	}
	public String getNumberPlate() {
		return numberPlate;
	}
	public void setNumberPlate(String numberPlate) {
		this.numberPlate = numberPlate;
	}
	public String getBuyYear() {
		return buyYear;
	}
	public void setBuyYear(String buyYear) {
		this.buyYear = buyYear;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public int getUserPoints() {
		return userPoints;
	}
	public void setUserPoints(int userPoints) {
		this.userPoints = userPoints;
	}
	public String getUserHeaderUrl() {
		return userHeaderUrl;
	}
	public void setUserHeaderUrl(String userHeaderUrl) {
		this.userHeaderUrl = userHeaderUrl;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}	
	public String getReferenceUserPhone() {
		return referenceUserPhone;
	}
	public void setReferenceUserPhone(String referenceUserPhone) {
		this.referenceUserPhone = referenceUserPhone;
	}
	public CarModel getCarModel() {
		return carModel;
	}
	public void setCarModel(CarModel carModel) {
		this.carModel = carModel;
	}
	
	/**
	 * Per the field's comment, 1 once the user has bought anything; the setter accepts any int.
	 */
	public int getIsFirstOrder() {
		return isFirstOrder;
	}
	public void setIsFirstOrder(int isFirstOrder) {
		this.isFirstOrder = isFirstOrder;
	}
	/**
	 * 0 means not activated and 1 activated; nothing here restricts other values.
	 */
	public int getRegisterState() {
		return registerState;
	}
	public void setRegisterState(int registerState) {
		this.registerState = registerState;
	}
	
	/**
	 * Stored as a double, so money values carry binary floating-point rounding.
	 */
	public double getConsumeMoney() {
		return consumeMoney;
	}
	public void setConsumeMoney(double consumeMoney) {
		this.consumeMoney = consumeMoney;
	}
	
	/**
	 * The order count can be written but has no getter in this class, so it cannot be read back
	 * through the bean.
	 */
	public void setConsumeOrderNum(int consumeOrderNum) {
		this.consumeOrderNum = consumeOrderNum;
	}
	
}
