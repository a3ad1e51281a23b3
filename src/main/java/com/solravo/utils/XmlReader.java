/*
 * Reads one localized text block from an XML asset: isZh chooses the base file for a Chinese UI
 * language or its _en twin otherwise, and an XmlPullParser walks the events until the first start
 * tag with the wanted name, then returns the text of the event right after it. The privacy and
 * data-sync readers share readContentXml with the tag content; the agreement summary and user
 * agreement readers repeat the loop with summary and agreements. A missing tag, a missing asset or
 * a parse failure gives null.
 */
package com.solravo.utils;

import android.os.Build;
import android.util.Xml;

import blankj.utilcode.util.Utils;

import java.io.InputStream;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;

public class XmlReader {
    /**
     * 读取隐私政策xml里的内容
     */
    public static String readPrivacyPolicyXml() {
        // 读取内容
        return readContentXml("privacyPolicy");
    }

    /**
     * 读取数据同步政策xml里的内容
     */
    public static String readDataSyncPolicyXml() {
        // 读取内容
        return readContentXml("dataSyncPolicy");
    }

    /**
     * 读取xml里content标签的内容
     */
    private static String readContentXml(String fileName) {
        // 创建一个新的对象
        XmlPullParser xmlPullParser = Xml.newPullParser();

        // 输入流读取 xml 文件
        try (InputStream is = Utils.getApp().getAssets().open(fileName + (isZh() ? ".xml" : "_en.xml"))) {

            // 设置输入流和编码
            xmlPullParser.setInput(is, "UTF-8");

            // 获取当前事件的类型
            int eventType = xmlPullParser.getEventType();

            // 如果事件不等于文档结束事件则循环解析
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Only START_TAG events are inspected; every other event just advances the loop.
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tagName = xmlPullParser.getName();  // 获取标签的名字
                        if ("content".equals(tagName)) {
                            // The next event must be text; for an empty element it is END_TAG and
                            // getText gives null. Returning here still closes the stream through
                            // try-with-resources.
                            xmlPullParser.next();
                            return xmlPullParser.getText();
                        }
                        break;
                }
                // 刷新获得下一个事件类型
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            // A missing asset or malformed XML is printed and falls through to null.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 读取协议政策摘要xml里的内容
     */
    public static String readAgreementPolicySummaryXml() {
        // 创建一个新的对象
        XmlPullParser xmlPullParser = Xml.newPullParser();

        // 输入流读取 xml 文件
        try (InputStream is = Utils.getApp().getAssets().open(isZh() ? "agreement_policy_summary.xml" : "agreement_policy_summary_en.xml")) {

            // 设置输入流和编码
            xmlPullParser.setInput(is, "UTF-8");

            // 获取当前事件的类型
            int eventType = xmlPullParser.getEventType();

            // 如果事件不等于文档结束事件则循环解析
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tagName = xmlPullParser.getName();  // 获取标签的名字
                        // Same scan as readContentXml, looking for summary in
                        // agreement_policy_summary.xml or its _en variant.
                        if ("summary".equals(tagName)) {
                            xmlPullParser.next();
                            return  xmlPullParser.getText();
                        }
                        break;
                }
                // 刷新获得下一个事件类型
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 读取用户协议xml里的内容
     */
    public static String readUserAgreementXml() {
        // 创建一个新的对象
        XmlPullParser xmlPullParser = Xml.newPullParser();

        // 输入流读取 xml 文件
        try (InputStream is = Utils.getApp().getAssets().open(isZh() ? "userAgreement.xml" : "userAgreement_en.xml")) {

            // 设置输入流和编码
            xmlPullParser.setInput(is, "UTF-8");

            // 获取当前事件的类型
            int eventType = xmlPullParser.getEventType();

            // 如果事件不等于文档结束事件则循环解析
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tagName = xmlPullParser.getName();  // 获取标签的名字
                        // Only the first text event inside agreements is returned, that is, the
                        // text before any child tag.
                        if ("agreements".equals(tagName)) {
                            xmlPullParser.next();
                            return xmlPullParser.getText();
                        }
                        break;
                }
                // 刷新获得下一个事件类型
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 判断当前语言是否为中文
     */
    public static boolean isZh() {
        Locale locale;
        // From API 24 the primary language is the first entry of the configuration's LocaleList;
        // older versions expose a single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = Utils.getApp().getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = Utils.getApp().getResources().getConfiguration().locale;
        }
        // Only the language code is compared, so any Chinese region such as zh-TW picks the
        // Chinese files.
        return "zh".equals(locale.getLanguage());
    }
}
