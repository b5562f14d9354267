/*
 * Declares an empty public class with no fields or methods.
 */
package com.brabevio.logo.maker;

public class EmptyHolder {
}
