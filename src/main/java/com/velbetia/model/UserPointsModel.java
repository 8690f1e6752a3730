/*
 * Holds one user-points ledger entry (amount, earned-or-spent type, date, time, remarks) and
 * supplies getUsedPointsMoney, which turns text typed into a points EditText into a deduction.
 * That method parses the text and clamps the points to both the user's balance and the points the
 * order money can absorb. It rewrites the field whenever it clamps, records the final count on the
 * OrderModel and returns its money value.
 */
package com.velbetia.model;

import android.text.Editable;
import android.widget.EditText;

import com.velbetia.base.Constant;
import com.velbetia.util.StringUtils;

import java.io.Serializable;

/**
 * @ClassName: UserPointsModel.java
 * @Description: 用户积分明细 model
 */
public class UserPointsModel implements Serializable {
    /** 用户积分记录ID */
    private String id;
    /** 用户昵称 */
    private String userName;
    /** 推荐人用户ID */
    private String referenceUserId;
    /** 积分数 */
    private int points;
    /** 类型（0 获得 and 1使用） */
    private int type;
    /** 日期 */
    private String date;
    /** 时间 */
    private String time;
    /** 备注 */
    private String remarks;
    
    public UserPointsModel() {
        super();
    }
    /**
     * @param userName 用户昵称
     * @param points 积分数
     * @param type 类型（0 获得 and 1使用）
     * @param date 日期
     * @param time 时间
     * @param remarks 备注
     */
    public UserPointsModel(String userName, int points, int type, String date,
            String time, String remarks) {
        super();
        this.userName = userName;
        this.points = points;
        this.type = type;
        this.date = date;
        this.time = time;
        this.remarks = remarks;
    }
    
	public void setId(String id) {
        this.id = id;
    }
    
    public int getType() {
        return type;
    }
	
	public void setType(int type) {
		this.type = type;
	}
	
	public String getDate() {
		return date;
	}
	
	public void setDate(String date) {
		this.date = date;
	}
	
	public String getTime() {
		return time;
	}
	
	public void setUserName(String userName) {
        this.userName = userName;
    }
	
	public String getRemarks() {
        return remarks;
    }
	
	public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
	
	public int getPoints() {
        return points;
    }
	
	public void setPoints(int points) {
        this.points = points;
    }
    
	
    @Override
    public String toString() {
        return "UserPointsModel [id=" + id + ", userName=" + userName
                + ", referenceUserId=" + referenceUserId + ", points=" + points
                + ", type=" + type + ", date=" + date + ", time=" + time + "]";
    }
    
    /**
	 * 用户积分抵用金额计算
	 * @param inputText 输入积分的EditText
     * @param orderModel 订单，记录使用的积分
	 * @param s 输入积分
	 * @param totalPoints 用户剩余积分
	 * @return 抵用付款金额
	 */
	public static double getUsedPointsMoney(final EditText inputText, OrderModel orderModel, Editable s, int totalPoints) {
        // Both start at zero, so blank or unparsable input ends up recording 0 points and
        // returning the money for 0 points.
        int usePoints = 0;
        double equalMoney = 0.0;
        
        if (!StringUtils.isEmpty(s.toString())) {
            try {
                usePoints = Integer.valueOf(s.toString());
            } catch (Exception e) {
                // Non-numeric or out-of-int-range text clears the field and leaves usePoints at 0,
                // which the next check then treats as zero input.
                inputText.setText("");
            }
            
            // 输入 0 或 0以下
            if (usePoints <= 0) {
                inputText.setText("");
                usePoints = 0;
                
            } else {
                // Money for the typed points, used only to compare against the order money; it is
                // recomputed after clamping.
                equalMoney = StringUtils.doubleFormat(usePoints * Constant.POINTS_RATE_MONEY);
                
                // Example: with 500 points owned, typing 800 whose money stays within the order
                // money resets the field to 500 and uses 500; with no balance the field is
                // cleared. Typed values within both limits match no branch and pass through
                // unchanged.
                if (usePoints > totalPoints && equalMoney <= orderModel.getOrderMoney()) {
                    // 输入抵用积分 > 总积分 且 应付金额 >= 抵用金额
                    
                    if (totalPoints > 0) {
                        inputText.setText(String.valueOf(totalPoints));
                        inputText.setSelection(String.valueOf(totalPoints).length());
                    } else {
                        inputText.setText("");
                    }
                    
                    usePoints = totalPoints;
                    
                } else if (usePoints > totalPoints && equalMoney > orderModel.getOrderMoney()) {
                    // 输入抵用积分 > 总积分 且 应付金额 < 抵用金额
                    usePoints = (int) (orderModel.getOrderMoney() / Constant.POINTS_RATE_MONEY);
                    
                    // The cast truncates to the most whole points the order money can absorb; that
                    // count can still exceed the balance, hence this cap.
                    if (usePoints > totalPoints) {
                        usePoints = totalPoints;
                    }
                    
                    inputText.setText(String.valueOf(usePoints));
                    inputText.setSelection(String.valueOf(usePoints).length());
                    
                } else if (usePoints <= totalPoints && equalMoney > orderModel.getOrderMoney()) {
                    //  输入抵用积分 <= 总积分 且 应付金额 < 抵用金额
                    usePoints = (int) (orderModel.getOrderMoney() / Constant.POINTS_RATE_MONEY);
                    
                    // Example: with 500 owned, typing 400 when the order money covers only 300
                    // points' worth sets the field and usePoints to 300.
                    if (usePoints > totalPoints) {
                        usePoints = totalPoints;
                    }
                    
                    inputText.setText(String.valueOf(usePoints));
                    inputText.setSelection(String.valueOf(usePoints).length());
                    
                }
            }
        }
        
        // Runs on every path, including blank input, so the order's used points and the returned
        // amount always match the final, clamped count.
        equalMoney = StringUtils.doubleFormat(usePoints * Constant.POINTS_RATE_MONEY);
        orderModel.setUsedPoints(usePoints);
        
		return equalMoney;
	}
    
}
