/*
 * Checks getReturnMessage on three kinds of code: a known one maps to its fixed message, an
 * unknown number is placed inside a generic message, and a non-numeric code gets the fallback
 * message.
 */
package com.pritatix.sdk;

import static org.junit.Assert.assertEquals;

import com.pritatix.sdk.bean.HttpReturnBean;

import org.junit.Test;

public class HttpReturnBeanTest {
    @Test
    public void returnMessageOfKnownUnknownAndNonNumericCodes() {
        assertEquals("密码错误", HttpReturnBean.getReturnMessage("4"));
        assertEquals("出现异常(42)，请尝试联系客服", HttpReturnBean.getReturnMessage("42"));
        assertEquals("快速注册失败", HttpReturnBean.getReturnMessage("abc"));
    }
}
