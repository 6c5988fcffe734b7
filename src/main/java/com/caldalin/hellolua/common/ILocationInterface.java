/*
 * Receives a new position, longitude first and then latitude.
 */
package com.caldalin.hellolua.common;

public interface ILocationInterface {
	void onLocationChanged(double longitude, double latitude);
}
