/*
 * Holds one verified purchase: its state item, an optional notification id, the signed data and
 * signature, its time and its extra text. BillingService reads these fields to start a
 * PurchaseTask.
 */
package com.galvelor.footBall;

public final class PurchaseInfo
{
  public PurchaseState item;
  public String notificationId;
  public String signedData;
  public String signature;
  public long time;
  public String extra;

  public PurchaseInfo(PurchaseState item, String notificationId, String signedData, String signature, long time, String extra)
  {
    this.item = item;
    this.notificationId = notificationId;
    this.signedData = signedData;
    this.signature = signature;
    this.time = time;
    this.extra = extra;
  }
}
