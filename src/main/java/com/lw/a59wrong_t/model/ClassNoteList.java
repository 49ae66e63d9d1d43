/*
 * Holds one page of course notes from the server: the request's code and msg, and in data the
 * notes of that page together with its page number and the total page count.
 */
package com.lw.a59wrong_t.model;

import com.lw.a59wrong_t.model.httpModel.IHttpResult2;

import java.util.ArrayList;

/**
 * One page of course notes. pageNum is the page returned and pages the page count.
 */
public class ClassNoteList implements IHttpResult2 {
    private String code;
    private String msg;
    private DataBean data;

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private ArrayList<ClassNoteInfo> list;
        /**
         * Together with pages it tells whether more pages remain. With pageNum 2 and pages 3, one
         * more page can be asked for; with pageNum 3, none can. Both are 0 when not filled.
         */
        private int pageNum;
        private int pages;

        public ArrayList<ClassNoteInfo> getList() {
            return list;
        }

        public void setList(ArrayList<ClassNoteInfo> list) {
            this.list = list;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPages() {
            return pages;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }
    }
}
