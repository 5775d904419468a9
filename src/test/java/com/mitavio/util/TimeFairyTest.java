/*
 * Checks that TimeFairy's sleep ends no sooner than its minimum time after construction and that
 * remainingMillis never goes below zero.
 */
package com.mitavio.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TimeFairyTest {

    @Test
    void sleepsOnlyForTheRestOfTheMinimumTime() throws Exception {
        long start = System.currentTimeMillis();
        TimeFairy fairy = new TimeFairy(400);
        Thread.sleep(150);
        fairy.sleepIfNecessary();
        long elapsed = System.currentTimeMillis() - start;
        // 150 ms had already passed, so the call sleeps about 250 more; 390 allows for clock
        // granularity and 900 bounds oversleeping.
        assertTrue(elapsed >= 390 && elapsed < 900, "elapsed " + elapsed);

        // The minimum has passed now, so a second call does not wait again.
        long t = System.currentTimeMillis();
        fairy.sleepIfNecessary();
        assertTrue(System.currentTimeMillis() - t < 100);
    }

    @Test
    void remainingTimeIsTheMinimumLessTheTimePassedAndNeverNegative() {
        long before = System.currentTimeMillis();
        TimeFairy fairy = new TimeFairy(1000L);
        long rest = fairy.remainingMillis(before + 300);
        // The upper bound allows for the time between reading before and constructing the
        // TimeFairy.
        assertTrue(rest >= 700 && rest <= 700 + (System.currentTimeMillis() - before), "rest " + rest);
        assertEquals(0, fairy.remainingMillis(before + 5000));
        // The no-argument constructor must use a minimum above 900 ms.
        assertTrue(new TimeFairy().remainingMillis(System.currentTimeMillis()) > 900);
    }
}
