/*
 * Produces random integers from java.util.Random. The constructor also derives seed, mulA and mulB
 * from the clock and free memory.
 */
import java.util.Random;

public final class RandomSource {
    public int seed = 0;
    public int mulA;
    public int mulB;
    private Random rng;

    private void reseed() {
        this.seed += (int) System.currentTimeMillis();
        this.seed += (int) Runtime.getRuntime().freeMemory();
        if (this.seed < 0) {
            this.seed = -this.seed;
        }
        this.seed %= 512;
        this.mulA = ((this.seed * 7) % 256) * 4 + 1;
        this.mulB = ((this.mulA * 9) % 256) * 2 + 1;
        this.seed = (this.seed * this.mulA + this.mulB) % 256;
    }

    public RandomSource() {
        this.seed += (int) System.currentTimeMillis();
        this.seed += (int) Runtime.getRuntime().freeMemory();
        if (this.seed < 0) {
            this.seed = -this.seed;
        }
        this.rng = new Random();
        reseed();
    }

    public final int nextRange(int min, int max) {
        // Both ends are included: for (0, 6) the remainder lies in -6 to 6 and abs maps it to 0 to
        // 6.
        return min + Math.abs(this.rng.nextInt() % (max - min + 1));
    }
}
