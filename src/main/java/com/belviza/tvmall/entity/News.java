/*
 * Two lists of NewsContent from one server document. Nothing here gives them defaults, so a list
 * the answer lacks stays null.
 */
package com.belviza.tvmall.entity;

import java.util.List;

/**
 * contents rotate in the home screen's ticker; quit is offered in the exit dialog.
 */
public class News {

    private List<NewsContent> contents;
    private List<NewsContent> quit;

    public List<NewsContent> getContents() {
        return contents;
    }

    public List<NewsContent> getQuit() {
        return quit;
    }
}
