/*
 * Lists vehicle event and monitor-report kinds, each holding a fixed display label that getName
 * returns.
 */
package com.elranex.taichebao.http.response.beans;

public enum EventType {
    ReportMonitorEventType000("车辆状态异常"),
    ReportMonitorEventType001("车辆GPS异常"),
    ReportMonitorEventType002("车辆电瓶电压异常"),
    EVENT000("定时上传"),
    EVENT001("引擎点火"),
    EVENT002("引擎熄火"),
    EVENT003("停车未熄火"),
    EVENT004("停车未熄火结束"),
    EVENT005("异常少油"),
    EVENT006("加油"),
    EVENT007("急加速"),
    EVENT008("急刹车"),
    EVENT009("碰撞"),

    /**
     * The lone semicolon ends the constant list, so the trailing comma above is legal and new
     * constants can go before it.
     */
    ;

    private String name;

    EventType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
