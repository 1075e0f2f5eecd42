/*
 * Fetches promotion settings and ad content over HTTP and reports each usable reply to a
 * ResponseListener. request(key) picks a URL, method and parameters by key, then runs an
 * HttpRequest on a new thread with this loader as its listener. A status reply (100) sets seven
 * flags and can chain into request 102 or 101. A 101 reply is split into segments, which requests
 * 104 (an image) and 103 then read.
 */
package com.galvelor.net;

import android.graphics.Bitmap;

import com.galvelor.custom.MyActivity;
import com.galvelor.game.view.LocaleConfig;
import com.galvelor.game.view.Util;
import com.galvelor.resource.ResourceUtil;

/**
 * 广告信息加载器
 */
public final class AdLoader implements ResponseListener{
    private String baseParams="";
    private MyActivity activity;
    private String langParams;
    private ResponseListener listener;
    private int[] codes;
    // 状态接口返回的各项开关
    private byte[] flags = new byte[7];
    /**
     * Holds the last bitmap from request 104, and stays null until one arrives.
     */
    public Bitmap image;
    public AdLoader(MyActivity ac, ResponseListener responseListener){
        activity = ac;
        listener = responseListener;
        //collect info
        baseParams = "a="+LocaleConfig.macAddress+"&b=YOUR_APP_ID&c=1&d=1&e=12";
        // generate request string
        langParams = "lang="+LocaleConfig.language+"-"+LocaleConfig.country+"&plat=android";
    }
    public final void request(byte key){
        String url="",nParam="",method="POST";
        // 0 asks for text and 1 for a Bitmap. Only key 104 asks for an image.
        byte responseType=0;
        // An unknown key leaves url empty, so HttpRequest cannot build a URL and the listener is
        // never called.
        switch(key){
            case 100:
                url = "http://promo.example/ad/z.php";
                method="POST";
                nParam = "b=YOUR_APP_ID&e=12";
                break;
            case 101:
                url = "http://promo.example/ad/i.php";
                method="POST";
                nParam=baseParams;
                break;
            case 102:
                url = "http://portal.example/interface/igame.php";
                method="GET";
                nParam = langParams;
                break;
            case 103:
                // Keys 103 and 104 must only run after a 101 reply has filled segments, because
                // segments is null before that.
                url = segments[3];
                method="POST";
                nParam = baseParams+"&f="+segments[0];
                break;
            case 104:
                url = segments[1];
                // Keeps the default POST method and sends an empty body.
                responseType = 1;
                break;
        }
        HttpRequest req = new HttpRequest(this, key, url, nParam,method, responseType);
        // Every request, including GET, carries the form content type.
        req.addHeader("Content-Type", "application/x-www-form-urlencoded");
        (new Thread(req)).start();
    }
    public String[] segments;
    /**
     * Runs on the HttpRequest thread, not the UI thread, and the listener is called from that
     * same thread.
     */
    public final void onResponse(int id, Object obj) {
        System.out.println("id  "+id+" "+" body   "+obj);
        switch(id){
            case 100:
                if(obj==null) return;
                String content = (String)obj;
                // Each of the first seven characters goes through Util.parseDigit. A 1 at index 0
                // requests 102, at index 1 requests 101, and at index 3 calls the listener with id
                // 3 and null. Other indexes only store the flag. A reply shorter than seven
                // characters changes nothing.
                if(content.length()<7)return;
                for(int i=0;i<flags.length;i++){
                    flags[i]= Util.parseDigit(content.charAt(i));
                    if(flags[i]==1){
                        switch(i){
                            case 0:request((byte) 102);break;
                            case 1:request((byte) 101);break;
                            case 2:break;
                            case 3:listener.onResponse(i, null);break;
                        }
                    }
                }
                break;
            case 101:
                if(obj==null) return;
                segments = ResourceUtil.splitString((String)obj, "|");
                // At least four parts are required because request 103 reads index 3 and index 0.
                if(segments==null || segments.length<4)return;
                request((byte) 104);
                // The listener receives the raw reply text, not the split segments.
                listener.onResponse(id, obj);
                break;
            case 102:
                if(obj==null) return;
                codes = Util.parseAppIds((String)obj);
                // A null or empty id list gives no callback.
                if(codes==null || codes.length<=0) return;
                listener.onResponse(id, obj);
                break;
            case 104:
                // A null Bitmap, from a failed decode or request, clears image and skips the
                // listener.
                image = (Bitmap)obj;
                if(image!=null)listener.onResponse(id, obj);
                break;
        }
    }
    public final boolean isReady(){
        // Returns true once a status reply has set flag 3. Before any reply it is false, since the
        // array starts zeroed.
        return flags[3]==1;
    }

}
