/*
 * Declares an empty model class; it has no fields or methods.
 */
package com.telrevel.account.model;

public class QRCode {
}
