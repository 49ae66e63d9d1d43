/*
 * Return-visit history response: code and msg through IHttpResult2, and data as a nested bean
 * holding one page of visits plus the page count. Each visit holds its id, creation time and an
 * ordered list of content items, each with a numeric type and a content string.
 */
package com.lw.a59wrong_t.model.prepareErrors;

import com.lw.a59wrong_t.model.httpModel.IHttpResult2;

import java.util.List;

/**
 * One page of return-visit (回访) history.
 */
public class CallBackInfoList implements IHttpResult2 {
    private String code;
    private String msg;
    /**
     * Null until set; holds the visit list and the page count.
     */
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

    /**
     * Page of visits together with the total number of pages.
     */
    public static class DataBean {
        private List<ListShowVOsBean> listShowVOs;
        /**
         * Total page count; 0 when it was never set.
         */
        private int pages;

        public List<ListShowVOsBean> getListShowVOs() {
            return listShowVOs;
        }

        public void setListShowVOs(List<ListShowVOsBean> listShowVOs) {
            this.listShowVOs = listShowVOs;
        }

        public int getPages() {
            return pages;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        /**
         * One return visit and its contents.
         */
        public static class ListShowVOsBean {
            /**
             * int id of one visit.
             */
            private int returnvisit_id;
            /**
             * Creation time kept as the raw string; it is not parsed here.
             */
            private String create_time;
            /**
             * Contents of the visit, in list order.
             */
            private List<ReturnVistShowListBean> returnVistShowList;

            public int getReturnvisit_id() {
                return returnvisit_id;
            }

            public void setReturnvisit_id(int returnvisit_id) {
                this.returnvisit_id = returnvisit_id;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public List<ReturnVistShowListBean> getReturnVistShowList() {
                return returnVistShowList;
            }

            public void setReturnVistShowList(List<ReturnVistShowListBean> returnVistShowList) {
                this.returnVistShowList = returnVistShowList;
            }

            /**
             * One piece of content: type 1 is a picture (content = its path), type 3 a text.
             */
            public static class ReturnVistShowListBean {
                /**
                 * Numeric content kind; the class keeps any value as it is and does no check on
                 * it.
                 */
                private int type;
                /**
                 * Meaning depends on type: a picture path or a text.
                 */
                private String content;

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }
            }
        }
    }
}
