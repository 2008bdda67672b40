/*
 * One nearby order as strings plus its coordinates, with a Baidu map Marker field.
 */
package com.solteto.ddbiaoshi.data;

import com.baidu.mapapi.map.Marker;

/**
 * 首页附近订单
 */
public class OrderData {
	public String id;
	public String brand;
	public String maintenanceTime;
	public String addr;
	public String problem;
	public String problemtext;
	public String voice;
	public String image;
	public String type;
	public String endTime;
	public String status;
	public double lat;
	public double lng;
	public Marker marker;
}
