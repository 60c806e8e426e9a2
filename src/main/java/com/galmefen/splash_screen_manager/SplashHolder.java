/*
 * Static slot for the shared SplashController; getInstance returns null until setInstance has been
 * called.
 */
package com.galmefen.splash_screen_manager;

public class SplashHolder
{
	private static SplashController instance = null;
	public static SplashController getInstance() { return instance; }
	public static void setInstance(SplashController _instance) { instance = _instance; }
}
