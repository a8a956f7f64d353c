/*
 * Holds a regular and an overtime hour count; getHours returns the regular count.
 */
package com.evdefen.timebook;

public class Hours {
	double regHours;
	double otHours;

	public Hours(double regHours, double otHours) {
		this.regHours = regHours;
		this.otHours = otHours;
	}

	public double getHours() {
		return regHours;
	}

	public double getOtHours() {
		return otHours;
	}
}
