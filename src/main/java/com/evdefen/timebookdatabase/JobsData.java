/*
 * Keeps a table of jobs, each with a pay category and two default hour counts, and looks jobs up
 * by exact name. SCHEMA gives the table's column names and SQL types, and INITIAL_VALUES holds a
 * long set of starting rows in the same column order, without the ID. Each lookup method gets a
 * readable database from the inherited m_dbHelper, queries the jobs table where the job column
 * equals the given name, and reads at most the first row that comes back. The lookups report a
 * missing job in different ways: getJobCategory returns null and logs an error, the two hours
 * methods return 0, and getJobInfo returns an open cursor that may be empty. getTableName hands
 * the table name to the DatabaseAdapter base class.
 */
package com.evdefen.timebookdatabase;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Manages the list of jobs with their pay categories and default hours.
 */
public class JobsData extends DatabaseAdapter {
    /**
     * Tag for the error logged when getJobCategory finds no row for a job name.
     */
    private static final String TAG = JobsData.class.getSimpleName();
	/**
	 * Every query in this class reads this table, and getTableName returns the same name to the
	 * base class.
	 */
	public static final String TABLE_NAME = "jobs"; //Table name
    /**
     * Declared in SCHEMA as an autoincrement primary key. The INITIAL_VALUES rows have only four
     * entries and leave it out, so SQLite assigns the ID. Only getJobInfo returns it, because its
     * query selects all columns.
     */
    public static final String C_ID = "id"; //Row ID
    /**
     * The lookup key for all four query methods. It is compared with "=", so a match must be
     * exact: case and spaces count. For example, "DOCK BOSS" (category BOSS) and "DOCK BOSS " with
     * a trailing space (category BOSS (CAN)) are two different jobs.
     */
    public static final String C_JOB = "job";  //Name of job
    /**
     * Stored as free text with no check against a fixed list, so values such as "BASIC (CAN)" or
     * "BOSS_HEAD (CAN)", with spaces and parentheses, are kept and returned exactly as written.
     */
    public static final String C_CATEGORY = "category"; // the pay category for this job, eg CLERK_15 or CLERK_BASIC
    public static final String C_DEFAULT_HOURS = "default_hours";  //Default hours to apply to this job
    /**
     * A second hours value, read only by getDefaultJobHoursHoot. In the starting rows it usually
     * comes paired with the regular value, for example 10 and 7, 11 and 8, 8 and 5, or 8 and 6.5
     * for the rows with a "(CAN)" category.
     */
    public static final String C_DEFAULT_HOURS_HOOT = "default_hours_hoot"; //Default hours for the hoot shift

    /**
     * Pairs of column name and SQL type, listed in table column order. All four data columns are
     * "not null", so a row that leaves out the job, the category or either hours value breaks the
     * constraint. Getting a value back from the hours lookups depends on these columns being
     * declared real.
     */
    static final String[][] SCHEMA = {
            {C_ID, "integer primary key autoincrement"}, //This is the straight ID
            {C_JOB, "text not null"},
            {C_CATEGORY, "text not null"},
            {C_DEFAULT_HOURS, "real not null"},
            {C_DEFAULT_HOURS_HOOT, "real not null"}
    };

