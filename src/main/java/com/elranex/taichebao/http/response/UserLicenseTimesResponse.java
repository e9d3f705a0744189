/*
 * Holds three download counters for the current user in a BaseResponse subclass: a daily total,
 * the number left and the number used. Each is a separate int that defaults to 0, and their sum is
 * not computed here.
 */
package com.elranex.taichebao.http.response;

/**
 * 查询当前用户的车证件照下载次数
 */
public class UserLicenseTimesResponse extends BaseResponse {
    private int dayTotalTimes;
    private int surplusTimes;
    private int usedTimes;

    public int getDayTotalTimes() {
        return dayTotalTimes;
    }

    public void setDayTotalTimes(int dayTotalTimes) {
        this.dayTotalTimes = dayTotalTimes;
    }

    public int getSurplusTimes() {
        return surplusTimes;
    }

    public void setSurplusTimes(int surplusTimes) {
        this.surplusTimes = surplusTimes;
    }

    public int getUsedTimes() {
        return usedTimes;
    }

    public void setUsedTimes(int usedTimes) {
        this.usedTimes = usedTimes;
    }
}
