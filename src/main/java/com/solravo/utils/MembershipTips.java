/*
 * Shows a membership toast. When Utils.isTest is set, it shows a long diagnostic toast built from
 * SdkUtils values; otherwise it shows a short prompt to upgrade to premium membership.
 */
package com.solravo.utils;

import base.Rstring;

import blankj.utilcode.util.ToastUtils;
import blankj.utilcode.util.Utils;

public class MembershipTips {

    public static void showMembershipUpgradeTips() {
        if (Utils.isTest) {
            ToastUtils.showLong("iv:" + SdkUtils.isVipValidate() + " avt:" + SdkUtils.availableTime() + " iac:" + SdkUtils.isRegCodeValidate());
        } else {
            ToastUtils.showShort(Rstring.please_upgrade_to_a_premium_membership());
        }
    }
}
