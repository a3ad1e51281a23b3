/*
 * Maps each of the library's string resource names to its integer id through a static method, so
 * callers name a string by a method call rather than by reading R.string themselves. Every method
 * does one thing: it reads the matching R.string field and returns it. It returns the id, not the
 * text, so the caller still resolves the id through Android's resources before showing anything.
 * The class keeps no state, and the private constructor together with final means it is only ever
 * used through its static methods.
 */
package base;

import cn.fenralio.surveyor.R;

/**
 * Resource ids of the library's strings, one method per name: Rstring.x() is R.string.x.
 */
public final class Rstring {
    /**
     * Private, so the class is never instantiated; every member is static.
     */
    private Rstring() {
    }

    /**
     * Methods run in alphabetical order of resource name, ignoring case, which is why A1_… comes
     * before angle_…; a new accessor goes in its alphabetical place.
     */
    public static int A1_cannot_be_0_when_ls1_not_empty() {
        // Each body reads exactly one field whose name equals the method name, so removing or
        // renaming the resource stops this line compiling and exposes every stale accessor at
        // build time.
        return R.string.A1_cannot_be_0_when_ls1_not_empty;
    }

    /**
     * The A1/A2/A3 accessors here and the ls1/ls2/ls3 accessors further down form matching
     * triples, one per index; keep both triples in step.
     */
    public static int A2_cannot_be_0_when_ls2_not_empty() {
        return R.string.A2_cannot_be_0_when_ls2_not_empty;
    }

    public static int A3_cannot_be_0_when_ls3_not_empty() {
        return R.string.A3_cannot_be_0_when_ls3_not_empty;
    }

    /**
     * The angle_d/angle_m/angle_s accessors sit together because they share a prefix, in the same
     * d, m, s order that dmsToRadian reads an angle.
     */
    public static int angle_d_must_between_0_360() {
        return R.string.angle_d_must_between_0_360;
    }

    public static int angle_m_must_between_0_60() {
        return R.string.angle_m_must_between_0_60;
    }

    public static int angle_s_must_between_0_60() {
        return R.string.angle_s_must_between_0_60;
    }

    public static int back_break() {
        return R.string.back_break;
    }

    public static int back_sight_h_cannot_be_empty() {
        return R.string.back_sight_h_cannot_be_empty;
    }

    public static int back_sight_reading_cannot_be_empty() {
        return R.string.back_sight_reading_cannot_be_empty;
    }

    public static int battery() {
        return R.string.battery;
    }

    public static int begin_end_section_elements_size_or_type_is_not_match() {
        return R.string.begin_end_section_elements_size_or_type_is_not_match;
    }

    public static int begin_point_has_been_created() {
        return R.string.begin_point_has_been_created;
    }

    public static int break_bounds() {
        return R.string.break_bounds;
    }

    public static int break_chain_k_must_bigger_than_last() {
        return R.string.break_chain_k_must_bigger_than_last;
    }

    public static int break_chain_k_must_smaller_than_next() {
        return R.string.break_chain_k_must_smaller_than_next;
    }

    public static int calculate_failed() {
        return R.string.calculate_failed;
    }

    /**
     * calculation_x/y/z here, measured_x/y/z and x/y/z_residual further down are three parallel
     * coordinate triples, each in x, y, z order.
     */
    public static int calculation_x() {
        return R.string.calculation_x;
    }

    public static int calculation_y() {
        return R.string.calculation_y;
    }

    public static int calculation_z() {
        return R.string.calculation_z;
    }

    public static int can_not_calc_when_manual() {
        return R.string.can_not_calc_when_manual;
    }

    public static int can_not_equal_0() {
        return R.string.can_not_equal_0;
    }

    public static int can_not_same_with_begin() {
        return R.string.can_not_same_with_begin;
    }

    public static int cannot_be_empty() {
        return R.string.cannot_be_empty;
    }

    public static int cannot_calculate_for_the_moment() {
        return R.string.cannot_calculate_for_the_moment;
    }

    public static int cannot_calculate_when_points_less_than_4() {
        return R.string.cannot_calculate_when_points_less_than_4;
    }