    /**
     * Each row holds four strings in the order job, category, default hours, hoot hours, which
     * matches the four non-ID columns of SCHEMA. Hours are written as text such as "10.5"; a real
     * column's type affinity in SQLite stores such text as the number. Some names repeat: "30%
     * SUPER CARGO" and "DOCKMAN" appear twice with the same values, while "DWD" appears once as
     * SKILL1 with 8 and 5 hours and once as SKILL3 with 10 and 7. The lookups below read only the
     * first row returned, and with no ORDER BY, SQLite decides which row that is.
     */
    static final String[][] INITIAL_VALUES = {
            {"", "NONE", "0", "0"},

            {"15% BASIC HATCH CLERK", "CLERK_15",   "10", "7"},
            {"15% BASIC HATCH WATCH", "CLERK_15",   "10", "7"},
            {"15% BASIC SPECIAL CARGO CLERK", "CLERK_15",   "10", "7"},
            {"15% BASIC SPOTTER", "CLERK_15",   "10", "7"},
            {"15% BASIC TRUCK DELIVERY", "CLERK_15",   "10", "7"},
            {"15% CAR RUNNER", "CLERK_15",   "10", "7"},
            {"15% CHIEF COOPER", "CLERK_15",   "10", "7"},
            {"15% CHIEF PALLETIZING CLERK", "CLERK_15", "10", "7"},
            {"15% CHIEF TRUCK DELIVERY", "CLERK_15",   "10", "7"},
            {"15% COOPER", "CLERK_15",   "10", "7"},
            {"15% FLEX CHIEF TRUCK DELIVERY", "CLERK_15",   "11", "8"},
            {"15% FLOOR RUNNER", "CLERK_15",   "10", "7"},
            {"15% HATCH CLERK", "CLERK_15",   "10", "7"},
            {"15% HATCH WATCH", "CLERK_15",   "10", "7"},
            {"15% SHIP RUNNER", "CLERK_15",   "10", "7"},
            {"15% SPOTTER", "CLERK_15",   "10", "7"},
            {"15% SURVEYOR", "CLERK_15",   "10", "7"},
            {"15% SURVEY CLERK", "CLERK_15",   "10", "7"},
            {"15% TRUCK DELIVERY", "CLERK_15",   "10", "7"},
            {"15% KEY CLERK", "CLERK_15",   "10", "7"},

            {"25% CTD CLERK",        "CLERK_25",    "10", "7"},
            {"25% DST CLERK",        "CLERK_25",    "10", "7"},
            {"25% FLEX CTD CLERK", "CLERK_25",   "11", "8"},
            {"25% FLEX DST CLERK", "CLERK_25",   "11", "8"},
            {"25% FLEX MOD CLERK", "CLERK_25",   "11", "8"},
            {"25% FLEX TOWER CLERK", "CLERK_25",   "11", "8"},
            {"25% FLEX YARD CTD CLERK", "CLERK_25", "11", "8"},
            {"25% FLR RUNNER CLERK", "CLERK_25",   "10", "7"},
            {"25% KEY CLERK",        "CLERK_25",   "10", "7"},
            {"25% MUST OPEN DOORS",  "CLERK_25",   "10", "7"},
            {"25% SHIP RUNNER",      "CLERK_25",   "10", "7"},
            {"25% SOUP CLERK",       "CLERK_25",   "10", "7"},
            {"25% SURVEY CLERK",     "CLERK_25",   "10", "7"},
            {"25% TOWER CLERK",      "CLERK_25",   "10", "7"},
            {"25% YARD CTD CLERK",   "CLERK_25",   "10", "7"},

            {"30% AUTOMATION CLERK", "CLERK_30", "10", "7"},
            {"30% CHIEF SUPERVISOR", "CLERK_30", "10", "7"},
            {"30% LOAD PLANNER", "CLERK_30", "10", "7"},
            {"30% FLEX CHIEF SUPERVISOR", "CLERK_30",   "11", "8"},
            {"30% FLEX LOAD PLANNER", "CLERK_30",   "11", "8"},
            {"30% FLEX RAIL COORDINATOR", "CLERK_30",   "11", "8"},
            {"30% FLEX RAIL PLANNER", "CLERK_30",   "11", "8"},
            {"30% FLEX SUPER CARGO", "CLERK_30",   "11", "8"},
            {"30% FLEX TCC", "CLERK_30",   "11", "8"},
            {"30% FLEX VESSEL PLANNER", "CLERK_30",   "11", "8"},
            {"30% FLEX YARD PLANNER", "CLERK_30",   "11", "8"},
            {"30% RAIL COORDINATOR", "CLERK_30",   "10", "7"},
            {"30% RAIL PLANNER", "CLERK_30",   "10", "7"},
            {"30% SUPER CARGO", "CLERK_30",   "10", "7"},
            {"30% SUPER CARGO", "CLERK_30",   "10", "7"},
            {"30% TERMINAL CONTROL CENTER", "CLERK_30", "10", "7"},
            {"30% VESSEL PLANNER", "CLERK_30", "10", "7"},
            {"30% YARD PLANNER", "CLERK_30", "10", "7"},
            {"30% UNION BUSINESS", "CLERK_30", "10", "7"},

            {"CWOG", "CLERK_25",  "10", "7"},
            {"GENERAL SAFETY TRAINING(GST)", "CLERK_30",  "10", "7"},
            {"JOINT CLERKS LRC DISPATCHER", "CLERK_30", "10", "7"},
            {"UNION BUSINESS", "CLERK_30", "10", "7"},

            {"AUTO DRIVER",               "BASIC",   "8", "5"},
            {"AUTOS",               "BASIC",   "8", "5"},
            {"AUTOS LASH",               "BASIC",   "8", "5"},
            {"BOARDMAN",            "BASIC",   "8", "5"},
            {"BOOM",                "BASIC",   "8", "5"},
            {"B/P",                 "SKILL1",   "8", "5"},
            {"BUGGY",               "SKILL1",   "8", "5"},
            {"BREAK BULK",          "BASIC",   "8", "5"},
            {"BULKLOADER OPERATOR", "SKILL2",   "8", "5"},
            {"BULK OPERATOR 1",     "SKILL1",   "8", "5"},
            {"BULK OPERATOR 2",     "SKILL2",   "8", "5"},
            {"BULLDOZER",           "SKILL1",   "8", "5"},
            {"BUS",                 "SKILL1",   "8", "5"},
            {"CARPENTER W/O TOOLS", "BASIC",   "8", "5"},
            {"CARPENTER W/ TOOLS",  "SKILL1",   "8", "5"},
            {"CASUAL HALL DISPATCH","SKILL2",   "8", "5"},
            {"CC",                  "SKILL1",   "8", "5"},
            {"CFS",                   "SKILL1",   "8", "5"},
            {"C/D",                 "BASIC",   "8", "5"},
            {"CLERK DISPATCHER",    "CLERK_30", "10", "7"},
            {"CLERK-DOCK", "CLERK_BASIC",    "8", "5"},
            {"CLERK-DOCK REG", "CLERK_15",    "10", "7"},
            {"CLERK HOLIDAY", "CLERK_BASIC",   "8", "5"},
            {"CLERK-SHIP", "CLERK_BASIC",     "8", "5"},
            {"CLERK-SHIP REG", "CLERK_15",     "10", "7"},
            {"CLERK VACATION 15%", "CLERK_15",  "8", "5"},
            {"CLERK VACATION 25%", "CLERK_25",  "8", "5"},
            {"CLERK VACATION 30%", "CLERK_30",  "8", "5"},
            {"CLERK VACATION BASIC", "CLERK_BASIC", "8", "5"},
            {"CL",                  "SKILL1",   "8", "5"},
            {"CLW",                  "SKILL1",   "8", "5"},
            {"COMBO HUSTLER TQ",    "SKILL2",   "9", "6"},
            {"COMBO LIFT/JITNEY",   "SKILL1",   "8", "5"},
            {"CONE MAN",            "BASIC",   "8", "5"},
            {"CPO",                 "SKILL1",   "8", "5"},
            {"CRANE-CONTAINER GANTRY",   "SKILL3",   "10", "7"},
            {"CRANE DRIVE ALL/BULK","SKILL3",   "10", "7"},
            {"CRANE DRIVE ALL",     "SKILL3",   "10", "7"},
            {"CRANE MOBILE",        "SKILL2",   "10", "7"},
            {"CRANE MONK",          "SKILL3",   "10", "7"},
            {"CRANE OPERATOR",      "SKILL3",   "10.5", "7"},
            {"CRANE RMG",           "SKILL3",   "10", "7"},
            {"CRANE-SHIPBOARD",     "SKILL2",   "8", "5"},
            {"CRANE-WHIRLEY",       "SKILL2",   "8", "5"},
            {"CY",                  "SKILL3",   "10", "7"},
            {"DOCK ALOFT",          "BASIC",   "8", "5"},
            {"DOCK ALOFT WEDGE",     "BASIC",     "8", "5"},
            {"DOCK AUTO LOT",       "BASIC",   "8", "5"},
            {"DOCK AUTO LOT VALET", "BASIC",     "8", "5"},
            {"DOCK MECH SWEEPER",   "SKILL1",    "8", "5"},
            {"DOCK BOSS",           "BOSS",    "10", "7"},
            {"DOCKMAN",             "BASIC",   "8", "5"},
            {"DOCKMAN",             "BASIC",   "8", "5"},
            {"DOCK SHOVEL",         "BASIC",   "8", "5"},
            {"DOCK SIGNAL",         "BASIC",   "8", "5"},
            {"DOCK SWEEPER",        "BASIC",   "8", "5"},
            {"DOZER",               "SKILL2",   "8", "5"},
            {"DROP",                "BASIC",   "8", "5"},
            {"DWD RAILS",            "SKILL2",     "8", "5"},
            {"DWD",                 "SKILL1",   "8", "5"},
            {"DWD",                 "SKILL3",   "10", "7"},
            {"EXCAVATOR",           "SKILL2",   "8", "5"},
            {"EXCUSED",             "NONE",   "0", "0"},
            {"EXTRA-STEVEDORE",     "BASIC",   "8", "5"},
            {"FLEX 15% KEY CLERK",  "CLERK_15", "11", "8"},
            {"FLEX 25% KEY CLERK",  "CLERK_25", "11", "8"},
            {"FLEX AUTO",           "BASIC",   "9", "6"},
            {"FLEX BOSS",           "BOSS",   "11", "8"},
            {"FLEX BREAK BULK",     "BASIC",     "9", "6"},
            {"FLEX BUS",            "SKILL1",   "9", "6"},
            {"FLEX CARPENTER W/ TOOLS", "SKILL1",   "9", "6"},
            {"FLEX CL",             "SKILL1",   "9", "6"},
            {"FLEX CLW",             "SKILL1",   "9", "6"},
            {"FLEX CRANE RMG",  "SKILL3",   "11", "8"},
            {"FLEX CY",             "SKILL3",   "11", "8"},
            {"FLEX DOCK ALOFT",     "BASIC",     "9", "6"},
            {"FLEX DOCK SIGNAL",    "BASIC",     "9", "6"},
            {"FLEX DOCK SWEEPER",   "BASIC",     "9", "6"},
            {"FLEX DROP",           "BASIC",     "9", "6"},
            {"FLEX GEAR",           "SKILL2",   "9", "6"},
            {"FLEX HAMMER HEAD",    "SKILL3",   "11", "8"},
            {"FLEX HATCH TENDER",           "SKILL1",   "9", "6"},
            {"FLEX HEAVY LIFT",     "SKILL2",   "9", "6"},
            {"FLEX KDA RAILS",            "SKILL1",   "9", "6"},
            {"FLEX KEY DOCK ALOFT", "SKILL1",   "9", "6"},
            {"FLEX KEY DOCK PLATFORM", "SKILL1",   "9", "6"},
            {"FLEX KEY HOLD",       "SKILL1",   "9", "6"},
            {"FLEX KEY HOLD II",    "SKILL2",   "9", "6"},
            {"FLEX LASH",           "BASIC",   "9", "6"},
            {"FLEX PORTER",             "BASIC",     "9", "6"},
            {"FLEX MECHANICAL SWEEPER", "SKILL1",  "9", "6"},
            {"FLEX STEADY CRANE RMG", "SKILL3",   "11", "8"},
            {"FLEX STEADY HAMMER HEAD", "SKILL3",   "11", "8"},
            {"FLEX STEADY HEAVY LIFT", "SKILL2",   "10", "7"},
            {"FLEX STEADY TRANS",   "SKILL3",   "11", "8"},
            {"FLEX STRAD",           "SKILL3",  "11", "8"},
            {"FLEX SWING",          "BASIC",   "9", "6"},
            {"FLEX SWING DRIVE",    "BASIC",   "9", "6"},
            {"FLEX TRANS",          "SKILL3",   "11", "8"},
            {"FLEX TRUCKER",            "BASIC",     "9", "6"},
            {"FLEX UTR",            "SKILL1",   "9", "6"},
            {"FLEX UTRS",           "SKILL1",   "9", "6"},
            {"FM-DOCK",             "BOSS",   "10", "7"},
            {"FM-GEARMAN",          "GEAR_FM_NC",   "8", "5"},
            {"FM-SHIP",             "BOSS",   "10", "7"},
            {"FOREMAN DISPATCHER",  "BOSS",   "10", "7"},
            {"FOREMAN HOLIDAY",     "BOSS",   "8", "5"},
            {"FOREMAN VACATION",    "BOSS",   "10", "7"},
            {"FRONTMAN",            "BASIC",   "8", "5"},
            {"GEAR LOCKER",              "SKILL2",   "8", "5"},
            {"GEARMAN",             "SKILL1",   "8", "5"},
            {"GEAR",                "SKILL2",   "8", "5"},
            {"GEAR LEADMAN - SPECIAL", "GEAR_LEADMAN_SPECIAL",   "8", "5"},
            {"GEAR LEADMAN/FOREMAN SC",  "GEAR_FM_SC",   "8", "5"},
            {"GEAR SPECIAL",        "GEAR_SPECIAL",   "8", "5"},
            {"GENERAL BOSS",        "BOSS",   "10", "7"},
            {"GRAIN CAR DOOR OPENER", "GRAIN_BARGEMAN", "8", "5"},
            {"GRAIN CASUAL", "GRAIN_CASUAL", "8", "5"},
            {"GRAIN ELECTRICIAN", "GRAIN_ELEC", "8", "5"},
            {"GRAIN GEN FOREMAN", "GRAIN_GENFMN", "8", "5"},
            {"GRAIN KEY BARGE", "GRAIN_BARGEMAN", "8", "5"},
            {"GRAIN KEY LOCI", "GRAIN_KEY_LOCI", "8", "5"},
            {"GRAIN KEY PAYLOADER", "GRAIN_KEY_PAYLOAD", "8", "5"},
            {"GRAIN KEY SWEEPER", "GRAIN_KEY_SWEEP", "8", "5"},
            {"GRAIN LEAD MILLWRIGHT", "GRAIN_GENFMN", "8", "5"},
            {"GRAIN LOAD OUT CONSOLE", "GRAIN_OILER", "8", "5"},
            {"GRAIN M/C", "GRAIN_GENFMN", "8", "5"},
            {"GRAIN MILLWRIGHT", "GRAIN_MILLWRIGHT", "8", "5"},
            {"GRAIN OILER", "GRAIN_OILER", "8", "5"},
            {"GRAIN RAIL CONSOLE", "GRAIN_GENFMN", "8", "5"},
            {"GRAIN SWITCHMAN", "GRAIN_MILLWRIGHT", "8", "5"},
            {"HAMMER HEAD",         "SKILL3",   "10", "7"},
            {"HATCH BOSS",          "BOSS",   "10", "7"},
            {"HATCH CLERK",         "CLERK_BASIC",   "8", "5"},
            {"HATCH DRIVER",        "SKILL1",   "8", "5"},
            {"HATCH TENDER",        "SKILL1",   "8", "5"},
            {"HEAVY LIFT",          "SKILL2",   "8", "5"},
            {"HOLD",                "BASIC",   "8", "5"},
            {"HOLDMAN",             "BASIC",   "8", "5"},
            {"HOUSE",               "BASIC",   "8", "5"},
            {"HOUSE ON RAIL",       "SKILL3",  "8", "5"},
            {"H/T",                 "SKILL2",   "8", "5"},
            {"H/T SK1",             "SKILL1",   "8", "5"},
            {"HUSTLER",             "SKILL1",   "8", "5"},
            {"JITNEY DRIVER",       "BASIC",   "8", "5"},
            {"KDA RAILS",                 "SKILL1",  "8", "5"},
            {"KEY DOCK ALOFT",      "SKILL1",   "8", "5"},
            {"KEY DOCK PLATFORM",   "SKILL1",   "8", "5"},
            {"KEY HOLD",            "SKILL1",   "8", "5"},
            {"KEY HOLD II",         "SKILL2",   "8", "5"},
            {"LASH",                "BASIC",   "8", "5"},
            {"LASH BOSS",           "BOSS",   "10", "7"},
            {"LASHER",              "BASIC",   "8", "5"},
            {"LIDS",                "BASIC",   "8", "5"},
            {"LIFT",                "SKILL1",   "8", "5"},
            {"LIFT TRUCK OPERATOR", "SKILL1",   "8", "5"},
            {"LINES",               "BASIC",   "2", "2"},
            {"LINES 2.5",           "BASIC",   "2.5","2.5"},
            {"LINESMAN",            "BASIC",   "8", "5"},
            {"LOCAL 29 DISPATCH",   "BASIC",    "8", "5"},
            {"LOG LOADER",          "SKILL2",   "8", "5"},
            {"LOKEY",               "SKILL2",   "8", "5"},
            {"L/S DISPATCHER 10%",  "LS_DISPATCHER_10", "8", "5"},
            {"L/S DISPATCHER",      "SKILL2",   "8", "5"},
            {"L/S HATCH BOSS",      "SKILL1",   "8", "5"},
            {"L/S HOLIDAY",         "BASIC",   "8", "5"},
            {"L/S VACATION BASIC",  "BASIC",   "8", "5"},
            {"L/S VACATION SKILL III", "SKILL3",   "8", "5"},
            {"L/S VACATION SKILL II", "SKILL2",   "8", "5"},
            {"L/S VACATION SKILL I","SKILL1",   "8", "5"},
            {"MECHANICAL SWEEPER",  "SKILL1",   "8", "5"},
            {"MECH APPRENTICE",     "BASIC",    "8", "5"},
            {"MECH JOURNEYMAN",     "MECH1",   "8", "5"},
            {"MECH JOURNEY W/ TOOLS",  "MECH2",   "8", "5"},
            {"MECH LEADMAN",        "MECH3",   "8", "5"},
            {"MECH LEADMAN W/ TOOLS", "MECH4",   "8", "5"},
            {"OTHER - BASIC",       "BASIC",   "8", "5"},
            {"OTHER - SKILL III",   "SKILL3",    "10", "7"},
            {"OTHER - SKILL II",    "SKILL2",    "8", "5"},
            {"OTHER - SKILL I",     "SKILL1",    "8", "5"},
            {"PAYLOADER OPERATOR",  "SKILL1",    "8", "5"},
            {"PAYLOADER OVER 15TONS",  "SKILL2",    "8", "5"},
            {"PAY LOADER",          "SKILL2",     "8", "5"},
            {"PIT",                 "BASIC",   "8", "5"},
            {"PMA TRAINING",        "BASIC",   "8", "5"},
            {"PORTER",              "BASIC",   "8", "5"},
            {"PORTER BOSS",         "BOSS",   "10", "7"},
            {"PV",                  "SKILL1",   "11", "8"},
            {"RAMP DRIVER",         "SKILL1",   "10", "7"},
            {"RAIL BOSS",           "BOSS",   "10", "7"},
            {"REACH STACKER",       "SKILL3",   "10", "7"},
            {"ROLLOVER",            "NONE",   "0", "0"},
            {"RORO",                "BASIC",   "8", "5"},
            {"SEARGEANT-AT-ARMS",   "BASIC",   "8", "5"},
            {"SHIP BOSS",           "BOSS",   "10", "7"},
            {"SHIP STEVEDORE",      "BASIC",   "8", "5"},
            {"SHOVELER",            "BASIC",   "8", "5"},
            {"SIDE PICK",           "SKILL3",   "10", "7"},
            {"SKILL HOLD",          "SKILL2",   "8", "5"},
            {"SK XMAN",             "SKILL1",   "8", "5"},
            {"SLINGMAN",            "BASIC",   "8", "5"},
            {"SPOTTER",             "SKILL1",   "8", "5"},
            {"SPOTTER(BASIC)",      "BASIC",   "8", "5"},
            {"STEADY CRANE RMG",    "SKILL3",   "10", "7"},
            {"STEADY DAYSIDE GUARANTEE", "GUARANTEE", "0", "0"},
            {"STEADY HAMMER HEAD",  "SKILL3",   "10", "7"},
            {"STEADY TRANS",        "SKILL3",   "10", "7"},
            {"STEVEDORE",           "BASIC",   "8", "5"},
            {"STRAD",               "SKILL3",   "10", "7"},
            {"S/V-CHIEF",           "CLERK_30",        "10", "7"},
            {"S/V-COMPUTER",        "CLERK_25",        "10", "7"},
            {"S/V-DOCK",            "CLERK_15",        "10", "7"},
            {"S/V-KITCHEN",         "CLERK_25",        "10", "7"},
            {"S/V-RAIL COMPUTER",   "CLERK_25",        "10", "7"},
            {"S/V-SHIP",            "CLERK_15",        "10", "7"},
            {"S/V-TOWER",           "CLERK_25",        "10", "7"},
            {"S/V-YARD DIRECTING",  "CLERK_25",        "10", "7"},
            {"SWEEPER",             "BASIC",   "8", "5"},
            {"SWING",               "BASIC",   "8", "5"},
            {"SWITCH",              "SKILL2",   "8", "5"},
            {"TARPING",             "BASIC",   "8", "5"},
            {"TAXI",                "SKILL1",   "8", "5"},
            {"TOP PICK",            "SKILL3",   "10", "7"},
            {"TOTE DRIVER",         "SKILL1",   "8", "5"},
            {"TOTE LASHER",         "BASIC",   "9", "6"},
            {"TOTE UT",             "SKILL2",   "9", "6"},
            {"TRANS",               "SKILL3",   "10", "7"},
            {"TRUCKER",             "BASIC",   "8", "5"},
            {"UTILITY TRUCKER",     "SKILL1",   "8", "5"},
            {"UTR",                 "SKILL1",   "8", "5"},
            {"UTRS",                "SKILL1",   "8", "5"},
            {"VESSEL PLANNER","CLERK_30", "10", "7"},
            {"WATCHMAN BASIC", "WATCHMAN_BASIC", "8", "5"},
            {"WATCHMAN LEAD SGT", "WATCHMAN_LEAD_SGT","8", "5"},
            {"WATCHMAN NIGHT BASIC", "WATCHMAN_NIGHT_BASIC", "8", "5"},
            {"WATCHMAN NIGHT REEFER", "WATCHMAN_NIGHT_REEFER", "8", "5"},
            {"WATCHMAN NIGHT SCREENER", "WATCHMAN_NIGHT_BASIC", "8", "5"},
            {"WATCHMAN NIGHT SGT REEFER", "WATCHMAN_NIGHT_SGT_REEFER", "8", "5"},
            {"WATCHMAN NIGHT SGT SCREENER", "WATCHMAN_NIGHT_SGT", "8", "5"},
            {"WATCHMAN NIGHT SGT", "WATCHMAN_NIGHT_SGT", "8", "5"},
            {"WATCHMAN REEFER", "WATCHMAN_REEFER", "8", "5"},
            {"WATCHMAN SCREENER", "WATCHMAN_BASIC", "8", "5"},
            {"WATCHMAN SGT REEFER", "WATCHMAN_SGT_REEFER", "8", "5"},
            {"WATCHMAN SGT SCREENER", "WATCHMAN_SGT", "8", "5"},
            {"WATCHMAN SGT", "WATCHMAN_SGT", "8", "5"},
            {"WATCHMAN SHIFT SGT", "WATCHMAN_SHIFT_SGT", "8", "5"},
            {"WHIRLEY/WINCH",       "SKILL3",   "10", "7"},
            {"WINCH DRIVER",        "SKILL1",   "8", "5"},
            {"WORKING BULL",        "SKILL1",   "8", "5"},
            {"X/M",                 "BASIC",   "8", "5"},
            {"XTRAMAN",             "BASIC",   "8", "5"},
            {"XTRAMAN-DOCKMAN",     "BASIC",   "8", "5"},
            {"YARD BOSS",           "BOSS",   "10", "7"},
            {"YARD DRIVER",         "SKILL1",   "10", "7"},
            {"YARD HELPER BOSS",    "BOSS",   "10", "7"},
            {" ",                   "NONE",   "0", "0"},

            {"AUTOMOTIVE MECHANIC ", "BASIC (CAN)",   "8", "6.5"},
            {"BACKHOE OPERATOR ",   "BASIC (CAN)",   "8", "6.5"},
            {"BARGE RAMP OPERATOR ","BASIC (CAN)",   "8", "6.5"},
            {"BELT OPERATOR ",      "BASIC (CAN)",   "8", "6.5"},
            {"BULK OPERATOR ",      "BASIC (CAN)",   "8", "6.5"},
            {"BUNNY BUS ",          "BASIC (CAN)",   "8", "6.5"},
            {"BOMBADIER ",          "BASIC (CAN)",     "8", "6.5"},
            {"BOMBCART ",           "BASIC (CAN)",     "8", "6.5"},
            {"BOATMAN ",            "BASIC (CAN)",   "8", "6.5"},
            {"BOOMMEN ",            "BASIC (CAN)",   "8", "6.5"},
            {"CARPENTER ",          "BASIC (CAN)",   "8", "6.5"},
            {"CHECKERS(DOCK) ",     "BASIC (CAN)",   "8", "6.5"},
            {"CLEAN UP ",           "BASIC (CAN)",   "8", "6.5"},
            {"COMPUTER CHECKER(FSD) ","BASIC (CAN)",   "8", "6.5"},
            {"CONTAINER REPAIR ",   "BASIC (CAN)",  "8", "6.5"},
            {"DOCKMEN ",            "BASIC (CAN)",   "8", "6.5"},
            {"DOCK BULLDOZER ",     "BASIC (CAN)",   "8", "6.5"},
            {"DOCK GANTRY ",        "BASIC (CAN)",   "8", "6.5"},
            {"DOCK HEAVY LIFT ",    "BASIC (CAN)",   "8", "6.5"},
            {"DOCK LIFT TRUCK ",    "BASIC (CAN)",   "8", "6.5"},
            {"DOW MEN ",            "BASIC (CAN)",   "8", "6.5"},
            {"DRIVER(AUTOS) ",      "BASIC (CAN)",   "8", "6.5"},
            {"ELECTRICIAN ",        "BASIC (CAN)",   "8", "6.5"},
            {"FIRST AID ",          "BASIC (CAN)",   "8", "6.5"},
            {"FRONT END LOADER ",   "BASIC (CAN)",   "8", "6.5"},
            {"GEAR PERSON ",        "BASIC (CAN)",   "8", "6.5"},
            {"GREASER ",            "BASIC (CAN)",   "8", "6.5"},
            {"HATCHTENDER ",        "BASIC (CAN)",   "8", "6.5"},
            {"HD MECHANIC ",        "BASIC (CAN)",   "8", "6.5"},
            {"HEAD CHECKER(CEN) ",  "BASIC (CAN)",   "8", "6.5"},
            {"HEAD CHECKER(COMPUTER) ","BASIC (CAN)",   "8", "6.5"},
            {"HEAD CHECKER(DP) ",   "BASIC (CAN)",   "8", "6.5"},
            {"HEAD CHECKER(VT) ",   "BASIC (CAN)",   "8", "6.5"},
            {"HEEDE CRANE OPERATOR ","BASIC (CAN)",   "8", "6.5"},
            {"HOLDMEN ",            "BASIC (CAN)",   "8", "6.5"},
            {"JANITOR ",            "BASIC (CAN)",   "8", "6.5"},
            {"KINDER MORGAN LIQUID ","BASIC (CAN)",   "8", "6.5"},
            {"KOMATSU ",            "BASIC (CAN)",   "8", "6.5"},
            {"LINESMAN ",           "BASIC (CAN)",   "8", "6.5"},
            {"LOCIE ",              "BASIC (CAN)",   "8", "6.5"},
            {"L/S HOLIDAY ",        "BASIC (CAN)",   "8", "6.5"},
            {"OTHER - STBR ",       "BASIC (CAN)",   "8", "6.5"},
            {"OTHER - CLASS 1 ",    "SKILL1 (CAN)",    "8", "6.5"},
            {"OTHER - CLASS 2 ",    "SKILL2 (CAN)",   "8", "6.5"},
            {"OTHER - CLASS 3 ",    "SKILL3 (CAN)",   "8", "6.5"},
            {"OTHER - CLASS 4 ",    "SKILL4 (CAN)",   "8", "6.5"},
            {"MACHINEST(CERT) ",    "BASIC (CAN)",   "8", "6.5"},
            {"MAINTENANCE LABOURER ","SKILL2 (CAN)",   "8", "6.5"},
            {"MARINE CHECKER ",     "BASIC (CAN)",   "8", "6.5"},
            {"MILLWRIGHT ",         "BASIC (CAN)",   "8", "6.5"},
            {"MOBILE CRANE ",       "BASIC (CAN)",   "8", "6.5"},
            {"MULTI-TRAILER ",      "BASIC (CAN)",   "8", "6.5"},
            {"M/LAB(DRIVE LT) ",    "BASIC (CAN)",   "8", "6.5"},
            {"PAINTER ",            "BASIC (CAN)",     "8", "6.5"},
            {"PLUMBER ",            "BASIC (CAN)",   "8", "6.5"},
            {"PM LIQUID BULK ",     "BASIC (CAN)",   "8", "6.5"},
            {"PUSHER ",             "BASIC (CAN)",   "8", "6.5"},
            {"RAIL PERSON ",        "BASIC (CAN)",   "8", "6.5"},
            {"REACH STACKER ",      "BASIC (CAN)",    "8", "6.5"},
            {"RED DOG CRANE ",      "BASIC (CAN)",   "8", "6.5"},
            {"RTG ",                "BASIC (CAN)",   "8", "6.5"},
            {"SAILMAKER ",          "BASIC (CAN)",   "8", "6.5"},
            {"SIGNALMAN ",          "BASIC (CAN)",   "8", "6.5"},
            {"SLINGMAN ",           "BASIC (CAN)",   "8", "6.5"},
            {"SPARE ",              "BASIC (CAN)",     "8", "6.5"},
            {"SPLICER ",            "BASIC (CAN)",   "8", "6.5"},
            {"SHIP BULLDOZER ",     "BASIC (CAN)",   "8", "6.5"},
            {"SHIP GANTRY ",        "BASIC (CAN)",   "8", "6.5"},
            {"SHIP LIFT TRUCK ",    "BASIC (CAN)",   "8", "6.5"},
            {"SWITCHMEN ",          "BASIC (CAN)",   "8", "6.5"},
            {"TOPSIDE ",            "BASIC (CAN)",   "8", "6.5"},
            {"TOW OPERATOR ",       "BASIC (CAN)",   "8", "6.5"},
            {"TRACKMEN ",           "BASIC (CAN)",   "8", "6"},
            {"WAREHOUSE MEN ",      "BASIC (CAN)",   "8", "6.5"},
            {"WELDER ",             "BASIC (CAN)",   "8", "6.5"},
            {"WHEAT MACHINE ",      "BASIC (CAN)",   "8", "6.5"},
            {"WHEAT SPECIALTY ",    "BASIC (CAN)",   "8", "6.5"},
            {"WHEAT TRIMMERS ",     "BASIC (CAN)",   "8", "6.5"},
            {"DOCK BOSS ",      "BOSS (CAN)",   "8", "6.5"},
            {"ELECTRICAL BOSS ",    "BOSS (CAN)", "8", "6.5"},
            {"HATCH BOSS ",     "BOSS (CAN)",   "8", "6.5"},
            {"HEAD BOSS ",      "BOSS_HEAD (CAN)",   "8", "6.5"},
            {"HEAVY DUTY BOSS ",    "BOSS (CAN)",   "8", "6.5"},
            {"LASH BOSS ",      "BOSS (CAN)",   "8", "6.5"},
            {"LOCKER BOSS ",    "BOSS (CAN)",  "8", "6.5"},
            {"MECHANICAL BOSS ","BOSS (CAN)",   "8", "6.5"},
            {"POOL BOSS ",      "BOSS_POOL (CAN)",   "8", "6.5"},
            {"RAIL BOSS ",      "BOSS (CAN)",   "8", "6.5"},
            {"SHIP BOSS ",      "BOSS (CAN)",   "8", "6.5"},
            {"YARD BOSS ",      "BOSS (CAN)",  "8", "6.5"},
            {"FOREMAN DISPATCHER ", "BOSS (CAN)",  "8", "6.5"},
            {"FOREMAN HOLIDAY ",    "BOSS (CAN)", "8", "6.5"},
            {"FOREMAN VACATION ",   "BOSS (CAN)",   "8", "6.5"}
    };

