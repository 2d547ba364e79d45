/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.belviza.tvmall.analytics;

public class EmptyStub {
}
