package com.didi.help.net;

import org.apache.http.entity.mime.content.AbstractContentBody;

/**
 * Name and body of one multipart field; postMultipart adds them in list order.
 */
public class FormPart {

	private String name;
	
	private AbstractContentBody body;
	
	public FormPart(String name, AbstractContentBody body) {
		this.name = name;
		this.body = body;
	}

	public String getName() {
		return name;
	}
	
	public AbstractContentBody getBody() {
		return body;
	}
}
