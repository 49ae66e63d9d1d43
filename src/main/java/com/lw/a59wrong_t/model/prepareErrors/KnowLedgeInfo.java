package com.lw.a59wrong_t.model.prepareErrors;

import com.lw.a59wrong_t.model.httpModel.IHttpResult2;

import java.util.List;

/**
 * Knowledge points of a subject as a flat list; parent_id links a point to the one above it (0 for
 * the top level). Knowledge.uploadKnowledgeToShow turns it into a tree.
 */
public class KnowLedgeInfo implements IHttpResult2 {
    private String code;
    private String msg;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int ken_id;
        private String ken_name;
        private int parent_id;

        public int getKen_id() {
            return ken_id;
        }

        public void setKen_id(int ken_id) {
            this.ken_id = ken_id;
        }

        public String getKen_name() {
            return ken_name;
        }

        public void setKen_name(String ken_name) {
            this.ken_name = ken_name;
        }

        public int getParent_id() {
            return parent_id;
        }

        public void setParent_id(int parent_id) {
            this.parent_id = parent_id;
        }
    }
}
