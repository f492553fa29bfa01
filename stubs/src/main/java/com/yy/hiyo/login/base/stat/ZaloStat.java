// Stand-in for the sign-in module's Zalo binding analytics (log only).
package com.yy.hiyo.login.base.stat;

import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

public final class ZaloStat {

    private static final String EVENT_ID = "zalo_bind_guide";

    private ZaloStat() {
    }

    public static void statZaloBindGuideShow() {
        report("show");
    }

    public static void statZaloBindGuideClick() {
        report("click");
    }

    public static void statZaloBindGuideSucess() {
        report("success");
    }

    private static void report(String functionId) {
        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId(EVENT_ID).put("function_id", functionId));
    }
}
