/*
 * Holds six public string fields, set in order from the constructor's arguments with no parsing or
 * checks, so any date, height or weight format passes through unchanged.
 */
package com.calvorio.bean;

public class ChildData {
	public String strDatetime;
	public String strHeight;
	public String strName;
	public String strWeight;
	public String strGender;
	public String strBirth;
	public ChildData(String _strDatetime, String _strHeight, String _strname, String _strWeight, String _strGender, String _strBirth) {
		this.strDatetime = _strDatetime;
		this.strHeight = _strHeight;
		this.strName = _strname;
		this.strWeight = _strWeight;
		this.strGender = _strGender;
		this.strBirth = _strBirth;
	}
}