    public static int cannot_find_matching_tcs() {
        return R.string.cannot_find_matching_tcs;
    }

    public static int circle_curve() {
        return R.string.circle_curve;
    }

    public static int circle_fitting_failed() {
        return R.string.circle_fitting_failed;
    }

    public static int coefficient_of_loose_laying_cannot_equal_0() {
        return R.string.coefficient_of_loose_laying_cannot_equal_0;
    }

    public static int current_k() {
        return R.string.current_k;
    }

    public static int current_k_range() {
        return R.string.current_k_range;
    }

    public static int current_scs() {
        return R.string.current_scs;
    }

    public static int curve() {
        return R.string.curve;
    }

    public static int cut() {
        return R.string.cut;
    }

    /**
     * The method name copies the resource name exactly, even when it is a single letter, so it
     * returns R.string.d and nothing more.
     */
    public static int d() {
        return R.string.d;
    }

    public static int design_point() {
        return R.string.design_point;
    }

    public static int diff_age() {
        return R.string.diff_age;
    }

    public static int down() {
        return R.string.down;
    }

    public static int down_dig() {
        return R.string.down_dig;
    }

    /**
     * The four compass accessors east, north, south and west lie apart from each other only
     * because of the alphabetical order.
     */
    public static int east() {
        return R.string.east;
    }

    public static int ellipse_fit_points_cannot_be_less_than_five() {
        return R.string.ellipse_fit_points_cannot_be_less_than_five;
    }

    public static int end_k_have_to_bigger_than_begin_k() {
        return R.string.end_k_have_to_bigger_than_begin_k;
    }

    public static int end_point_has_been_created() {
        return R.string.end_point_has_been_created;
    }

    public static int end_point_residual() {
        return R.string.end_point_residual;
    }

    public static int end_radius_can_not_equal_begin_radius() {
        return R.string.end_radius_can_not_equal_begin_radius;
    }

    public static int exist_the_same_name_section() {
        return R.string.exist_the_same_name_section;
    }

    public static int failure_to_splite_jd_five() {
        return R.string.failure_to_splite_jd_five;
    }

    public static int failure_to_splite_xjd() {
        return R.string.failure_to_splite_xjd;
    }

    public static int fill() {
        return R.string.fill;
    }

    public static int fill_cut() {
        return R.string.fill_cut;
    }

    public static int find_scs_error() {
        return R.string.find_scs_error;
    }

    public static int find_tcs_error() {
        return R.string.find_tcs_error;
    }

    public static int foot_point() {
        return R.string.foot_point;
    }

    public static int gradient_type_requires_two_different_sections_to_match() {
        return R.string.gradient_type_requires_two_different_sections_to_match;
    }

    public static int height_difference() {
        return R.string.height_difference;
    }

    public static int hill_slope_n_cannot_less_than_0_0001() {
        return R.string.hill_slope_n_cannot_less_than_0_0001;
    }

    public static int hor_list_can_not_be_empty() {
        return R.string.hor_list_can_not_be_empty;
    }

    public static int in_trans_curve() {
        return R.string.in_trans_curve;
    }

    public static int included_angle_must_smaller_than_180() {
        return R.string.included_angle_must_smaller_than_180;
    }

    public static int included_angle_must_smaller_than_360() {
        return R.string.included_angle_must_smaller_than_360;
    }

    public static int input_can_not_empty() {
        return R.string.input_can_not_empty;
    }

    public static int input_illegal() {
        return R.string.input_illegal;
    }

    public static int insert_position_invalid() {
        return R.string.insert_position_invalid;
    }

    public static int jd_list_can_not_less_two_element() {
        return R.string.jd_list_can_not_less_two_element;
    }

    public static int jd_list_must_begin_with_begin_point() {
        return R.string.jd_list_must_begin_with_begin_point;
    }

    /**
     * As with d(), the name is the resource name as it stands; k() returns R.string.k.
     */
    public static int k() {
        return R.string.k;
    }

    /**
     * k2xyz_fail here and xy2k_fail near the end form a pair, one for each direction of
     * conversion.
     */
    public static int k2xyz_fail() {
        return R.string.k2xyz_fail;
    }

