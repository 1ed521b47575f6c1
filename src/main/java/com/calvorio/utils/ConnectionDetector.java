package com.calvorio.utils;

import android.content.Context;

import com.calvorio.common.CommonFc;

public class ConnectionDetector {

	private Context _context;

	public ConnectionDetector(Context context) {
		this._context = context;
	}

	/**
	 * True when the device has an active, connected network.
	 */
	public boolean isConnectingToInternet() {
		return CommonFc.isConnectable(_context);
	}
}
