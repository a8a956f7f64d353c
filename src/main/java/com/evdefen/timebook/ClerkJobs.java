/*
 * A fixed table of clerk job names, each with an id string and a flag. Two methods look a job up
 * by its exact name: one returns its id and the other its flag.
 */
package com.evdefen.timebook;

public class ClerkJobs {
    /**
     * Each row is {id, name, flag}. Names are unique, but ids 15 and 17 each appear on two rows,
     * so an id does not map back to one name. The flag is "true" on every "30%" row and also on
     * row 45.
     */
    static final String[][] jobs =
            {{"1", "15% BASIC HATCH CLERK", "false"},
                    {"2", "15% BASIC HATCH WATCH", "false"},
                    {"3", "15% BASIC SPECIAL CARGO CLERK", "false"},
                    {"4", "15% BASIC SPOTTER", "false"},
                    {"5", "15% BASIC TRUCK DELIVERY", "false"},
                    {"6", "15% CAR RUNNER", "false"},
                    {"7", "15% CHIEF PALLETIZING CLERK", "false"},
                    {"8", "15% CHIEF COOPER", "false"},
                    {"9", "15% CHIEF TRUCK DELIVERY", "false"},
                    {"10", "15% COOPER", "false"},
                    {"11", "15% FLEX CHIEF TRUCK DELIVERY", "false"},
                    {"12", "15% LATE FLEX CHIEF TRUCK DELIVERY", "false"},
                    {"13", "15% SHIP RUNNER", "false"},
                    {"14", "15% SURVEYOR", "false"},
                    {"15", "25% YARD CTD CLERK", "false"},
                    {"15", "25% CTD CLERK", "false"},
                    {"16", "25% DST CLERK", "false"},
                    {"17", "25% FLEX YARD CTD CLERK", "false"},
                    {"17", "25% FLEX CTD CLERK", "false"},
                    {"18", "25% FLEX DST CLERK", "false"},
                    {"19", "25% FLEX MOD CLERK", "false"},
                    {"20", "25% FLEX TOWER CLERK", "false"},
                    {"21", "25% FLR RUNNER CLERK", "false"},
                    {"22", "25% KEY CLERK", "false"},
                    {"23", "25% MUST OPEN DOORS", "false"},
                    {"24", "25% SHIP RUNNER", "false"},
                    {"25", "25% TOWER CLERK", "false"},
                    {"26", "30% CHIEF SUPERVISOR", "true"},
                    {"27", "30% LOAD PLANNER", "true"},
                    {"28", "30% RAIL COORDINATOR", "true"},
                    {"29", "30% RAIL PLANNER", "true"},
                    {"30", "30% SUPER CARGO", "true"},
                    {"31", "30% TERMINAL CONTROL CENTER", "true"},
                    {"32", "30% VESSEL PLANNER", "true"},
                    {"33", "30% YARD PLANNER", "true"},
                    {"34", "30% FLEX CHIEF SUPERVISOR", "true"},
                    {"35", "30% FLEX LOAD PLANNER", "true"},
                    {"36", "30% FLEX RAIL COORDINATOR", "true"},
                    {"37", "30% FLEX RAIL PLANNER", "true"},
                    {"38", "30% FLEX SUPER CARGO", "true"},
                    {"39", "30% FLEX TCC", "true"},
                    {"40", "30% FLEX VESSEL PLANNER", "true"},
                    {"41", "30% FLEX YARD PLANNER", "true"},
                    {"42", "30% UNION BUSINESS", "true"},
                    {"43", "CLERK HOLIDAY", "false"},
                    {"44", "GENERAL SAFETY TRAINING(GST)", "false"},
                    {"45", "JOINT CLERKS LRC DISPATCHER", "true"},
                    {"46", "PMA TRAINING", "false"},
                    {"47", "VACATION", "false"},
                    {"48", "15% FLOOR RUNNER", "false"},
                    {"49", "CWOG", "false"},
                    {"50", "15% SURVEY CLERK", "false"},
                    {"51", "25% SURVEY CLERK", "false"},
                    {"52", "30% AUTOMATION CLERK", "true"}};

    /**
     * Scans rows in order for a case-sensitive exact name match; e.g. "30% LOAD PLANNER" gives
     * "27". An unknown name gives "0", which no row uses. A null job throws NullPointerException.
     */
    public String indexForJob(String job) {
        for (int i = 0; i < jobs.length; i++) {
            if (job.equals(jobs[i][1])) {
                return jobs[i][0];
            }
        }
        return "0";
    }

    /**
     * Stops at the first name match and returns that row's flag; e.g. "VACATION" gives false and
     * "30% UNION BUSINESS" gives true. An unknown name also gives false, so false alone does not
     * show the job exists.
     */
    public Boolean is30Percent(String job) {
        Boolean is30Percent = false;
        for (int i = 0; i < jobs.length; i++) {
            if (job.equals(jobs[i][1])) {
                if (jobs[i][2].equals("true")) {
                    is30Percent = true;
                }
                break;
            }
        }
        return is30Percent;
    }

}
