/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.belviza.tvmall.engine;

class RequestHelper {
}
