package com.solravo.utils;

import java.util.Random;

/**
 * 随机数工具类
 */
public class RandomUtils {

    private static final Random random = new Random();

    /**
     * 随机值
     *
     * @param value         值
     * @param fluctuateRate 波动范围
     * @return 随机值后结果
     */
    public static double randomDouble(double value, double fluctuateRate) {
        // Even draws make the offset negative, with 5 of 10 outcomes. The result stays within
        // value ± 0.99×fluctuateRate. For example, 100 with rate 5 and draw 40 gives 98 or 102.
        boolean zero = random.nextInt(10) % 2 == 0;
        int intValue = random.nextInt(100);
        return value + (intValue * fluctuateRate) / 100 * (zero ? -1 : 1);
    }


}
