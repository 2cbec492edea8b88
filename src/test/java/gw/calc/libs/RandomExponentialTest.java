/*
 * Draws 40000 samples from each generator after setParameters(3). Both must be non-negative, but
 * the test expects the von Neumann mean near 1 and the log mean near 3, and checks the log
 * method's tail.
 */
package gw.calc.libs;

import static org.junit.Assert.*;

import org.junit.Test;

public class RandomExponentialTest {

    @Test
    public void bothGeneratorsGiveTheExponentialDistribution() {
        RandomExponential r = new RandomExponential();
        r.setParameters(3);
        int n = 40000;
        double vonNeumann = 0, log = 0, logAboveMean = 0;
        for (int i = 0; i < n; i++) {
            float v = r.nextVonNeumann();
            float l = r.nextLog();
            assertTrue(v >= 0 && l >= 0);
            vonNeumann += v;
            log += l;
            logAboveMean += l > 3 ? 1 : 0;
        }
        assertEquals(1, vonNeumann / n, 0.03);
        assertEquals(3, log / n, 0.1);
        // An exponential variate exceeds its mean with probability 1/e.
        assertEquals(Math.exp(-1), logAboveMean / n, 0.01);
    }
}
