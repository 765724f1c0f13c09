package com.aldetor.app.security;

/**
 * Holds ten distinct int constants between 1 and 11; no constant has the value 6.
 */
public class RoamingService{
	public static final int KEY_1 = 9;
	public static final int KEY_2 = 8;
	public static final int KEY_3 = 11;
	public static final int KEY_4 = 3;
	public static final int KEY_5 = 1;
	public static final int KEY_6 = 5;
	public static final int KEY_7 =  2;
	public static final int KEY_8 = 10;
	public static final int KEY_9 = 4;
	public static final int KEY_10 = 7;

}
