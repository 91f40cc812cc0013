/*
 * Checked exception that declares no members, so instances carry no message.
 */
package com.pellatra.by.exceptions;

public class RouteNotFoundException extends Exception {

}
