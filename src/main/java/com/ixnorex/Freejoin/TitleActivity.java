/*
 * Lets screens receive a title string to display.
 */
package com.ixnorex.Freejoin;

public interface TitleActivity {

	public void setTitleTextView(String text);
}
