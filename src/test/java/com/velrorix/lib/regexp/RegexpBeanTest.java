/*
 * Runs RegexpBean values through RegexpUtils.regexpDate, one at a time and as a list, and checks
 * which rule keys accept which values. Robolectric supplies the application that regexpDate
 * receives as its Context.
 */
package com.velrorix.lib.regexp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Validation through RegexpUtils and raw/regexplist. Failing cases use toast=false: a failure
 * otherwise shows a toast through the application.
 */
@RunWith(RobolectricTestRunner.class)
public class RegexpBeanTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void phoneMustBeElevenDigitsStartingWithOne() {
        // Under shoujiH_11, an 11-digit number starting with 1 passes; ten digits or a leading 2
        // fail.
        assertTrue(RegexpUtils.regexpDate(context, new RegexpBean("手机号码", "13800138000", "shoujiH_11")));
        assertFalse(RegexpUtils.regexpDate(context, new RegexpBean("手机号码", "1380013800", "shoujiH_11", true, false)));
        assertFalse(RegexpUtils.regexpDate(context, new RegexpBean("手机号码", "23800138000", "shoujiH_11", true, false)));
    }

    @Test
    public void requiredFieldMustNotBeEmptyButOptionalMay() {
        // An empty value fails novoid. With the fourth argument false, an empty value passes
        // pwdreg, yet "ab" still fails it.
        assertFalse(RegexpUtils.regexpDate(context, new RegexpBean("验证码", "", "novoid", true, false)));
        assertTrue(RegexpUtils.regexpDate(context, new RegexpBean("验证码", "1234", "novoid")));
        assertTrue(RegexpUtils.regexpDate(context, new RegexpBean("密码", "", "pwdreg", false, false)));
        assertFalse(RegexpUtils.regexpDate(context, new RegexpBean("密码", "ab", "pwdreg", false, false)));
    }

    @Test
    public void listStopsAtTheFirstFailingRule() {
        // A list passes only when every bean passes. The second list fails on the space in "abc
        // 123", so only that bean needs its toast turned off.
        assertTrue(RegexpUtils.regexpDate(context, new ArrayList<>(Arrays.asList(
                new RegexpBean("手机号码", "13800138000", "shoujiH_11"),
                new RegexpBean("密码", "abc123", "loginPwd")))));
        assertFalse(RegexpUtils.regexpDate(context, new ArrayList<>(Arrays.asList(
                new RegexpBean("手机号码", "13800138000", "shoujiH_11"),
                new RegexpBean("密码", "abc 123", "loginPwd", true, false)))));
    }
}
