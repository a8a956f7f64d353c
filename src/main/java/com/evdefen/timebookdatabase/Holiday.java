/*
 * Holds a date string paired with an integer count, both set through the package-private
 * constructor.
 */
package com.evdefen.timebookdatabase;

class Holiday {
    String date;
    int count;
    Holiday(String date, int count) {
        this.date = date;
        this.count = count;
    }
}
