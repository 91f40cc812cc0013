/*
 * Holds two Double fields; unlike the other JSON classes here, it does not extend GsonBase.
 */
package com.pellatra.by.jsonClasses;

public class GsonGPS  {

	private Double x;
	private Double y;
	
}
