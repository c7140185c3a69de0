package com.didi.help.net;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class ProgressOutputStream extends FilterOutputStream
{
	private String url;

	private long total;

	private UploadProgressListener listener;
	
	final NetworkClient owner;

	private long written = 0;

	public ProgressOutputStream(NetworkClient owner, OutputStream wrappedOutput, String url, long total, UploadProgressListener listener) {
		super(wrappedOutput);
		this.owner = owner;
		this.url = url;
		this.total = total;
		this.listener = listener;
	}

	@Override
	public void write(int oneByte) throws IOException {
		super.write(oneByte);
		written++;

		// Lets an interrupt abort an upload partway through the body.
		if (Thread.currentThread().isInterrupted())	{
			throw new IOException("Thread is interrupted!");
		}

		if (listener != null) {
			listener.onProgress(url, written, total);
		}
	}
}
