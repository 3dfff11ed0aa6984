// Stand-in for the Qupai live SDK's MathUtil (served by no registry).
package com.duanqu.qupai.utils;

public class MathUtil {

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
