/*
 * Maps numeric billing response codes to result values by their position in the declaration order.
 */
package com.galvelor.footBall;

public enum BillingResult
{
  RESULT_OK,
  RESULT_USER_CANCELED,
  RESULT_SERVICE_UNAVAILABLE,
  RESULT_BILLING_UNAVAILABLE,
  RESULT_ITEM_UNAVAILABLE,
  RESULT_DEVELOPER_ERROR,
  RESULT_ERROR;

  public static BillingResult fromCode(int paramInt)
  {
    BillingResult[] arrayOfBillingResult = values();
    // A code outside 0 to 6 falls back to RESULT_ERROR. For example, 1 gives RESULT_USER_CANCELED,
    // while 7 or -1 give RESULT_ERROR.
    return (paramInt >= 0) && (paramInt < arrayOfBillingResult.length)
        ? arrayOfBillingResult[paramInt] : RESULT_ERROR;
  }
}