	/**
	 * Keeps no state of its own: it passes context and application to the DatabaseAdapter base.
	 * Every lookup below depends on the m_dbHelper that the base class provides.
	 */
	public JobsData(Context context, Application application) {
		super(context, application);
	}

    /**
     *
     * @param job the job we want to find the pay category for
     * @return the pay category, like BOSS, or null if the job is not found
     */
	public String getJobCategory(String job){
    	// Selects only the category column for rows whose job equals the argument, then reads the
    	// first row if there is one. The cursor is closed on both paths before returning.
    	Cursor cursor;
		// The "?" placeholder binds the name as an argument rather than splicing it into the SQL
		// text. With "=" instead of LIKE, a "%" in names such as "15% HATCH CLERK" is matched as a
		// plain character.
		String categorySelect = "job=?"; //Columns for WHERE part
		String[] categoryArgs = {job}; //args for WHERE part
		String categoryCol[] = {C_CATEGORY};
		// A new readable database handle is requested on each call. This method does not close it.
		SQLiteDatabase db = m_dbHelper.getReadableDatabase();
		// Passing null for groupBy, having and orderBy means every matching row is returned in
		// whatever order SQLite chooses. For "DWD", that decides whether SKILL1 or SKILL3 comes
		// back.
		cursor = db.query(TABLE_NAME, categoryCol, categorySelect, categoryArgs, null, null, null);
        // A fresh cursor sits before its first row, so one moveToNext lands on the first match. It
        // returns false when no row matched, and the else branch handles that case.
        if (cursor.moveToNext()) {
            // Category is the only projected column, so getColumnIndex finds it at index 0. Any
            // further matching rows are never read.
            String category = cursor.getString(cursor.getColumnIndex(C_CATEGORY));
            // The value is copied into a String before close, because a cursor cannot be read
            // after closing.
            cursor.close();
            return category;
        }else{
            // The no-match path also closes the cursor, so the cursor is released whether or not
            // the job exists.
            cursor.close();
            Log.e(TAG, "getJobCategory job not found = "+ job);
            // Callers must check for null. A name that differs only by a trailing space, such as
            // "LINESMAN" versus "LINESMAN ", finds a different row, or none at all.
            return null;
        }
	}

