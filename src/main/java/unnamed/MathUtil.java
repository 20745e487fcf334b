/*
 * Ints keep the whole part in the upper 16 bits and the fraction in the lower 16, so 1.0 is 65536.
 */
package unnamed;

/**
 * 16.16 fixed point arithmetic.
 */
public final class MathUtil {
    /** pi / 180 in 16.16. */
    public static final int DEGREES_TO_RADIANS = 1144;

    public static int toFixed(int x) {
        return x << 16;
    }

    public static int toInt(int x) {
        return x >> 16;
    }

    public static int mul(int a, int b) {
        // Multiplying in a long keeps the 32-bit product from overflowing before the shift: 2.0 *
        // 3.0 gives 393216, which is 6.0.
        return (int) (((long) a * b) >> 16);
    }

    /** Sine of an angle in 16.16 radians. */
    public static int sin(int a) {
        return (int) (Math.sin(a / 65536.0) * 65536);
    }

    public static int cos(int a) {
        return (int) (Math.cos(a / 65536.0) * 65536);
    }
}
