/*
 * Keeps a smoothed rate of frame count per unit of time. Each update blends 80% of the old
 * estimate with 20% of the new reading, which is clamped to [0, 1/maxRate]. setMaxRate must be
 * called before update or reset, because both read bounds.
 */
package unnamed;

import android.util.Range;

public final class RateEstimator {
    public double estimate;
    public long lastTime;
    public long lastFrame;
    public Range<Double> bounds;

    public void setMaxRate(float maxRate) {
        ArgumentChecks.checkArgument(maxRate > 0.0F);
        this.bounds = Range.create(0.0, 1.0 / maxRate);
        this.reset();
    }

    public void update(long time, long frame) {
        ArgumentChecks.checkArgument(time != -9223372036854775807L); // unset
        ArgumentChecks.checkArgument(frame != -9223372036854775807L); // unset
        double instantRate;
        // With no previous sample, or with the same time twice, the reading is the upper bound.
        // For example, with bounds [0, 2], update(100, 10) keeps the estimate at 2, then
        // update(110, 12) reads 2/10 = 0.2, and the estimate becomes about 2*0.8 + 0.2*0.2 = 1.64.
        if ((this.lastTime != -9223372036854775807L) && this.lastFrame != -9223372036854775807L && time != this.lastTime) {
            instantRate = (double) (frame - this.lastFrame) / (double) (time - this.lastTime);
        } else {
            instantRate = this.bounds.getUpper();
        }
        instantRate = this.bounds.clamp(instantRate);
        double weight = 0.2f;
        this.estimate = this.estimate * 0.8f + instantRate * weight;
        this.lastTime = time;
        this.lastFrame = frame;
    }

    public void reset() {
        this.estimate = this.bounds.getUpper();
        this.lastTime = -9223372036854775807L;  // unset
        this.lastFrame = -9223372036854775807L;  // unset
    }
}
