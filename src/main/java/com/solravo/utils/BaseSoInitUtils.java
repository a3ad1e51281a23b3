/*
 * Turns the JSON result of base initialisation into a Result holding the error code and message,
 * and lists the known error codes. Result is an immutable value whose equals and hashCode cover
 * both code and content. convertFromInitResult returns null instead of throwing when the input
 * cannot be parsed.
 */
package com.solravo.utils;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Objects;

/**
 * 对应 base so 的工具类
 * BaseSoInitUtils#convertFromInitResult() 用于转化字符串
 */

public class BaseSoInitUtils {

    /**
     * 初始化结果
     */
    public static class Result {

        public Result(int code, @Nullable String content) {
            this.code = code;
            this.content = content;
        }

        /**
         * Content is null here, which differs from the empty string that convertFromInitResult
         * puts in when there is no errorMsg. So new Result(0) does not equal a parsed Result with
         * code 0 and content "".
         */
        public Result(int code) {
            this.code = code;
            this.content = null;
        }

        /**
         * 错误码，0为成功
         */
        public final int code;

        /**
         * 错误码为 0，则携带数据
         */
        public final @Nullable String content;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Comparing getClass means a subclass instance never equals a Result, even with the
            // same code and content.
            if (o == null || getClass() != o.getClass()) return false;
            Result result = (Result) o;
            return code == result.code && Objects.equals(content, result.content);
        }

        @Override
        public int hashCode() {
            return Objects.hash(code, content);
        }
    }

    /**
     * 初始化成功
     */
    public static final int INIT_RESULT_SUCCESS = 0;
    /**
     * HTTP 失败，也没有缓存
     */
    public static final int INIT_RESULT_HTTP_FAILURE_CACHE_FAILURE = 1;
    /**
     * HTTP 返回结果需要解密，且解密失败
     */
    public static final int INIT_RESULT_DECRYPT_HTTP_FAILURE = 2;
    /**
     * HTTP 返回结果需要解密 nonceStr，且解析失败
     */
    public static final int INIT_RESULT_DECRYPT_HTTP_NONCESTR_FAILURE = 3;
    /**
     * 需要更新
     */
    public static final int INIT_RESULT_NEED_UPGRADE_FAILURE = 4;
    /**
     * RTK Md5 密钥解密失败
     */
    public static final int INIT_RESULT_DECRYPT_RTK_MD5_FAILURE = 5;
    /**
     * TS Md5 密钥解密失败
     */
    public static final int INIT_RESULT_DECRYPT_TS_MD5_FAILURE = 6;
    /**
     * 解析 SDK 服务时间戳失败
     */
    public static final int INIT_RESULT_DECRYPT_SERVICE_TIMESTAMP = 7;

    /**
     * 转化初始化结果 JSON 中的错误码
     */
    public static @Nullable Result convertFromInitResult(String initResult) {
        try {
            // Any exception ends in the catch below, which returns null. Examples are malformed
            // JSON, a top level that is not an object, a missing errorCode (get then returns
            // null), or an errorCode that is not a number.
            JsonObject jsonObject = JsonParser.parseString(initResult).getAsJsonObject();
            int code = jsonObject.get("errorCode").getAsInt();
            String content = "";
            if (jsonObject.has("errorMsg")) {
                // If errorMsg cannot be read as a string, its exception also reaches the catch,
                // and the whole result becomes null, not just the message.
                content = jsonObject.get("errorMsg").getAsString();
            }
            return new Result(code, content);
        } catch (Exception exception) {
            return null;
        }
    }
}
