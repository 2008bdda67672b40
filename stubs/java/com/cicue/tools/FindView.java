/* Stand-in for the cicue tools' FindView: short forms of findViewById. */
package com.cicue.tools;

import android.view.View;
import android.view.Window;

public class FindView {
	public static View byId(Window window, int id) {
		return window.findViewById(id);
	}

	public static View byId(View view, int id) {
		return view.findViewById(id);
	}
}
