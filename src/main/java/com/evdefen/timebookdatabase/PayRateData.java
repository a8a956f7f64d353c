/*
 * Holds the pay rate table: its column layout, a built-in history of rates for each job category,
 * and a lookup that finds the set of rates in force on a given day. Each row has a category name,
 * four rate columns and an effective date stored as epoch milliseconds. A category gets one row
 * for each date its rates changed. getPayRate asks the readable database, through the inherited
 * m_dbHelper, for the category's rows dated at or before the requested instant, newest first, and
 * keeps only the first. The class holds no state of its own between calls; getTableName overrides
 * the base class hook with the same table name the query uses.
 */
package com.evdefen.timebookdatabase;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * Category lookups are exact text matches. SQLite compares text with the BINARY collation unless a
 * column declares another, and none here does. So "basic", or "BASIC(CAN)" without its space,
 * finds no rows and yields the all-zero fallback rather than an error.
 */
public class PayRateData extends DatabaseAdapter {
    /**
     * Pairs each column name with its SQLite type clause. The names are reached through the class
     * because their constants are declared further down. Qualified names keep that forward
     * reference legal, and as constant variables they already hold their values when this array is
     * built. effective_date is declared integer, which gives it INTEGER affinity; that affinity is
     * what makes the text bound in getPayRate compare as a number. The rate columns are real, so
     * numeric-looking text stored in them becomes a floating-point value.
     */
    static final String[][] SCHEMA = {
            {PayRateData.C_ID, "integer primary key autoincrement"},
            {PayRateData.C_CATEGORY, "text not null"},
            {PayRateData.C_RATE0, "real not null"},
            {PayRateData.C_RATE1, "real not null"},
            {PayRateData.C_RATE2, "real not null"},
            {PayRateData.C_RATE3, "real not null"},
            {PayRateData.C_EFFECTIVE_DATE, "integer not null"}
    };

    /**
     * Effective dates as decimal strings of epoch milliseconds. Date.parse reads a date with no
     * time or zone as local midnight in the JVM's default time zone at class loading, so the
     * stored numbers shift with the device's zone. In UTC, for example, April 1, 2020 gives
     * 1585699200000. The lookup compares these against Date.getTime(), so a date from a different
     * zone setting can land a few hours either side of a cutoff.
     */
    final static String _2025_06_01 = String.valueOf(Date.parse("June 1, 2025"));
    final static String _2024_06_29 = String.valueOf(Date.parse("June 29, 2024"));
    final static String _2024_06_01 = String.valueOf(Date.parse("June 1 2024"));
    final static String _2023_07_01 = String.valueOf(Date.parse("July 1, 2023"));
    final static String _2023_06_03 = String.valueOf(Date.parse("June 3, 2023"));
    final static String _2022_06_04 = String.valueOf(Date.parse("June 4, 2022"));
    final static String _2022_07_02 = String.valueOf(Date.parse("July 2, 2022"));
    final static String _2021_10_23 = String.valueOf(Date.parse("October 23, 2021"));
    final static String _2021_07_03 = String.valueOf(Date.parse("July 3, 2021"));
    /**
     * The newest cutoff in use. BASIC (CAN) on any day from April 1, 2025 up to the instant before
     * this one gets its 55.30 row instead of 57.51.
     */
    final static String _2026_04_01 = String.valueOf(Date.parse("April 1, 2026"));
    final static String _2025_04_01 = String.valueOf(Date.parse("April 1, 2025"));
    final static String _2024_04_01 = String.valueOf(Date.parse("April 1, 2024"));
    final static String _2023_04_01 = String.valueOf(Date.parse("April 1, 2023"));
    final static String _2022_04_01 = String.valueOf(Date.parse("April 1, 2022"));
    final static String _2021_04_01 = String.valueOf(Date.parse("April 1, 2021"));
    final static String _2020_07_04 = String.valueOf(Date.parse("July 4, 2020"));
    final static String _2020_04_01 = String.valueOf(Date.parse("April 1, 2020"));
    final static String _2019_06_29 = String.valueOf(Date.parse("June 29, 2019"));
    final static String _2019_04_01 = String.valueOf(Date.parse("April 1, 2019"));
    final static String _2018_06_30 = String.valueOf(Date.parse("June 30, 2018"));
    final static String _2018_04_01 = String.valueOf(Date.parse("April 1, 2018"));
    final static String _2017_07_01 = String.valueOf(Date.parse("July 1, 2017"));
    final static String _2017_05_31 = String.valueOf(Date.parse("May 31, 2017"));
    final static String _2017_04_01 = String.valueOf(Date.parse("April 1, 2017"));
    final static String _2016_07_02 = String.valueOf(Date.parse("July 2, 2016"));
    final static String _2016_06_01 = String.valueOf(Date.parse("June 1, 2016"));
    final static String _2016_03_30 = String.valueOf(Date.parse("March 30, 2016"));
    final static String _2015_07_04 = String.valueOf(Date.parse("July 4, 2015"));
    final static String _2015_06_01 = String.valueOf(Date.parse("June 1, 2015"));
    final static String _2014_06_28 = String.valueOf(Date.parse("June 28, 2014"));
    final static String _2014_04_01 = String.valueOf(Date.parse("April 1, 2014"));
    final static String _2013_06_29 = String.valueOf(Date.parse("June 29, 2013"));
    final static String _2013_03_09 = String.valueOf(Date.parse("March 9, 2013"));
    /**
     * The oldest dated cutoff. Categories whose history ends in a row dated "0" fall back to that
     * row for any day from the epoch up to just before this instant. Those without one have no
     * rate before their oldest date.
     */
    final static String _2012_06_30 = String.valueOf(Date.parse("June 30, 2012"));

