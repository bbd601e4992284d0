/*
 * Maps a caught exception to a negative status code according to its exact runtime class.
 */
package com.melvotec.baoshan.common;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

public class ErrorUtil {

	public final static int CLIENT_PROTOCOL_ERROR = -1;
	public final static int IO_EXCEPTION = -2;
	public final static int OTHER_EXCEPTION = -3;
	public final static int UNKOWN_HOST_EXCEPTION = -4;
	public final static int SOCKET_TIMEOUT_EXCEPTION = -5;
	public final static int CONNECTION_TIMEOUT_EXCEPTION = -6;
	/**
	 * setExceptionFlag never returns this code; it produces only the six codes above.
	 */
	public final static int DISCONNECTION_FLAG = -8;

	/**
	 * Classes are compared with equals rather than instanceof, so subclasses fall through. A plain
	 * IOException gives -2 and SocketTimeoutException gives -5 through its own branch, while any
	 * other IOException subclass gives -3.
	 */
	public static int setExceptionFlag(Exception e) {
		int back = 0;
		if (e.getClass().equals(ClientProtocolException.class)) {
			back = CLIENT_PROTOCOL_ERROR;
		} else if (e.getClass().equals(IOException.class)) {
			back = IO_EXCEPTION;
		} else if (e.getClass().equals(UnknownHostException.class)) {
			back = UNKOWN_HOST_EXCEPTION;
		} else if (e.getClass().equals(SocketTimeoutException.class)) {
			back = SOCKET_TIMEOUT_EXCEPTION;
		} else if (e.getClass().equals(
				ConnectTimeoutException.class)) {
			back = CONNECTION_TIMEOUT_EXCEPTION;
		} else {
			back = OTHER_EXCEPTION;
		}
		return back;
	}

}
