package com.evdefen.timebook.adapter;

/**
 * The type of MonthSummaryActivity's monthly totals field.
 */
public class MonthlyTotalSummaryAdapter {
}
