/*
 * Common supertype that makes the JSON classes Serializable; it declares no members.
 */
package com.pellatra.by.jsonClasses;

import java.io.Serializable;

public class GsonBase implements Serializable {

}
