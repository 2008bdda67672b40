/*
 * One code/value pair, the row ProblemCache stores.
 */
package com.solteto.ddbiaoshi.data;

/**
 * 码表项（车辆问题）
 */
public class Reason {
	public String code;
	public String value;
}
