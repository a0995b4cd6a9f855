package com.dorridex.barman;

/**
 * Growing counter.
 * Each step adds the current rate, which then grows by 9%.
 */
public final class GrowingCounter
{
    /**
     * Starts at 0 until setRate is called, so grow() adds nothing before that.
     */
    private double rate;        // Current increment rate
    int base;                   // Base counter value
    int value;                  // Current value
    boolean enabled = true;     // Counter active state
    boolean ready;              // Animation ready to start

    /**
     * Creates a new growing counter.
     * @param initialRate Stored as the base value
     * @param initialValue Unused
     */
    public GrowingCounter(int initialRate, int initialValue)
    {
        // The first argument is stored in base, not rate, and the second is ignored.
        base = initialRate;
        value = 0;
        ready = true;
    }

    /** Sets the base increment rate for the counter */
    public final void setRate(int r)
    {
        rate = r;
    }

    /**
     * Increments the counter value with exponential acceleration.
     * Rate increases by ~9% each call to give a "filling" effect.
     */
    public final synchronized void grow()
    {
        // The double sum is truncated to int by the compound assignment. Example: rate 10 adds 10,
        // then 10.9, 11.88, so value goes 10, 20, 31.
        value += rate;
        rate *= 1.09;
    }
}
