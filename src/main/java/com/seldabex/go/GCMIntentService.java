/*
 * Declares an empty public class with no fields, constructors or methods, so it carries no
 * behavior.
 */
package com.seldabex.go;

public class GCMIntentService {
}
