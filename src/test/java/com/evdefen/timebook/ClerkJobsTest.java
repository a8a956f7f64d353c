/*
 * Plain JUnit tests, run without Robolectric, of ClerkJobs' lookups by job name.
 */
package com.evdefen.timebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ClerkJobsTest {
    private final ClerkJobs clerkJobs = new ClerkJobs();

    @Test
    public void indexForJobMatchesExactNamesAndSharesIndexes() {
        // Names match exactly and case-sensitively: two different names share index 15, while a
        // lower-case name or an empty string gets 0.
        assertEquals("22", clerkJobs.indexForJob("25% KEY CLERK"));
        assertEquals("15", clerkJobs.indexForJob("25% YARD CTD CLERK"));
        assertEquals("15", clerkJobs.indexForJob("25% CTD CLERK"));
        assertEquals("52", clerkJobs.indexForJob("30% AUTOMATION CLERK"));
        assertEquals("0", clerkJobs.indexForJob("25% key clerk"));
        assertEquals("0", clerkJobs.indexForJob(""));
    }

    @Test
    public void is30PercentReadsTheFlagOfTheNamedJob() {
        assertTrue(clerkJobs.is30Percent("30% VESSEL PLANNER"));
        assertTrue(clerkJobs.is30Percent("JOINT CLERKS LRC DISPATCHER"));
        assertFalse(clerkJobs.is30Percent("25% KEY CLERK"));
        // A trailing space is enough to miss the match.
        assertFalse(clerkJobs.is30Percent("30% VESSEL PLANNER "));
    }

    @Test(expected = NullPointerException.class)
    public void aNullJobThrows() {
        clerkJobs.indexForJob(null);
    }
}
