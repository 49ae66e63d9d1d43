/*
 * Finds a Matrix's rotation in degrees, from 0 up to but not including 360, from where it maps the
 * segment from (0,0) to (0,1).
 */
package com.lw.a59wrong_t.utils;

import android.graphics.Matrix;

public class MatrixUtils {

    public static float getDegree(Matrix matrix) {
        if (matrix == null) return 0;

        float[] orignalP = new float[]{
                0, 0, 0, 1
        };
        float[] nowP = new float[orignalP.length];
        matrix.mapPoints(nowP, orignalP);
        float y = nowP[3] - nowP[1];
        float x = nowP[2] - nowP[0];
        return getDegree(x, y);
    }

    public static float getDegree(float dx, float dy) {
        float sinB = (float) (dy / Math.sqrt(dx * dx + dy * dy));
        float degree = (float) Math.toDegrees(Math.asin(sinB));
        if (dx < 0) {
            degree = 180 - degree;
        }
        float with90 = 90;
        // Subtracting 90 makes the identity matrix give 0. A 90° rotation maps (0,1) to (-1,0):
        // asin(0) is 0, the negative dx mirrors it to 180, and the result is 90.
        return (360 + degree - with90) % 360;
    }


}
