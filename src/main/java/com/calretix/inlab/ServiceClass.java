/*
 * Holds one static int, position, shared process-wide and starting at 0.
 */
package com.calretix.inlab;

public class ServiceClass {
	
	
	public static int position =0;
}
