/*
 * Declares an empty package-private class with no members.
 */
package com.belviza.tvmall.engine.cache;

class Placeholder {
}
