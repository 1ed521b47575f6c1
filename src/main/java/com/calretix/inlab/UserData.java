/*
 * Serializable holder for a date string and a photo string, both initialised to empty strings and
 * set through plain setters.
 */
package com.calretix.inlab;

import java.io.Serializable;

public class UserData implements Serializable {
	
	private static final long serialVersionUID = -3586935387986952629L;

	private String _date = "";
	private String _photo = "";
	
	public void setDate(String arg) {_date = arg;}
	public void setPhoto(String arg) {_photo = arg;}
	
	public String getDate() {return _date;}
	public String getPhoto() {return _photo;}

}