    /**
     *
     * @param jobName the job we want the information for
     * @return a cursor over all columns of the matching job rows
     */
	public Cursor getJobInfo(String jobName){
		// Passing null as the projection returns all five columns, including id. The cursor comes
		// back unread and positioned before its first row. The caller must move it, read it and
		// close it. An unknown job gives an empty cursor, not null.
		Cursor cursor;
		String categorySelect = "job=?"; //Columns for WHERE part
		String[] categoryArgs = {jobName}; //args for WHERE part
		SQLiteDatabase db = m_dbHelper.getReadableDatabase();
		cursor = db.query(TABLE_NAME, null, categorySelect, categoryArgs, null, null, null);
		return cursor;
	}

    /**
     * Returns the regular default hours of the first matching row, or 0 when no row matches.
     * Starting rows such as "EXCUSED" and "ROLLOVER" also hold 0, so a 0 result does not show
     * whether the job exists.
     */
    public double getDefaultJobHours(String jobName) {
        double defaultJobHours;
        Cursor cursor;
        // The literal "job=?" is the same condition that getDefaultJobHoursHoot builds from C_JOB.
        String categorySelect = "job=?";
        String[] categoryArgs = {jobName};
        SQLiteDatabase db = m_dbHelper.getReadableDatabase();
        String hoursCol[] = {C_DEFAULT_HOURS};
        cursor = db.query(TABLE_NAME, hoursCol, categorySelect, categoryArgs, null, null, null);
        // getCount makes the query run and counts every matching row. Only zero and non-zero
        // matter here: for a repeated name like "DWD" the count is 2, but only the first row is
        // read.
        if (cursor.getCount() == 0){
            cursor.close();
            return 0;
        }else {
            // A count above zero means moveToFirst always finds a row, so its return value is not
            // checked.
            cursor.moveToFirst();
            defaultJobHours = cursor.getDouble(cursor.getColumnIndex(C_DEFAULT_HOURS));
            // Closed after the value is copied out. Like the zero-row branch, this path never
            // leaves the cursor open.
            cursor.close();
            return defaultJobHours;
        }
    }

