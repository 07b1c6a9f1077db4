// Stand-in for DecoView 1.x's com.hookedonplay.decoviewlib.events.DecoEvent (library not served by
// any reachable registry): a request to move one series to a new position, after a delay and over
// a duration.
package com.hookedonplay.decoviewlib.events;

public final class DecoEvent {

    private final float endPosition;
    private final int index;
    private final long delay;
    private final long duration;

    private DecoEvent(Builder builder) {
        endPosition = builder.endPosition;
        index = builder.index;
        delay = builder.delay;
        duration = builder.duration;
    }

    public float getEndPosition() {
        return endPosition;
    }

    public int getIndex() {
        return index;
    }

    public long getDelay() {
        return delay;
    }

    public long getDuration() {
        return duration;
    }

    public static final class Builder {

        private final float endPosition;
        private int index = 0;
        private long delay = 0L;
        private long duration = 0L;

        public Builder(float endPosition) {
            this.endPosition = endPosition;
        }

        /** The series to move, as returned by DecoView.addSeries; the first series by default. */
        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        public Builder setDelay(long delayMillis) {
            delay = delayMillis;
            return this;
        }

        /** 0 (the default) moves the series at once. */
        public Builder setDuration(long durationMillis) {
            duration = durationMillis;
            return this;
        }

        public DecoEvent build() {
            return new DecoEvent(this);
        }
    }
}
