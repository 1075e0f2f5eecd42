/*
 * Performs one HTTP request on whichever thread runs it and hands the result to a ResponseListener
 * under the caller's id. Headers must be added before run(). run() builds the URL, appending
 * params as a query for GET or sending them as the body for POST. The reply is read as text for
 * type 0 or as a decoded Bitmap for type 1. An I/O failure calls the listener with null, while a
 * malformed URL ends run() with no callback.
 */
package com.galvelor.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 联网请求
 */
public final class HttpRequest implements Runnable{
    private String url;
    private String method;
    private String params;
    private ResponseListener listener;
    private Hashtable headers;
    private int id;
    /**
     *  0: 文本
     *  1：图像
     *
     */
    private byte responseType;
    public HttpRequest(ResponseListener responseListener, int requestId, String urls, String requestParams, String requestMethod, byte respType){
        headers = new Hashtable();
        listener=responseListener;
        id = requestId;
        responseType=respType;
        params = requestParams;
        url = urls;
        method = requestMethod;
    }

    public final void addHeader(String key, String value) {
        headers.put(key, value);
    }
    public final void run() {
        HttpURLConnection conn = null;
        URL httpu = null;
        InputStream in = null;
        try {
            if (method.equals("GET") && params.length() > 0) {
                url = new StringBuffer(url).append('?').
                        append(params).toString();
            }
            httpu = new URL(url);
        } catch(MalformedURLException e) {
            Log.e("debug", "MalformedURLException");
        }

        if (httpu != null) {

            try {
                conn = (HttpURLConnection)httpu.openConnection();
                // An unsupported method throws ProtocolException, an IOException, which ends in
                // the null callback.
                conn.setRequestMethod(method);

                // add headers to request
                Enumeration hKeys = headers.keys();
                while (hKeys.hasMoreElements()) {
                    String key = (String)hKeys.nextElement();
                    String val = (String)headers.get(key);
                    conn.setRequestProperty(key, val);
                }

                // setup POST request
                if (method.equals("POST")) {
                    // Only POST enables output, because only POST writes a body.
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    conn.setInstanceFollowRedirects(true);
                }
                
                conn.connect();

                // send POST data
                if (method.equals("POST")) {
                    DataOutputStream dos = new DataOutputStream(conn
                                                                .getOutputStream());
                    // writeBytes keeps only the low byte of each char, so params must already be
                    // ASCII, for example URL-encoded.
                    dos.writeBytes(params);
                    dos.flush();
                    dos.close();
                }

                // get response from server
                in = conn.getInputStream();

                // Any type other than 0 or 1 reads nothing and never calls the listener.
                switch(responseType){
                    case 0:
                        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                        // Every line gets "\n" appended, so text always ends with a newline, and
                        // an empty body gives "". Bytes are decoded with the platform default
                        // charset.
                        String line = "",str = "";
                        while((line = reader.readLine())!= null)str+=line+"\n";
                        reader.close(); 
                        listener.onResponse(id,str);
                        break;
                    case 1:
                        // decodeStream returns null for data that is not an image, and that null
                        // reaches the listener.
                        Bitmap bit = BitmapFactory.decodeStream(in);
                        listener.onResponse(id,bit);
                        break;
                }
            } catch(IOException e) {
                System.out.println("MyRequest  e  "+e);
                // A failed request is answered with no result.
                listener.onResponse(id, null);
            } finally {
                // Disconnecting in finally releases the connection after both success and an I/O
                // failure.
                if (conn != null) conn.disconnect();
            }

        }

    }
}