    /**
     * Works like getDefaultJobHours but reads the hoot column. For example, "CRANE OPERATOR" gives
     * 7, "TRACKMEN " with a trailing space gives 6, and "TRACKMEN" without the space gives 0
     * because no row matches.
     */
    public double getDefaultJobHoursHoot(String jobName) {
        double defaultJobHoursHoot;
        Cursor cursor;
        // Builds the same "job=?" text from the C_JOB constant, so renaming the column constant
        // would also change this condition.
        String categorySelect = C_JOB + "=?";
        String[] categoryArgs = {jobName};
        SQLiteDatabase db = m_dbHelper.getReadableDatabase();
        String hoursCol[] = {C_DEFAULT_HOURS_HOOT};
        cursor = db.query(TABLE_NAME, hoursCol, categorySelect, categoryArgs, null, null, null);
        // No match returns 0, the same value a job stored with 0 hoot hours would return. The
        // early return means the code below runs only when at least one row exists.
        if (cursor.getCount() == 0){
            cursor.close();
            return 0;
        }
        // Safe to move without checking, since the count above showed at least one row; only this
        // first row is read.
        cursor.moveToFirst();
        // getColumnIndex resolves the single projected hoot column, and getDouble keeps fractional
        // values such as 6.5.
        defaultJobHoursHoot = cursor.getDouble(cursor.getColumnIndex(C_DEFAULT_HOURS_HOOT));
        cursor.close();
        return defaultJobHoursHoot;
    }

	/**
	 * Gives the DatabaseAdapter base class this table's name. It returns the same constant that
	 * every query here uses, so the base class and this class refer to one table.
	 */
	@Override
	String getTableName() {
		return TABLE_NAME;
	}

}