    public static int k_bigger() {
        return R.string.k_bigger;
    }

    public static int k_can_not_be_empty() {
        return R.string.k_can_not_be_empty;
    }

    public static int k_can_not_overlap() {
        return R.string.k_can_not_overlap;
    }

    public static int k_cannot_empty() {
        return R.string.k_cannot_empty;
    }

    public static int k_is_bigger_than_end() {
        return R.string.k_is_bigger_than_end;
    }

    public static int k_is_in_short_break_chain_illegal() {
        return R.string.k_is_in_short_break_chain_illegal;
    }

    public static int k_is_smaller_than_begin() {
        return R.string.k_is_smaller_than_begin;
    }

    public static int k_out_of_range() {
        return R.string.k_out_of_range;
    }

    public static int k_smaller() {
        return R.string.k_smaller;
    }

    public static int known_point_cannot_be_empty() {
        return R.string.known_point_cannot_be_empty;
    }

    /**
     * left, left_right, left_rotate and left_side_d each have counterparts further down (right,
     * right_rotate, right_side_d) that the alphabetical order separates.
     */
    public static int left() {
        return R.string.left;
    }

    public static int left_right() {
        return R.string.left_right;
    }

    public static int left_rotate() {
        return R.string.left_rotate;
    }

    public static int left_side_d() {
        return R.string.left_side_d;
    }

    public static int line() {
        return R.string.line;
    }

    public static int line_curve() {
        return R.string.line_curve;
    }

    /**
     * Counterparts of the A1/A2/A3 accessors near the top, with the indices matching.
     */
    public static int ls1_cannot_be_0_when_A1_not_empty() {
        return R.string.ls1_cannot_be_0_when_A1_not_empty;
    }

    public static int ls1_is_ovate() {
        return R.string.ls1_is_ovate;
    }

    public static int ls2_cannot_be_0_when_A2_not_empty() {
        return R.string.ls2_cannot_be_0_when_A2_not_empty;
    }

    public static int ls3_cannot_be_0_when_A3_not_empty() {
        return R.string.ls3_cannot_be_0_when_A3_not_empty;
    }

    public static int main_plate() {
        return R.string.main_plate;
    }

    public static int measured_point() {
        return R.string.measured_point;
    }

    public static int measured_x() {
        return R.string.measured_x;
    }

    public static int measured_y() {
        return R.string.measured_y;
    }

    public static int measured_z() {
        return R.string.measured_z;
    }

    public static int middle_d() {
        return R.string.middle_d;
    }

    /**
     * From here on the move_* accessors form one family and stay together because of their shared
     * prefix.
     */
    public static int move_away_circle_center() {
        return R.string.move_away_circle_center;
    }

    public static int move_back() {
        return R.string.move_back;
    }

    public static int move_d_inside() {
        return R.string.move_d_inside;
    }

    public static int move_d_left() {
        return R.string.move_d_left;
    }

    public static int move_d_outside() {
        return R.string.move_d_outside;
    }

    public static int move_d_right() {
        return R.string.move_d_right;
    }

    public static int move_fore() {
        return R.string.move_fore;
    }

    public static int move_k_bigger() {
        return R.string.move_k_bigger;
    }

    public static int move_k_smaller() {
        return R.string.move_k_smaller;
    }

    public static int move_left() {
        return R.string.move_left;
    }

    public static int move_right() {
        return R.string.move_right;
    }

    public static int move_to_circle_center() {
        return R.string.move_to_circle_center;
    }

    /**
     * A static method named name() is allowed and does not clash with anything in Object; it only
     * returns R.string.name.
     */
    public static int name() {
        return R.string.name;
    }

    public static int no_rotated() {
        return R.string.no_rotated;
    }

    public static int none() {
        return R.string.none;
    }

    public static int north() {
        return R.string.north;
    }

    public static int not_found_section() {
        return R.string.not_found_section;
    }

    public static int not_up_down() {
        return R.string.not_up_down;
    }

    public static int one_side_just_only_have_one_main_plate() {
        return R.string.one_side_just_only_have_one_main_plate;
    }

    public static int out_of_plate() {
        return R.string.out_of_plate;
    }

