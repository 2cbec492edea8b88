package gw.calc.libs;

import java.util.Random;

/**
 * Generates exponentially distributed random variates.
 */
public class RandomExponential {

    private float mean;
    /**
     * Shared by all instances; no seed is set.
     */
    private static Random gen = new Random();

    public RandomExponential() {

    }

    public void setParameters(float mean) {
        this.mean = mean;
    }

    /**
     * Returns a random variate using the algorithm developed by von Neumann.
     * The mean set by setParameters is not applied here.
     */
    public float nextVonNeumann() {
        // k counts rejected rounds and forms the integer part of the result.
        int k = 0;
        while (true) {
            int n = 1;
            float u0 = gen.nextFloat();
            float u = u0;
            float uPrev = Float.NaN;
            while (true) {
                uPrev = u;
                u = gen.nextFloat();
                // The run stops at the first value higher than the previous one; n is the length
                // of the falling run.
                if (u > uPrev) {
                    break;
                }
                n++;
            }
            // An odd n accepts u0 as the fraction. For example, with k = 2 and u0 = 0.3 the
            // result is 2.3.
            if ((n & 1) == 1) { // n is odd
                return u0 + k;
            } else {
                k++;
            }
        }
    }

    /**
     * Returns a random variate from the exponential distribution with the given
     * mean, using the Math class log() function.
     */
    public float nextLog() {
        float u = 0;
        // nextFloat can return 0, and log(0) is negative infinity, so 0 is drawn again.
        while (u == 0) {
            u = gen.nextFloat();
        }
        // Inverse transform, -mean * ln(u). For example, with mean 2 and u 0.5 the result is about
        // 1.386.
        return (float) (-mean * Math.log(u));
    }
}
