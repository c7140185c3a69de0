package com.didi.help.net;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

class MultipartProgressEntity extends MultipartEntity
{
	private String url;
	private UploadProgressListener listener;
	
	final NetworkClient owner;

	protected MultipartProgressEntity(NetworkClient owner, String url, UploadProgressListener listener) {
		super();
		this.owner = owner;
		this.url = url;
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream ostream) throws IOException {
		// Progress counts the bytes actually written. Total is the full entity length, which is -1
		// if any part's length is unknown.
		super.writeTo(new ProgressOutputStream(owner, ostream, url, getContentLength(), listener));
	}
}
