/*
 * Plain holder of string fields for one repair order entry.
 */
package com.solteto.ddbiaoshi.data;

/**
 * 我的维修单
 */
public class TaskList {
	public String id;
	public String maintenancetime;
	public String maintenancetype;
	public String taskno;
	public String status;
	public String textdescription;
	public String type;
}
