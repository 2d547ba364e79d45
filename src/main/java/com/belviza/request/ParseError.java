package com.belviza.request;

/**
 * 标识当前解析异常
 *
 */
public class ParseError extends Exception {

}
