/*
 * Plain holder for one configuration entry: key, display name, state value, options, permission
 * and type. Index and type start at -1, and toString shows only name and state value.
 */
package com.ObneNo.config;

import com.ObneNo.network.SocketClient;

public class ConfigKeyValue {

	public String key = null ;
	public String name = null ;
	public String stateVal = null ;
	public int index = -1 ;
	public boolean selected = false ;
	public String[] option = null ;
	public String permission = null ;
	public int type = -1 ;
	
	public ConfigKeyValue(SocketClient socketClient) {
	}
	
	@Override
	public String toString() {
		return "name = "+name +"; stateVal = " + stateVal;
	}
	
	
}