    /**
     * Built-in rate history, one row per category and effective date. Each row is six strings laid
     * out as SCHEMA without the _id column, which leaves the id to the autoincrement key. All
     * values are text, so they rely on the rate and date columns' affinity to become numbers. Rows
     * run newest first within a category, but getPayRate sorts by date itself, so this order does
     * not affect lookups. Worked example: BASIC on a day between June 29, 2013 and June 28, 2014
     * matches its 2013, 2012 and "0" rows. DESC puts the June 29, 2013 row first, giving 35.68,
     * 28.71, 26.71, 25.71.
     */
    final static String[][] INITIAL_VALUES = {
        // CATEGORY     rate0   rate1   rate2   rate3   effective_date
        {"NONE",        "00.00","00.00","00.00","00.00","0"},

        {"GUARANTEE",   "658.17", "658.17", "658.17", "658.17", _2024_06_29},
        {"GUARANTEE",   "634.23", "634.23", "634.23", "634.23", _2023_07_01},
        {"GUARANTEE",   "610.20", "610.20", "610.20", "610.20", _2022_07_02},

        {"GUARANTEE",   "554.76", "554.76", "554.76", "554.76", _2021_07_03},

        {"GUARANTEE",   "538.11", "538.11", "538.11", "538.11", _2020_07_04},

        {"GUARANTEE",   "521.91", "521.91", "521.91", "521.91", _2019_06_29},

        {"BASIC",       "54.85",  "42.52",  "40.52",  "39.52",  _2024_06_29},
        {"BASIC",       "52.85",  "41.08",  "39.08",  "38.08",  _2023_07_01},
        {"BASIC",       "50.85",  "39.64",  "37.64",  "36.64",  _2022_07_02},
        {"BASIC",       "46.23",  "36.31",  "34.31",  "33.31",  _2021_07_03},
        {"BASIC",       "44.84",  "35.31",  "33.31",  "32.31",  _2020_07_04},
        {"BASIC",       "43.49",  "34.34",  "32.34",  "31.34",  _2019_06_29},
        {"BASIC",       "42.18",  "33.39",  "31.39",  "30.39",  _2018_06_30},
        {"BASIC",       "40.93",  "32.49",  "30.49",  "29.49",  _2017_07_01},
        {"BASIC",       "39.43",  "31.41",  "29.41",  "28.41",  _2016_07_02},
        {"BASIC",       "38.18",  "30.51",  "28.51",  "27.51",  _2015_07_04},
        {"BASIC",       "36.68",  "29.43",  "27.43",  "26.43",  _2014_06_28},
        {"BASIC",       "35.68",  "28.71",  "26.71",  "25.71",  _2013_06_29},
        {"BASIC",       "34.68",  "27.99",  "25.99",  "24.99",  _2012_06_30},
        {"BASIC",       "33.68",  "27.27",  "25.27",  "24.27",  "0"},

        {"SKILL1",      "57.25",  "44.92",  "42.92",  "41.92",  _2024_06_29},
        {"SKILL1",      "55.25",  "43.48",  "41.48",  "40.48",  _2023_07_01},
        {"SKILL1",      "53.25",  "42.04",  "40.04",  "39.04",  _2022_07_02},
        {"SKILL1",      "48.63",  "38.71",  "36.71",  "35.71",  _2021_07_03},
        {"SKILL1",      "47.24",  "37.71",  "35.71",  "34.71",  _2020_07_04},
        {"SKILL1",      "45.89",  "36.74",  "34.74",  "33.74",  _2019_06_29},
        {"SKILL1",      "44.58",  "35.79",  "33.79",  "32.79",  _2018_06_30},
        {"SKILL1",      "43.33",  "34.89",  "32.89",  "31.89",  _2017_07_01},
        {"SKILL1",      "41.83",  "33.81",  "31.81",  "30.81",  _2016_07_02},
        {"SKILL1",      "40.58",  "32.91",  "30.91",  "29.91",  _2015_07_04},
        {"SKILL1",      "39.08",  "31.83",  "29.83",  "28.83",  _2014_06_28},
        {"SKILL1",      "38.08",  "31.11",  "29.11",  "28.11",  _2013_06_29},
        {"SKILL1",      "37.08",  "30.39",  "28.39",  "27.39",  _2012_06_30},
        {"SKILL1",      "36.08",  "29.67",  "27.67",  "26.67",  "0"},

        {"SKILL2",      "59.52",  "47.19",  "45.19",  "44.19",  _2024_06_29},
        {"SKILL2",      "57.52",  "45.75",  "43.75",  "42.75",  _2023_07_01},
        {"SKILL2",      "55.52",  "44.31",  "42.31",  "41.31",  _2022_07_02},
        {"SKILL2",      "50.90",  "40.98",  "38.98",  "37.98",  _2021_07_03},
        {"SKILL2",      "49.51",  "39.98",  "37.98",  "36.98",  _2020_07_04},
        {"SKILL2",      "48.16",  "39.01",  "37.01",  "36.01",  _2019_06_29},
        {"SKILL2",      "46.85",  "38.06",  "36.06",  "35.06",  _2018_06_30},
        {"SKILL2",      "45.60",  "37.16",  "35.16",  "34.16",  _2017_07_01},
        {"SKILL2",      "44.1",   "36.08",  "34.08",  "33.08",  _2016_07_02},
        {"SKILL2",      "42.85",  "35.18",  "33.18",  "32.18",  _2015_07_04},
        {"SKILL2",      "41.35",  "34.10",  "32.10",  "31.10",  _2014_06_28},
        {"SKILL2",      "40.35",  "33.38",  "31.38",  "30.38",  _2013_06_29},
        {"SKILL2",      "39.35",  "32.66",  "30.66",  "29.66",  _2012_06_30},
        {"SKILL2",      "38.35",  "31.94",  "29.94",  "28.94",  "0"},

        {"SKILL3",      "60.65",  "48.32",  "46.32",  "45.32",  _2024_06_29},
        {"SKILL3",      "58.65",  "46.88",  "44.88",  "43.88",  _2023_07_01},
        {"SKILL3",      "56.65",  "45.44",  "43.44",  "42.44",  _2022_07_02},
        {"SKILL3",      "52.03",  "42.11",  "40.11",  "39.11",  _2021_07_03},
        {"SKILL3",      "50.64",  "41.11",  "39.11",  "38.11",  _2020_07_04},
        {"SKILL3",      "49.29",  "40.14",  "38.14",  "37.14",  _2019_06_29},
        {"SKILL3",      "47.98",  "39.19",  "37.19",  "36.19",  _2018_06_30},
        {"SKILL3",      "46.73",  "38.29",  "36.29",  "35.29",  _2017_07_01},
        {"SKILL3",      "45.23",  "37.21",  "35.21",  "34.21",  _2016_07_02},
        {"SKILL3",      "43.98",  "36.31",  "34.31",  "33.31",  _2015_07_04},
        {"SKILL3",      "42.48",  "35.23",  "33.23",  "32.23",  _2014_06_28},
        {"SKILL3",      "41.48",  "34.51",  "32.51",  "31.51",  _2013_06_29},
        {"SKILL3",      "40.48",  "33.79",  "31.79",  "30.79",  _2012_06_30},
        {"SKILL3",      "39.48",  "33.07",  "31.07",  "30.07",  "0"},

        {"BOSS",        "76.72",  "76.72",  "76.72",  "76.72",  _2024_06_29},
        {"BOSS",        "74.04",  "74.04",  "74.04",  "74.04",  _2023_07_01},
        {"BOSS",        "71.36",  "71.36",  "71.36",  "71.36",  _2022_07_02},
        {"BOSS",        "65.16",  "65.16",  "65.16",  "65.16",  _2021_07_03},
        {"BOSS",        "63.30",  "63.30",  "63.30",  "63.30",  _2020_07_04},
        {"BOSS",        "61.49",  "61.49",  "61.49",  "61.49",  _2019_06_29},
        {"BOSS",        "59.74",  "59.74",  "59.74",  "59.74",  _2018_06_30},
        {"BOSS",        "58.06",  "58.06",  "58.06",  "58.06",  _2017_07_01},
        {"BOSS",        "56.05",  "56.05",  "56.05",  "56.05",  _2016_07_02},
        {"BOSS",        "54.38",  "54.38",  "54.38",  "54.38",  _2015_07_04},
        {"BOSS",        "52.37",  "52.37",  "52.37",  "52.37",  _2014_06_28},
        {"BOSS",        "51.00",  "51.00",  "51.00",  "51.00",  _2013_06_29},
        {"BOSS",        "49.40",  "49.40",  "49.40",  "49.40",  _2012_06_30},
        {"BOSS",        "47.80",  "47.80",  "47.80",  "47.80",  "0"},

        {"CLERK_BASIC", "54.85",  "42.52",  "40.52",  "39.52",  _2024_06_29},
        {"CLERK_BASIC", "52.85",  "41.08",  "39.08",  "38.08",  _2023_07_01},
        {"CLERK_BASIC", "50.85",  "39.64",  "37.64",  "36.64",  _2022_07_02},
        {"CLERK_BASIC", "46.23",  "36.31",  "34.31",  "33.31",  _2021_07_03},
        {"CLERK_BASIC", "44.84",  "35.31",  "33.31",  "32.31",  _2020_07_04},
        {"CLERK_BASIC", "43.49",  "34.34",  "32.34",  "31.34",  _2019_06_29},
        {"CLERK_BASIC", "42.18",  "33.39",  "31.39",  "30.39",  _2018_06_30},
        {"CLERK_BASIC", "40.93",  "32.49",  "30.49",  "29.49",  _2017_07_01},
        {"CLERK_BASIC", "39.43",  "31.41",  "29.41",  "28.41",  _2016_07_02},
        {"CLERK_BASIC", "38.18",  "30.51",  "28.51",  "27.51",  _2015_07_04},
        {"CLERK_BASIC", "36.68",  "29.43",  "27.43",  "26.43",  _2014_06_28},
        {"CLERK_BASIC", "35.68",  "28.71",  "26.71",  "25.71",  _2013_06_29},
        {"CLERK_BASIC", "34.68",  "27.99",  "25.99",  "24.99",  _2012_06_30},
        {"CLERK_BASIC", "33.68",  "27.27",  "25.27",  "24.27",  "0"},

        {"CLERK_15",    "57.25",  "44.92",  "42.92",  "41.92",  _2024_06_29},
        {"CLERK_15",    "55.25",  "43.48",  "41.48",  "40.48",  _2023_07_01},
        {"CLERK_15",    "53.25",  "42.04",  "40.04",  "39.04",  _2022_07_02},
        {"CLERK_15",    "48.63",  "38.71",  "36.71",  "35.71",  _2021_07_03},
        {"CLERK_15",    "47.24",  "37.71",  "35.71",  "34.71",  _2020_07_04},
        {"CLERK_15",    "45.89",  "36.74",  "34.74",  "33.74",  _2019_06_29},
        {"CLERK_15",    "44.58",  "35.79",  "33.79",  "32.79",  _2018_06_30},
        {"CLERK_15",    "43.33",  "34.89",  "32.89",  "31.89",  _2017_07_01},
        {"CLERK_15",    "41.83",  "33.81",  "31.81",  "30.81",  _2016_07_02},
        {"CLERK_15",    "40.58",  "32.91",  "30.91",  "29.91",  _2015_07_04},
        {"CLERK_15",    "39.08",  "31.83",  "29.83",  "28.83",  _2014_06_28},
        {"CLERK_15",    "38.08",  "31.11",  "29.11",  "28.11",  _2013_06_29},
        {"CLERK_15",    "37.08",  "30.39",  "28.39",  "27.39",  _2012_06_30},
        {"CLERK_15",    "36.08",  "29.67",  "27.67",  "26.67",  "0"},

        {"CLERK_25",    "59.52",  "47.19",  "45.19",  "44.19",  _2024_06_29},
        {"CLERK_25",    "57.52",  "45.75",  "43.75",  "42.75",  _2023_07_01},
        {"CLERK_25",    "55.52",  "44.31",  "42.31",  "41.31",  _2022_07_02},
        {"CLERK_25",    "50.90",  "40.98",  "38.98",  "37.98",  _2021_07_03},
        {"CLERK_25",    "49.51",  "39.98",  "37.98",  "36.98",  _2020_07_04},
        {"CLERK_25",    "48.16",  "39.01",  "37.01",  "36.01",  _2019_06_29},
        {"CLERK_25",    "46.85",  "38.06",  "36.06",  "35.06",  _2018_06_30},
        {"CLERK_25",    "45.60",  "37.16",  "35.16",  "34.16",  _2017_07_01},
        {"CLERK_25",    "44.1",   "36.08",  "34.08",  "33.08",  _2016_07_02},
        {"CLERK_25",    "42.85",  "35.18",  "33.18",  "32.18",  _2015_07_04},
        {"CLERK_25",    "41.35",  "34.10",  "32.10",  "31.10",  _2014_06_28},
        {"CLERK_25",    "40.35",  "33.38",  "31.38",  "30.38",  _2013_06_29},
        {"CLERK_25",    "39.35",  "32.66",  "30.66",  "29.66",  _2012_06_30},
        {"CLERK_25",    "38.35",  "31.94",  "29.94",  "28.94",  "0"},

        {"CLERK_30",    "60.65",  "48.32",  "46.32",  "45.32",  _2024_06_29},
        {"CLERK_30",    "58.65",  "46.88",  "44.88",  "43.88",  _2023_07_01},
        {"CLERK_30",    "56.65",  "45.44",  "43.44",  "42.44",  _2022_07_02},
        {"CLERK_30",    "52.03",  "42.11",  "40.11",  "39.11",  _2021_07_03},
        {"CLERK_30",    "50.64",  "41.11",  "39.11",  "38.11",  _2020_07_04},
        {"CLERK_30",    "49.29",  "40.14",  "38.14",  "37.14",  _2019_06_29},
        {"CLERK_30",    "47.98",  "39.19",  "37.19",  "36.19",  _2018_06_30},
        {"CLERK_30",    "46.73",  "38.29",  "36.29",  "35.29",  _2017_07_01},
        {"CLERK_30",    "45.23",  "37.21",  "35.21",  "34.21",  _2016_07_02},
        {"CLERK_30",    "43.98",  "36.31",  "34.31",  "33.31",  _2015_07_04},
        {"CLERK_30",    "42.48",  "35.23",  "33.23",  "32.23",  _2014_06_28},
        {"CLERK_30",    "41.48",  "34.51",  "32.51",  "31.51",  _2013_06_29},
        {"CLERK_30",    "40.48",  "33.79",  "31.79",  "30.79",  _2012_06_30},
        {"CLERK_30",    "39.48",  "33.07",  "31.07",  "30.07",  "0"},

        {"MECH1",       "68.56", "68.56", "68.56", "68.56", _2024_06_29},
        {"MECH1",       "66.06", "66.06", "66.06", "66.06", _2023_07_01},
        {"MECH1",       "63.56", "63.56", "63.56", "63.56", _2022_07_02},
        {"MECH1",       "55.48", "55.48", "55.48", "55.48", _2021_07_03},
        {"MECH1",       "53.81", "53.81", "53.81", "53.81", _2020_07_04},
        {"MECH1",       "52.19", "52.19", "52.19", "52.19", _2019_06_29},
        {"MECH1",       "50.62", "50.62", "50.62", "50.62", _2018_06_30},
        {"MECH1",       "49.12", "49.12", "49.12", "49.12", _2017_07_01},
        {"MECH1",       "47.32", "47.32", "47.32", "47.32", _2016_07_02},
        {"MECH1",       "45.82", "45.82", "45.82", "45.82", _2015_07_04},
        {"MECH1",       "44.02", "44.02", "44.02", "44.02", _2014_06_28},
        {"MECH1",       "42.82", "42.82", "42.82", "42.82", _2013_06_29},
        {"MECH1",       "41.62", "41.62", "41.62", "41.62", _2012_06_30},

        {"MECH2",       "68.56", "68.56", "68.56", "68.56", _2024_06_29},
        {"MECH2",       "66.06", "66.06", "66.06", "66.06", _2023_07_01},
        {"MECH2",       "63.56", "63.56", "63.56", "63.56", _2022_07_02},
        {"MECH2",       "55.48", "55.48", "55.48", "55.48", _2021_07_03},
        {"MECH2",       "53.81", "53.81", "53.81", "53.81", _2020_07_04},
        {"MECH2",       "52.19", "52.19", "52.19", "52.19", _2019_06_29},
        {"MECH2",       "50.62", "50.62", "50.62", "50.62", _2018_06_30},
        {"MECH2",       "49.12", "49.12", "49.12", "49.12", _2017_07_01},
        {"MECH2",       "46.22", "46.22", "46.22", "46.22", _2016_07_02},
        {"MECH2",       "43.22", "43.22", "43.22", "43.22", _2015_07_04},
        {"MECH2",       "43.22", "43.22", "43.22", "43.22", _2014_06_28},
        {"MECH2",       "43.22", "43.22", "43.22", "43.22", _2013_06_29},
        {"MECH2",       "42.02", "42.02", "42.02", "42.02", _2012_06_30},

        {"MECH3",       "74.05", "74.05", "74.05", "74.05", _2024_06_29},
        {"MECH3",       "71.35", "71.35", "71.35", "71.35", _2023_07_01},
        {"MECH3",       "68.65", "68.65", "68.65", "68.65", _2022_07_02},
        {"MECH3",       "60.10", "60.10", "60.10", "60.10", _2021_07_03},
        {"MECH3",       "58.29", "58.29", "58.29", "58.29", _2020_07_04},
        {"MECH3",       "56.54", "56.54", "56.54", "56.54", _2019_06_29},
        {"MECH3",       "54.83", "54.83", "54.83", "54.83", _2018_06_30},
        {"MECH3",       "53.21", "53.21", "53.21", "53.21", _2017_07_01},
        {"MECH3",       "51.26", "51.26", "51.26", "51.26", _2016_07_02},
        {"MECH3",       "49.63", "49.63", "49.63", "49.63", _2015_07_04},
        {"MECH3",       "47.68", "47.68", "47.68", "47.68", _2014_06_28},
        {"MECH3",       "46.38", "46.38", "46.38", "46.38", _2013_06_29},
        {"MECH3",       "45.08", "45.08", "45.08", "45.08", _2012_06_30},

        {"MECH4",       "49.78", "49.78", "49.78", "49.78", _2017_07_01},
        {"MECH4",       "49.78", "49.78", "49.78", "49.78", _2016_07_02},
        {"MECH4",       "46.78", "46.78", "46.78", "46.78", _2015_07_04},
        {"MECH4",       "46.78", "46.78", "46.78", "46.78", _2014_06_28},
        {"MECH4",       "46.78", "46.78", "46.78", "46.78", _2013_06_29},
        {"MECH4",       "45.48", "45.48", "45.48", "45.48", _2012_06_30},

        {"LS_DISPATCHER_10", "44.60", "44.60", "44.60", "44.60", _2017_07_01},
        {"LS_DISPATCHER_10", "41.85", "41.85", "41.85", "41.85", _2016_07_02},
        {"LS_DISPATCHER_10", "40.35", "40.35", "40.35", "40.35", _2015_07_04},
        {"LS_DISPATCHER_10", "40.35", "40.35", "40.35", "40.35", _2014_06_28},
        {"LS_DISPATCHER_10", "39.15", "39.15", "39.15", "39.15", _2013_06_29},
        {"LS_DISPATCHER_10", "38.15", "38.15", "38.15", "38.15", _2012_06_30},

        {"GEAR_FM_NC", "61.65", "61.65", "61.65", "61.65", _2024_06_29},
        {"GEAR_FM_NC", "59.65", "59.65", "59.65", "59.65", _2023_07_01},
        {"GEAR_FM_NC", "57.65", "57.65", "57.65", "57.65", _2022_07_02},
        {"GEAR_FM_NC", "51.64", "51.64", "51.64", "51.64", _2020_07_04},
        {"GEAR_FM_NC", "47.73", "47.73", "47.73", "47.73", _2017_07_01},
        {"GEAR_FM_NC", "44.98", "44.98", "44.98", "44.98", _2016_07_02},
        {"GEAR_FM_NC", "43.61", "43.61", "43.61", "43.61", _2015_07_04},
        {"GEAR_FM_NC", "42.48", "42.48", "42.48", "42.48", _2014_06_28},
        {"GEAR_FM_NC", "42.48", "42.48", "42.48", "42.48", _2013_06_29},
        {"GEAR_FM_NC", "41.48", "41.48", "41.48", "41.48", _2012_06_30},

        {"GEAR_FM_SC", "65.01", "65.01", "65.01", "65.01", _2024_06_29},
        {"GEAR_FM_SC", "62.81", "62.81", "62.81", "62.81", _2023_07_01},
        {"GEAR_FM_SC", "60.61", "60.61", "60.61", "60.61", _2022_07_02},
        {"GEAR_FM_SC", "53.35", "53.35", "53.35", "53.35", _2020_07_04},
        {"GEAR_FM_SC", "49.07", "49.07", "49.07", "49.07", _2017_07_01},
        {"GEAR_FM_SC", "46.32", "46.32", "46.32", "46.32", _2016_07_02},
        {"GEAR_FM_SC", "43.82", "43.82", "43.82", "43.82", _2015_07_04},
        {"GEAR_FM_SC", "43.82", "43.82", "43.82", "43.82", _2014_06_28},
        {"GEAR_FM_SC", "43.82", "43.82", "43.82", "43.82", _2013_06_29},
        {"GEAR_FM_SC", "42.82", "42.82", "42.82", "42.82", _2012_06_30},

        {"GEAR_FM_WA", "61.78", "61.78", "61.78", "61.78", _2024_06_29},
        {"GEAR_FM_WA", "59.78", "59.78", "59.78", "59.78", _2023_07_01},
        {"GEAR_FM_WA", "57.78", "57.78", "57.78", "57.78", _2022_07_02},
        {"GEAR_FM_WA", "51.77", "51.77", "51.77", "51.77", _2020_07_04},
        {"GEAR_FM_WA", "47.86", "47.86", "47.86", "47.86", _2017_07_01},
        {"GEAR_FM_WA", "45.11", "45.11", "45.11", "45.11", _2016_07_02},
        {"GEAR_FM_WA", "42.61", "42.61", "42.61", "42.61", _2015_07_04},
        {"GEAR_FM_WA", "42.61", "42.61", "42.61", "42.61", _2014_06_28},
        {"GEAR_FM_WA", "42.61", "42.61", "42.61", "42.61", _2013_06_29},
        {"GEAR_FM_WA", "41.61", "41.61", "41.61", "41.61", _2012_06_30},

        {"GEAR_LEADMAN_SPECIAL", "66.72", "66.72", "66.72", "66.72", _2024_06_29},
        {"GEAR_LEADMAN_SPECIAL", "63.95", "63.95", "63.95", "63.95", _2023_07_01},
        {"GEAR_LEADMAN_SPECIAL", "61.75", "61.75", "61.75", "61.75", _2022_07_02},
        {"GEAR_LEADMAN_SPECIAL", "55.14", "55.14", "55.14", "55.14", _2020_07_04},
        {"GEAR_LEADMAN_SPECIAL", "46.48", "46.48", "46.48", "46.48", _2017_07_01},

        {"GEAR_SPECIAL", "63.68", "63.68", "63.68", "63.68", _2024_06_29},

        {"GRAIN_GENFMN", "51.53", "51.53", "51.53", "51.53", _2025_06_01},
        {"GRAIN_GENFMN", "49.65", "49.65", "49.65", "49.65", _2024_06_01},
        {"GRAIN_GENFMN", "47.97", "47.97", "47.97", "47.97", _2023_06_03},
        {"GRAIN_GENFMN", "46.46", "46.46", "46.46", "46.46", _2022_06_04},
        {"GRAIN_GENFMN", "45.00", "45.00", "45.00", "45.00", _2021_10_23},
        {"GRAIN_GENFMN", "37.75", "37.75", "37.75", "37.75", _2017_05_31},
        {"GRAIN_GENFMN", "37.75", "37.75", "37.75", "37.75", _2016_06_01},
        {"GRAIN_GENFMN", "37.5",  "37.5",  "37.5",  "37.5",  _2015_06_01},
        {"GRAIN_GENFMN", "36.00", "36.00", "36.00", "36.00", _2013_03_09},
        {"GRAIN_GENFMN", "35.03", "35.03", "35.03", "35.03", _2012_06_30},

        {"GRAIN_MILLWRIGHT", "50.20", "50.20", "50.20", "50.20", _2025_06_01},
        {"GRAIN_MILLWRIGHT", "48.27", "48.27", "48.27", "48.27", _2024_06_01},
        {"GRAIN_MILLWRIGHT", "46.64", "46.64", "46.64", "46.64", _2023_06_03},
        {"GRAIN_MILLWRIGHT", "45.17", "45.17", "45.17", "45.17", _2022_06_04},
        {"GRAIN_MILLWRIGHT", "43.75", "43.75", "43.75", "43.75", _2021_10_23},
        {"GRAIN_MILLWRIGHT", "36.75", "36.75", "36.75", "36.75", _2017_05_31},
        {"GRAIN_MILLWRIGHT", "37.25", "37.25", "37.25", "37.25", _2016_06_01},
        {"GRAIN_MILLWRIGHT", "37",    "37",    "37",    "37",    _2015_06_01},
        {"GRAIN_MILLWRIGHT", "35.00", "35.00", "35.00", "35.00", _2013_03_09},
        {"GRAIN_MILLWRIGHT", "34.83", "34.83", "34.83", "34.83", _2012_06_30},

        {"GRAIN_KEY_LOCI", "49.63",  "49.63",  "49.63", "49.63", _2025_06_01},
        {"GRAIN_KEY_LOCI", "47.72",  "47.72",  "47.72", "47.72", _2024_06_01},
        {"GRAIN_KEY_LOCI", "46.10",  "46.10",  "46.10", "46.10", _2023_06_03},
        {"GRAIN_KEY_LOCI", "44.65",  "44.65",  "44.65", "44.65", _2022_06_04},
        {"GRAIN_KEY_LOCI", "43.25",  "43.25",  "43.25", "43.25", _2021_10_23},
        {"GRAIN_KEY_LOCI", "36.75", "36.75", "36.75", "36.75", _2017_05_31},
        {"GRAIN_KEY_LOCI", "36.75", "36.75", "36.75", "36.75", _2016_06_01},
        {"GRAIN_KEY_LOCI", "36.5",   "36.5",  "36.5",  "36.5",  _2015_06_01},
        {"GRAIN_KEY_LOCI", "35.00", "35.00", "35.00", "35.00", _2013_03_09},
        {"GRAIN_KEY_LOCI", "34.28", "34.28", "34.28", "34.28", _2012_06_30},

        {"GRAIN_KEY_SWEEP", "48.48",  "48.48",  "48.48",  "48.48",  _2025_06_01},
        {"GRAIN_KEY_SWEEP", "46.62",  "46.62",  "46.62",  "46.62",  _2024_06_01},
        {"GRAIN_KEY_SWEEP", "45.04",  "45.04",  "45.04",  "45.04",  _2023_06_03},
        {"GRAIN_KEY_SWEEP", "43.62",  "43.62",  "43.62",  "43.62",  _2022_06_04},
        {"GRAIN_KEY_SWEEP", "42.25",  "42.25",  "42.25",  "42.25",  _2021_10_23},
        {"GRAIN_KEY_SWEEP", "35.75",  "35.75",  "35.75",  "35.75",  _2017_05_31},
        {"GRAIN_KEY_SWEEP", "35.75",  "35.75",  "35.75",  "35.75",  _2016_06_01},
        {"GRAIN_KEY_SWEEP", "35.5",   "35.5",   "35.5",   "35.5",   _2015_06_01},
        {"GRAIN_KEY_SWEEP", "33.68",  "33.68",  "33.68",  "33.68",  _2013_03_09},
        {"GRAIN_KEY_SWEEP", "33.68",  "33.68",  "33.68",  "33.68",  _2012_06_30},

        {"GRAIN_KEY_PAYLOAD", "49.63",  "49.63",  "49.63",  "49.63",  _2025_06_01},
        {"GRAIN_KEY_PAYLOAD", "47.72",  "47.72",  "47.72",  "47.72",  _2024_06_01},
        {"GRAIN_KEY_PAYLOAD", "46.10",  "46.10",  "46.10",  "46.10",  _2023_06_03},
        {"GRAIN_KEY_PAYLOAD", "44.65",  "44.65",  "44.65",  "44.65",  _2022_06_04},
        {"GRAIN_KEY_PAYLOAD", "43.25",  "43.25",  "43.25",  "43.25",  _2021_10_23},
        {"GRAIN_KEY_PAYLOAD", "36.75", "36.75", "36.75", "36.75", _2017_05_31},
        {"GRAIN_KEY_PAYLOAD", "36.75", "36.75", "36.75", "36.75", _2016_06_01},
        {"GRAIN_KEY_PAYLOAD", "36.5",   "36.5",  "36.5",  "36.5",  _2015_06_01},
        {"GRAIN_KEY_PAYLOAD", "35.00", "35.00", "35.00", "35.00", _2013_03_09},
        {"GRAIN_KEY_PAYLOAD", "33.48", "33.48", "33.48", "33.48", _2012_06_30},

        {"GRAIN_CASUAL", "30.00", "30.00", "30.00", "30.00", _2025_06_01},
        {"GRAIN_CASUAL", "29.00", "29.00", "29.00", "29.00", _2021_10_23},
        {"GRAIN_CASUAL", "28.00", "28.00", "28.00", "28.00", _2017_05_31},
        {"GRAIN_CASUAL", "28.00", "28.00", "28.00", "28.00", _2016_06_01},
        {"GRAIN_CASUAL", "27.5",   "27.5",  "27.5",  "27.5",  _2015_06_01},
        {"GRAIN_CASUAL", "26.00", "26.00", "26.00", "26.00", _2013_03_09},

        {"GRAIN_BARGEMAN", "48.48", "48.48", "48.48", "48.48", _2025_06_01},
        {"GRAIN_BARGEMAN", "46.62", "46.62", "46.62", "46.62", _2024_06_01},
        {"GRAIN_BARGEMAN", "45.04", "45.04", "45.04", "45.04", _2023_06_03},
        {"GRAIN_BARGEMAN", "43.62", "43.62", "43.62", "43.62", _2022_06_04},
        {"GRAIN_BARGEMAN", "42.25", "42.25", "42.25", "42.25", _2021_10_23},
        {"GRAIN_BARGEMAN", "35.75", "35.75", "35.75", "35.75", _2017_05_31},
        {"GRAIN_BARGEMAN", "35.75", "35.75", "35.75", "35.75", _2016_06_01},
        {"GRAIN_BARGEMAN", "35.5",  "35.5",  "35.5",  "35.5",  _2015_06_01},
        {"GRAIN_BARGEMAN", "34.00", "34.00", "34.00", "34.00", _2013_03_09},

        {"GRAIN_ELEC", "51.63", "51.63", "51.63", "51.63", _2025_06_01},
        {"GRAIN_ELEC", "49.65", "49.65", "49.65", "49.65", _2024_06_01},
        {"GRAIN_ELEC", "47.97", "47.97", "47.97", "47.97", _2023_06_03},
        {"GRAIN_ELEC", "46.46", "46.46", "46.46", "46.46", _2022_06_04},
        {"GRAIN_ELEC", "45.00", "45.00", "45.00", "45.00", _2021_10_23},

        {"GRAIN_OILER", "50.78", "50.78", "50.78", "50.78", _2025_06_01},
        {"GRAIN_OILER", "48.82", "48.82", "48.82", "48.82", _2024_06_01},
        {"GRAIN_OILER", "47.17", "47.17", "47.17", "47.17", _2023_06_03},
        {"GRAIN_OILER", "45.69", "45.69", "45.69", "45.69", _2022_06_04},
        {"GRAIN_OILER", "44.25", "44.25", "44.25", "44.25", _2021_10_23},

        {"WATCHMAN_BASIC", "29.47", "29.47", "29.47", "29.47", _2013_06_29},
        {"WATCHMAN_SGT", "32.07", "32.07", "32.07", "32.07", _2013_06_29},
        {"WATCHMAN_REEFER", "31.62", "31.62", "31.62", "31.62", _2013_06_29},
        {"WATCHMAN_SGT_REEFER", "34.22", "34.22", "34.22", "34.22", _2013_06_29},
        {"WATCHMAN_NIGHT_BASIC", "30.47", "30.47", "30.47", "30.47", _2013_06_29},
        {"WATCHMAN_NIGHT_SGT", "33.07", "33.07", "33.07", "33.07", _2013_06_29},
        {"WATCHMAN_NIGHT_REEFER", "32.62", "32.62", "32.62", "32.62", _2013_06_29},
        {"WATCHMAN_NIGHT_SGT_REEFER", "35.22", "35.22", "35.22", "35.22", _2013_06_29},
        {"WATCHMAN_SHIFT_SGT", "32.47", "32.47", "32.47", "32.47", _2013_06_29},
        {"WATCHMAN_LEAD_SGT", "33.47", "33.47", "33.47", "33.47", _2013_06_29},

        // CATEGORY             rate0   rate1   rate2   rate3   effective_date
        {"BASIC (CAN)",     "57.51",  "57.51",  "57.51",  "57.51",  _2026_04_01},
        {"BASIC (CAN)",     "55.30",  "55.30",  "55.30",  "55.30",  _2025_04_01},
        {"BASIC (CAN)",     "53.17",  "53.17",  "53.17",  "53.17",  _2024_04_01},
        {"BASIC (CAN)",     "50.64",  "50.64",  "50.64",  "50.64",  _2023_04_01},
        {"BASIC (CAN)",     "48.23",  "48.23",  "48.23",  "48.23",  _2022_04_01},
        {"BASIC (CAN)",     "46.60",  "46.60",  "46.60",  "46.60",  _2021_04_01},
        {"BASIC (CAN)",     "45.24",  "45.24",  "45.24",  "45.24",  _2020_04_01},
        {"BASIC (CAN)",     "43.92",  "43.92",  "43.92",  "43.92",  _2019_04_01},
        {"BASIC (CAN)",     "42.85",  "42.85",  "42.85",  "42.85",  _2018_04_01},
        {"BASIC (CAN)",     "42.01",  "42.01",  "42.01",  "42.01",  _2017_04_01},
        {"BASIC (CAN)",     "39.96",  "39.96",  "39.96",  "39.96",  _2016_03_30},
        {"BASIC (CAN)",     "38.21",  "38.21",  "38.21",  "38.21",  _2014_04_01},
        {"SKILL1 (CAN)",    "41.06",  "41.06",  "41.06",  "41.06",  _2016_03_30},
        {"SKILL1 (CAN)",    "39.96",  "39.96",  "39.96",  "39.96",  _2014_04_01},
        {"SKILL2 (CAN)",    "40.31",  "40.31",  "40.31",  "40.31",  _2016_03_30},
        {"SKILL2 (CAN)",    "39.21",  "39.21",  "39.21",  "39.21",  _2014_04_01},
        {"SKILL3 (CAN)",    "39.96",  "39.96",  "39.96",  "39.96",  _2016_03_30},
        {"SKILL3 (CAN)",    "38.86",  "38.86",  "38.86",  "38.86",  _2014_04_01},
        {"SKILL4 (CAN)",    "39.81",  "39.81",  "39.81",  "39.81",  _2016_03_30},
        {"SKILL4 (CAN)",    "38.71",  "38.71",  "38.71",  "38.71",  _2014_04_01},
        {"SKILL5 (CAN)",    "43.21",  "43.21",  "43.21",  "43.21",  _2016_03_30},
        {"SKILL5 (CAN)",    "43.21",  "43.21",  "43.21",  "43.21",  _2014_04_01},
        {"BOSS (CAN)",      "64.31",  "64.31",  "64.31",  "64.31",  _2022_04_01},
        {"BOSS (CAN)",      "62.13",  "62.13",  "62.13",  "62.13",  _2021_04_01},
        {"BOSS (CAN)",      "60.32",  "60.32",  "60.32",  "60.32",  _2020_04_01},
        {"BOSS (CAN)",      "58.56",  "58.56",  "58.56",  "58.56",  _2019_04_01},
        {"BOSS (CAN)",      "57.13",  "57.13",  "57.13",  "57.13",  _2018_04_01},
        {"BOSS (CAN)",      "56.01",  "56.01",  "56.01",  "56.01",  _2017_04_01},
        {"BOSS (CAN)",      "50.95",  "50.95",  "50.95",  "50.95",  _2016_03_30},
        {"BOSS (CAN)",      "50.95",  "50.95",  "50.95",  "50.95",  _2014_04_01},
        {"BOSS_HEAD (CAN)", "52.45",  "52.45",  "52.45",  "52.45",  _2016_03_30},
        {"BOSS_HEAD (CAN)", "52.45",  "52.45",  "52.45",  "52.45",  _2014_04_01},
        {"BOSS_POOL (CAN)", "51.45",  "51.45",  "51.45",  "51.45",  _2016_03_30},
        {"BOSS_POOL (CAN)", "51.45",  "51.45",  "51.45",  "51.45",  _2014_04_01}
    };

