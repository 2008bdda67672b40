/*
 * One evaluation row; the adapter masks phone and parses level as a float.
 */
package com.solteto.ddbiaoshi.data;

/**
 * 评价
 */
public class BiaoJuEvaluate {
	public String phone;
	public String level;
	public String content;
	public String createtime;
}
