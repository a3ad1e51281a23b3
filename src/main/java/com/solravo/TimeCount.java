/*
 * Hands out counters that return a long one greater on each call, starting from the current time
 * in milliseconds or from a given value.
 */
package com.solravo;

import java.util.Date;

public class TimeCount {

    /**
     * 时间计数器接口
     */
    public interface ITimeCounter{
        long time();
    }

    /**
     * 返回一个时间计数器
     * @return 时间计数器
     */
    public static ITimeCounter timeCounter(){
        return new ITimeCounter() {

            // 默认从当前时间开始
            long time = new Date().getTime();

            @Override
            public long time() {
                // Post-increment returns the current value and then advances it, so the first call
                // returns the start value.
                return time ++;
            }
        };
    }

    /**
     * 返回一个时间计数器，从指定的值开始
     * @return 时间计数器
     */
    public static ITimeCounter timeCounter(long tv){
        return new ITimeCounter() {

            long time = tv;

            @Override
            public long time() {
                return time ++;
            }
        };
    }

}
