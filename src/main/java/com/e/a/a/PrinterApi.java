package com.e.a.a;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

public interface PrinterApi {
	boolean open(Context context);

	boolean close(Context context);

	void autoConnect();

	boolean connect(String mac);

	boolean stopConnection();

	int getState();

	boolean send(byte[] data);

	void write(byte[] data);

	boolean printText(String text);

	boolean printImage(Bitmap bitmap);

	boolean printEncoded(String text);

	boolean isEnabled();

	void disconnect();

	void setState(int state);

	List<DeviceInfo> getPairedDevices();
}