    public static int out_trans_curve() {
        return R.string.out_trans_curve;
    }

    public static int ovate_curve() {
        return R.string.ovate_curve;
    }

    public static int over_break() {
        return R.string.over_break;
    }

    public static int parameter_illegal() {
        return R.string.parameter_illegal;
    }

    public static int please_check_hor_para() {
        return R.string.please_check_hor_para;
    }

    public static int please_choose_at_least_one_scs() {
        return R.string.please_choose_at_least_one_scs;
    }

    public static int please_clear_dxf_elements_first() {
        return R.string.please_clear_dxf_elements_first;
    }

    public static int please_create_begin_point_first() {
        return R.string.please_create_begin_point_first;
    }

    public static int please_register_or_content_cannot_display_completely() {
        return R.string.please_register_or_content_cannot_display_completely;
    }

    public static int please_upgrade_to_a_premium_membership() {
        return R.string.please_upgrade_to_a_premium_membership;
    }

    public static int radius_can_not_equal_0() {
        return R.string.radius_can_not_equal_0;
    }

    public static int refer_rotate() {
        return R.string.refer_rotate;
    }

    public static int right() {
        return R.string.right;
    }

    public static int right_rotate() {
        return R.string.right_rotate;
    }

    public static int right_side_d() {
        return R.string.right_side_d;
    }

    public static int satellite() {
        return R.string.satellite;
    }

    public static int share_file() {
        return R.string.share_file;
    }

    public static int short_string_correct() {
        return R.string.short_string_correct;
    }

    public static int solid_soil() {
        return R.string.solid_soil;
    }

    public static int south() {
        return R.string.south;
    }

    public static int target_point() {
        return R.string.target_point;
    }

    public static int tbm_reference_front() {
        return R.string.tbm_reference_front;
    }

    public static int tbm_reference_rear() {
        return R.string.tbm_reference_rear;
    }

    /**
     * tcs_down, tcs_middle and tcs_up form a trio kept together by the tcs_ prefix.
     */
    public static int tcs_down() {
        return R.string.tcs_down;
    }

    public static int tcs_middle() {
        return R.string.tcs_middle;
    }

    public static int tcs_up() {
        return R.string.tcs_up;
    }

    public static int this_k_must_bigger_than_last_one() {
        return R.string.this_k_must_bigger_than_last_one;
    }

    public static int this_k_must_smaller_than_next_one() {
        return R.string.this_k_must_smaller_than_next_one;
    }

    public static int two_radius_can_not_equal() {
        return R.string.two_radius_can_not_equal;
    }

    public static int under_break() {
        return R.string.under_break;
    }

    public static int unregistered() {
        return R.string.unregistered;
    }

    /**
     * up, up_down and up_fill pair with down and down_dig earlier in the file.
     */
    public static int up() {
        return R.string.up;
    }

    public static int up_down() {
        return R.string.up_down;
    }

    public static int up_fill() {
        return R.string.up_fill;
    }

    /**
     * The ver_list_* accessors mirror the jd_list_* accessors above (can_not_less_two_element,
     * must_begin_with_begin_point).
     */
    public static int ver_list_can_not_empty() {
        return R.string.ver_list_can_not_empty;
    }

    public static int ver_list_can_not_less_two_element() {
        return R.string.ver_list_can_not_less_two_element;
    }

    public static int ver_list_must_begin_with_begin_point() {
        return R.string.ver_list_must_begin_with_begin_point;
    }

    public static int virtual_soil() {
        return R.string.virtual_soil;
    }

    public static int water_pipe_path_list_can_not_be_empty() {
        return R.string.water_pipe_path_list_can_not_be_empty;
    }

    public static int west() {
        return R.string.west;
    }

    public static int without() {
        return R.string.without;
    }

    /**
     * x_residual, y_residual and z_residual close the file in coordinate order, alongside
     * end_point_residual earlier on.
     */
    public static int x_residual() {
        return R.string.x_residual;
    }

    public static int xy2k_fail() {
        return R.string.xy2k_fail;
    }

    public static int y_residual() {
        return R.string.y_residual;
    }

    public static int z_residual() {
        return R.string.z_residual;
    }
}
