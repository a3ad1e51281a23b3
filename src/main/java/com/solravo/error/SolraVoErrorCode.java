/*
 * Maps the app's integer error codes to user-facing text, toasts, and exception messages.
 * errorString is the central lookup that the other helpers delegate to or mirror. Most codes
 * resolve to string resources through Rstring and the application context. A few return hard-coded
 * Chinese literals. SUCCESS and EMPTY_DESCRIBE_ERROR resolve to an empty string. Undefined codes
 * fall back to either an empty string or an "ErrorCode:n" tag, chosen by the caller.
 */
package com.solravo.error;

import base.Rstring;

import blankj.utilcode.util.ToastUtils;
import blankj.utilcode.util.Utils;

public class SolraVoErrorCode {

    //通用错误码
    public static final int SUCCESS = 0;
    /**
     * Shares the empty-string mapping with SUCCESS, so a result carrying this code shows no text
     * unless it has its own describe message.
     */
    public static final int EMPTY_DESCRIBE_ERROR = 1;

    /**
     * Codes 2200 to 2249 form one contiguous block, and each has its own case in errorString. A
     * new constant without a matching case silently falls through to the default branch.
     */
    public static final int NO_CURRENT_PROJECT = 2200;
    public static final int CURRENT_PROJECT_CONTAINS_NO_JOB = 2201;
    public static final int NO_CURRENT_JOB = 2202;
    public static final int NO_FOUND_ROAD_BY_ID = 2203;
    public static final int ROAD_RECORD_CONVERT_2_ROAD_FAILURE = 2204;
    public static final int NO_FOUND_PROJECT_BY_ID = 2205;
    public static final int NO_FOUND_COORDINATOR_SYSTEM_BY_ID = 2206;
    public static final int NO_FOUND_ROAD_ID = 2207;
    public static final int NO_FOUND_ROAD_JSON = 2208;
    public static final int GENERATOR_COLLECT_MARK_FAILURE = 2209;
    public static final int CURRENT_LOGIN_USER_IS_NULL = 2210;
    public static final int FORCE_USER_STATIC_METHOD_START_ACTIVITY = 2211;
    public static final int BREAK_CHAIN_K_MUST_BIGGER_THAN_LAST = 2212;
    public static final int BREAK_CHAIN_K_MUST_SMALLER_THAN_NEXT = 2213;
    public static final int THIS_K_MUST_BIGGER_THAN_LAST_ONE = 2214;
    public static final int THIS_K_MUST_SMALLER_THAN_NEXT_ONE = 2215;
    public static final int K_CAN_NOT_OVERLAP = 2216;
    public static final int ONE_SIDE_JUST_ONLY_HAVE_ONE_MAIN_PLATE = 2217;
    public static final int INSERT_POSITION_INVALID = 2218;
    public static final int HILL_SLOPE_N_CANNOT_LESS_THAN_0_0001 = 2219;
    public static final int PLEASE_CLEAR_DXF_ELEMENTS_FIRST = 2220;
    public static final int EXIST_THE_SAME_NAME_SECTION = 2221;
    public static final int PARAMETER_ILLEGAL = 2222;
    public static final int FIND_TCS_ERROR = 2223;
    public static final int FIND_SCS_ERROR = 2224;
    public static final int LENGTH_CANNOT_GREATER_THAN_DIAMETER = 2225;
    public static final int BEGIN_POINT_HAS_BEEN_CREATED = 2226;
    public static final int PLEASE_CREATE_BEGIN_POINT_FIRST = 2227;
    public static final int END_POINT_HAS_BEEN_CREATED = 2228;
    public static final int END_K_HAVE_TO_BIGGER_THAN_BEGIN_K = 2229;
    public static final int K_CANNOT_EMPTY = 2230;
    public static final int ANGLE_D_MUST_BETWEEN_0_360 = 2231;
    public static final int ANGLE_M_MUST_BETWEEN_0_60 = 2232;
    public static final int ANGLE_S_MUST_BETWEEN_0_60 = 2233;
    public static final int RADIUS_CAN_NOT_EQUAL_0 = 2234;
    public static final int LS1_CANNOT_BE_0_WHEN_A1_NOT_EMPTY = 2235;
    public static final int A1_CANNOT_BE_0_WHEN_LS1_NOT_EMPTY = 2236;
    public static final int LS1_IS_OVATE = 2237;
    public static final int LS2_CANNOT_BE_0_WHEN_A2_NOT_EMPTY = 2238;
    public static final int A2_CANNOT_BE_0_WHEN_LS2_NOT_EMPTY = 2239;
    public static final int TWO_RADIUS_CAN_NOT_EQUAL = 2240;
    public static final int LS3_CANNOT_BE_0_WHEN_A3_NOT_EMPTY = 2241;
    public static final int A3_CANNOT_BE_0_WHEN_LS3_NOT_EMPTY = 2242;
    public static final int CAN_NOT_EQUAL_0 = 2243;
    public static final int END_RADIUS_CAN_NOT_EQUAL_BEGIN_RADIUS = 2244;
    public static final int SPLIT_XJD_FAILURE = 2245;
    public static final int SPLIT_JD_FIVE_FAILURE = 2246;
    public static final int K_IS_IN_SHORT_BREAK_CHAIN_ILLEGAL = 2247;
    public static final int BEGIN_END_SECTION_ELEMENTS_SIZE_OR_TYPE_IS_NOT_MATCH = 2248;
    public static final int GRADIENT_TYPE_REQUIRES_TWO_DIFFERENT_SECTIONS_TO_MATCH = 2249;


