/*
 * A type with no fields or methods; an instance holds no data.
 */
package com.seldabex.go.util;

public class UniqueIdBean {
}
