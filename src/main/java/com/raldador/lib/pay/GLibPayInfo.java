/*
 * Empty holder returned by GLibPay.getA5PayInfo; it has no fields.
 */
package com.raldador.lib.pay;

public class GLibPayInfo {
}