    /**
     * Passes needEmpty as false, so an unmapped code such as 9999 still shows "ErrorCode:9999"
     * instead of an empty toast.
     */
    public static void toast(int errorCode) {
        ToastUtils.showShort(errorString(errorCode, false));
    }

    /**
     * Never returns normally. The exception message holds only the numeric tag from
     * exceptionString, not the localized text, so handlers must map the code back themselves if
     * they need readable text.
     */
    public static void throwRuntimeException(int errorCode) {
        throw new RuntimeException(exceptionString(errorCode));
    }

    /**
     * Uses the same format as the default branch of errorString, so both produce identical strings
     * for any unmapped code.
     */
    public static String exceptionString(int errorCode) {
        return "ErrorCode:" + errorCode;
    }

    /**
     * needEmpty only matters for codes without a case. True makes them return an empty string,
     * false makes them return the "ErrorCode:n" tag. Mapped codes return their text either way.
     */
    public static String errorString(int errorCode, boolean needEmpty) {

        // Resource-backed cases look up the string on every call from the application returned by
        // Utils.getApp. The text therefore follows the app's current resources and locale, and the
        // application must already be available when this runs.
        switch (errorCode) {
            // The three angle checks (2231 to 2233) each have their own message, so a caller
            // validating degrees, minutes and seconds can report which part is out of range.
            case SolraVoErrorCode.ANGLE_D_MUST_BETWEEN_0_360:
                return Utils.getApp().getString(Rstring.angle_d_must_between_0_360());
            case SolraVoErrorCode.ANGLE_M_MUST_BETWEEN_0_60:
                return Utils.getApp().getString(Rstring.angle_m_must_between_0_60());
            case SolraVoErrorCode.ANGLE_S_MUST_BETWEEN_0_60:
                return Utils.getApp().getString(Rstring.angle_s_must_between_0_60());
            case SolraVoErrorCode.RADIUS_CAN_NOT_EQUAL_0:
                return Utils.getApp().getString(Rstring.radius_can_not_equal_0());
            case SolraVoErrorCode.LS1_CANNOT_BE_0_WHEN_A1_NOT_EMPTY:
                return Utils.getApp().getString(Rstring.ls1_cannot_be_0_when_A1_not_empty());
            case SolraVoErrorCode.A1_CANNOT_BE_0_WHEN_LS1_NOT_EMPTY:
                return Utils.getApp().getString(Rstring.A1_cannot_be_0_when_ls1_not_empty());
            case SolraVoErrorCode.LS1_IS_OVATE:
                return Utils.getApp().getString(Rstring.ls1_is_ovate());
            case SolraVoErrorCode.LS2_CANNOT_BE_0_WHEN_A2_NOT_EMPTY:
                return Utils.getApp().getString(Rstring.ls2_cannot_be_0_when_A2_not_empty());
            case SolraVoErrorCode.A2_CANNOT_BE_0_WHEN_LS2_NOT_EMPTY:
                return Utils.getApp().getString(Rstring.A2_cannot_be_0_when_ls2_not_empty());
            case SolraVoErrorCode.TWO_RADIUS_CAN_NOT_EQUAL:
                return Utils.getApp().getString(Rstring.two_radius_can_not_equal());
            case SolraVoErrorCode.LS3_CANNOT_BE_0_WHEN_A3_NOT_EMPTY:
                return Utils.getApp().getString(Rstring.ls3_cannot_be_0_when_A3_not_empty());
            case SolraVoErrorCode.A3_CANNOT_BE_0_WHEN_LS3_NOT_EMPTY:
                return Utils.getApp().getString(Rstring.A3_cannot_be_0_when_ls3_not_empty());
            case SolraVoErrorCode.CAN_NOT_EQUAL_0:
                return Utils.getApp().getString(Rstring.can_not_equal_0());
            case SolraVoErrorCode.END_RADIUS_CAN_NOT_EQUAL_BEGIN_RADIUS:
                return Utils.getApp().getString(Rstring.end_radius_can_not_equal_begin_radius());
            case SolraVoErrorCode.BEGIN_POINT_HAS_BEEN_CREATED:
                return Utils.getApp().getString(Rstring.begin_point_has_been_created());
            case SolraVoErrorCode.PLEASE_CREATE_BEGIN_POINT_FIRST:
                return Utils.getApp().getString(Rstring.please_create_begin_point_first());
            case SolraVoErrorCode.END_POINT_HAS_BEEN_CREATED:
                return Utils.getApp().getString(Rstring.end_point_has_been_created());
            case SolraVoErrorCode.END_K_HAVE_TO_BIGGER_THAN_BEGIN_K:
                return Utils.getApp().getString(Rstring.end_k_have_to_bigger_than_begin_k());
            case SolraVoErrorCode.K_CANNOT_EMPTY:
                return Utils.getApp().getString(Rstring.k_cannot_empty());
            case SolraVoErrorCode.PARAMETER_ILLEGAL:
                return Utils.getApp().getString(Rstring.parameter_illegal());
            case SolraVoErrorCode.FIND_TCS_ERROR:
                return Utils.getApp().getString(Rstring.find_tcs_error());
            case SolraVoErrorCode.FIND_SCS_ERROR:
                return Utils.getApp().getString(Rstring.find_scs_error());
            // Both codes map to the empty string. SolraVoResult.toast skips empty text, so success
            // results with no message show nothing.
            case SUCCESS:
            case EMPTY_DESCRIBE_ERROR:
                return "";
            // Codes 2200 to 2211 return fixed Chinese literals instead of resources. Their text
            // does not change with the app locale, and editing them means editing this method.
            case NO_CURRENT_PROJECT:
                return "没有找到对应的当前项目";
            case CURRENT_PROJECT_CONTAINS_NO_JOB:
                return "当前项目中没有找到作业";
            case NO_CURRENT_JOB:
                return "没有找到当前项目的当前作业配置项";
            case NO_FOUND_ROAD_BY_ID:
                return "没有根据roadId找到对应数据";
            case ROAD_RECORD_CONVERT_2_ROAD_FAILURE:
                return "根据roadRecord生成road实例失败";
            case NO_FOUND_PROJECT_BY_ID:
                return "没有根据projectId找到projectRecord";
            case NO_FOUND_COORDINATOR_SYSTEM_BY_ID:
                return "没有根据coordinatorSystemId找到CoordinatorRecord";
            case NO_FOUND_ROAD_ID:
                return "需要roadId参数";
            case NO_FOUND_ROAD_JSON:
                return "需要roadJson参数";
            case GENERATOR_COLLECT_MARK_FAILURE:
                return "收集标识文件创建失败";
            case CURRENT_LOGIN_USER_IS_NULL:
                return "当前登录用户信息为空";
            case FORCE_USER_STATIC_METHOD_START_ACTIVITY:
                return "强制使用对应的静态方法startActivity";
            // From here on the cases return to resource lookups, covering the ordering, overlap
            // and section checks numbered 2212 onward.
            case BREAK_CHAIN_K_MUST_BIGGER_THAN_LAST:
                return Utils.getApp().getString(Rstring.break_chain_k_must_bigger_than_last());
            case BREAK_CHAIN_K_MUST_SMALLER_THAN_NEXT:
                return Utils.getApp().getString(Rstring.break_chain_k_must_smaller_than_next());
            case THIS_K_MUST_BIGGER_THAN_LAST_ONE:
                return Utils.getApp().getString(Rstring.this_k_must_bigger_than_last_one());
            case THIS_K_MUST_SMALLER_THAN_NEXT_ONE:
                return Utils.getApp().getString(Rstring.this_k_must_smaller_than_next_one());
            case K_CAN_NOT_OVERLAP:
                return Utils.getApp().getString(Rstring.k_can_not_overlap());
            case ONE_SIDE_JUST_ONLY_HAVE_ONE_MAIN_PLATE:
                return Utils.getApp().getString(Rstring.one_side_just_only_have_one_main_plate());
            case INSERT_POSITION_INVALID:
                return Utils.getApp().getString(Rstring.insert_position_invalid());
            case HILL_SLOPE_N_CANNOT_LESS_THAN_0_0001:
                return Utils.getApp().getString(Rstring.hill_slope_n_cannot_less_than_0_0001());
            case PLEASE_CLEAR_DXF_ELEMENTS_FIRST:
                return Utils.getApp().getString(Rstring.please_clear_dxf_elements_first());
            case EXIST_THE_SAME_NAME_SECTION:
                return Utils.getApp().getString(Rstring.exist_the_same_name_section());
            // The resource names differ in spelling from the constant names (splite versus SPLIT),
            // so search by the constant when tracing these messages.
            case SPLIT_XJD_FAILURE:
                return Utils.getApp().getString(Rstring.failure_to_splite_xjd());
            case SPLIT_JD_FIVE_FAILURE:
                return Utils.getApp().getString(Rstring.failure_to_splite_jd_five());
            case K_IS_IN_SHORT_BREAK_CHAIN_ILLEGAL:
                return Utils.getApp().getString(Rstring.k_is_in_short_break_chain_illegal());
            case BEGIN_END_SECTION_ELEMENTS_SIZE_OR_TYPE_IS_NOT_MATCH:
                return Utils.getApp().getString(Rstring.begin_end_section_elements_size_or_type_is_not_match());
            case GRADIENT_TYPE_REQUIRES_TWO_DIFFERENT_SECTIONS_TO_MATCH:
                return Utils.getApp().getString(Rstring.gradient_type_requires_two_different_sections_to_match());
            // Unlike its neighbours, 2225 uses a hard-coded literal and is placed out of numeric
            // order at the end of the switch.
            case LENGTH_CANNOT_GREATER_THAN_DIAMETER:
                return "坐标法新建圆弧时起终点长度不能大于直径";
            // Reached only for codes with no case above, for example codes from outside this class
            // or ones added without a case.
            default:
                if (needEmpty) {
                    return "";
                }
                // For example, errorString(9999, false) returns "ErrorCode:9999", which matches
                // exceptionString(9999).
                return "ErrorCode:" + errorCode;
        }
    }

}
