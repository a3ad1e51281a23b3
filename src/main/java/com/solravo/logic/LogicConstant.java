/*
 * Integer codes choosing how PointStakingLogic expresses the horizontal move toward a staking
 * target.
 */
package com.solravo.logic;

public class LogicConstant {

    public static final int STAKING_MOVE_METHOD_K_D = 0;          // K, D方式
    public static final int STAKING_MOVE_METHOD_FORE_BACK = 1;   // 前后左右方式
    public static final int STAKING_MOVE_METHOD_DIRECTION = 2;      // 按东北天方向
}
