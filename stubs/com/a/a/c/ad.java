// Stands in for the obfuscated library's multipart request: a Volley Request whose body is
// multipart/form-data of the text and file parts added with a(...); the subclass gives the headers
// and parses the reply.
package com.a.a.c;

import com.a.a.t;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public abstract class ad<T> extends Request<T> {

	private final String boundary = "----" + System.nanoTime();

	private final List<Object[]> parts = new ArrayList<Object[]>();

	private final Response.Listener<T> listener;

	public ad(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener,
			t.c progressListener) {
		super(method, url, errorListener);
		this.listener = listener;
	}

	public void a(String name, String value) {
		parts.add(new Object[] { name, value });
	}

	public void a(String name, File file, String mimeType) {
		parts.add(new Object[] { name, file, mimeType });
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + boundary;
	}

	@Override
	public byte[] getBody() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			for (Object[] part : parts) {
				String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part[0] + "\"";
				if (part[1] instanceof File file) {
					head += "; filename=\"" + file.getName() + "\"\r\nContent-Type: " + part[2];
				}
				out.write((head + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
				out.write(part[1] instanceof File file ? Files.readAllBytes(file.toPath())
						: ((String) part[1]).getBytes(StandardCharsets.UTF_8));
				out.write("\r\n".getBytes(StandardCharsets.UTF_8));
			}
			out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	@Override
	protected void deliverResponse(T response) {
		listener.onResponse(response);
	}
}
