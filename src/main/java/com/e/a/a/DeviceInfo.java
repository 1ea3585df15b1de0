package com.e.a.a;

public class DeviceInfo {
	public String name;
	public String address;
}