    /**
     * Name of the SQLite table, returned by getTableName and also passed directly to the query in
     * getPayRate.
     */
    public static final String TABLE_NAME = "payrate";

    /**
     * Android's cursor adapters look for a column with exactly this name. Here it is the
     * autoincrement key, and the lookup never reads it.
     */
    public static final String C_ID = "_id";
    public static final String C_CATEGORY = "category";
    /**
     * The four rate columns are independent values on one row. getPayRate adds them to its result
     * in index order, so list position 0 to 3 matches the digit in the column name. Many
     * categories repeat one value in all four, so for them the position chosen makes no
     * difference.
     */
    public static final String C_RATE0 = "rate0";
    public static final String C_RATE1 = "rate1";
    public static final String C_RATE2 = "rate2";
    public static final String C_RATE3 = "rate3";
    /**
     * Epoch milliseconds from which a row applies. A row stays in force until the next newer row
     * of the same category, with no end date stored.
     */
    public static final String C_EFFECTIVE_DATE = "effective_date";

    /**
     * Passes both arguments on unchanged. The helper the lookup reads, m_dbHelper, is inherited
     * from the base class.
     */
    public PayRateData(Context context, Application application) {
        super(context, application);
    }

    /**
     * Overrides the base class hook with this table's name. Changing TABLE_NAME moves both this
     * and the query below together.
     */
    @Override
    String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Returns the four rates of one category as strings, in the order rate0, rate1, rate2, rate3,
     * taken from the newest row whose effective date is at or before the given date. The list
     * always has four entries, each the column's text form as SQLite returns it, or "0" when no row
     * of the category is in force yet.
     */
    public ArrayList<String> getPayRate(String category, Date effective_date) {
        // Both values are placeholders, so category text such as "BASIC (CAN)", with its space and
        // parentheses, is bound as data rather than spliced into the SQL. The <= makes a row count
        // as in force at its own effective instant: a date whose time equals the stored value
        // exactly matches that row, not the one before it.
        final String where = C_CATEGORY + "=? AND " + C_EFFECTIVE_DATE + "<=?";
        // The date goes in as the decimal string of its epoch milliseconds. The bound text has no
        // affinity while effective_date has INTEGER affinity, so SQLite converts the text to a
        // number before comparing. A text comparison would instead put "999" after
        // "1585699200000". A date before 1970 gives a negative time, which no stored date, not
        // even "0", is at or below, so it ends in the zero fallback. A null effective_date throws
        // NullPointerException at getTime before the database is touched.
        final String[] whereArgs = {category, String.valueOf(effective_date.getTime())};

        // Only the four rate columns are fetched. The id, category and date are already known or
        // not needed in the result.
        final String[] query = {C_RATE0, C_RATE1, C_RATE2, C_RATE3};
        // Filled only when a matching row exists; the no-row path returns a list of its own.
        ArrayList<String> list = new ArrayList<>();
        // Run the query
        SQLiteDatabase db = m_dbHelper.getReadableDatabase();
        // The newest of the matching rows of this category comes first.
        Cursor cursor = db.query(TABLE_NAME, query, where, whereArgs, null, null, C_EFFECTIVE_DATE + " DESC");
        // Moves to the first matching row before any column is read, because a new cursor starts
        // before its first row. With no row in force the category pays nothing, as NONE does.
        if (!cursor.moveToFirst()) {
            cursor.close();
            // For example, MECH1's oldest row is dated June 30, 2012. Asking for MECH1 on any
            // earlier day lands here and returns four "0" strings, while BASIC on the same day
            // gets its row dated "0", starting 33.68. An unknown category lands here too. A new
            // mutable list is built each time, so a caller may change it without affecting later
            // calls.
            return new ArrayList<>(Arrays.asList("0", "0", "0", "0"));
        }
        // Only the first row, the newest one in force, is read; older matching rows are left
        // unread. If two rows of one category shared an effective date, this ORDER BY would not
        // fix which of them comes first. getColumnIndex cannot return -1 here because each name is
        // in the projection. getString returns SQLite's text form of the stored value, so a rate
        // written as "37" and held as REAL comes back as "37.0", not as written.
        list.add(cursor.getString(cursor.getColumnIndex(C_RATE0)));
        list.add(cursor.getString(cursor.getColumnIndex(C_RATE1)));
        list.add(cursor.getString(cursor.getColumnIndex(C_RATE2)));
        list.add(cursor.getString(cursor.getColumnIndex(C_RATE3)));
        // Closed once the four values are copied out, since the list holds plain strings and no
        // longer needs the cursor.
        cursor.close();
        // Always four entries on this path too, one per rate column, matching the size of the
        // fallback list so callers can index 0 to 3 without checking.
        return list;
    }
}
