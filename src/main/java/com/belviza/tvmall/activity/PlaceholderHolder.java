/*
 * Empty package-private class with no members; nothing in it runs or holds state.
 */
package com.belviza.tvmall.activity;

class PlaceholderHolder {
}
