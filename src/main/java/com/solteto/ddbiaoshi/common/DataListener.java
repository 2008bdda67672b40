/*
 * Sends one pushed order id to every registered listener in registration order; a listener
 * registered twice is kept once.
 */
package com.solteto.ddbiaoshi.common;

import java.util.ArrayList;

/**
 * 推送的订单 id 转给已注册的页面
 */
public class DataListener {

	private ArrayList<DataChangeListener> listeners = new ArrayList<DataChangeListener>();

	public void registerDataChangeListener(DataChangeListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setDataInfo(String id) {
		// Iterating over a copy lets a callback register another listener without a
		// ConcurrentModificationException.
		for (DataChangeListener listener : new ArrayList<DataChangeListener>(listeners)) {
			listener.onDataInfoChange(id);
		}
	}

	public interface DataChangeListener {
		void onDataInfoChange(String id);
	}
}
