/*
 * Copies the two entries it needs out of the map that payV2 returns.
 */
package com.raltalia.chat.ui.activity.alipay;

import java.util.Map;

/**
 * The map that Alipay's PayTask.payV2 returns: resultStatus ("9000" = paid) and result.
 */
public class AlipayResult {

    private String resultStatus;
    private String result;

    /**
     * rawResult must not be null. Absent keys leave the fields null, so compare with
     * "9000".equals(getResultStatus()).
     */
    public AlipayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
