/*
 * Defines the one-method callback through which a reply, or null, is delivered together with the
 * request id it answers.
 */
package com.galvelor.net;

/**
 * 结果回调
 */
public interface ResponseListener {
    void onResponse(int id,Object obj);
}
