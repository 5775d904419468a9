package com.mitavio.util;

/**
 * Keeps a piece of work from finishing faster than a minimum time: it notes when it was created,
 * and {@link #sleepIfNecessary()} sleeps only for whatever part of that time has not yet passed.
 * The UI uses it so a success message stays readable before a dialog closes.
 */
public class TimeFairy {

    /** Minimum time when none is given, in milliseconds. */
    public static final long DEFAULT_MILLIS = 1000L;

    private final long startTime;
    private final long minMillis;

    public TimeFairy() {
        this(DEFAULT_MILLIS);
    }

    public TimeFairy(long minMillis) {
        this.startTime = System.currentTimeMillis();
        this.minMillis = minMillis;
    }

    /**
     * Milliseconds still to wait at the given time: the minimum less the time passed since
     * creation, never below zero.
     */
    long remainingMillis(long now) {
        return Math.max(0L, minMillis - (now - startTime));
    }

    /**
     * Sleeps until the minimum time since creation has passed; returns at once when it already has.
     */
    public void sleepIfNecessary() {
        long rest = remainingMillis(System.currentTimeMillis());
        if (rest > 0) {
            try {
                Thread.sleep(rest);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
