/*
 * Holds one page of the file library from the server: code and msg for the request and, under
 * data, a list of datainfo entries. Each entry gives a file's id, name, path, size and creation
 * time.
 */
package com.lw.a59wrong_t.model;

import com.lw.a59wrong_t.model.httpModel.IHttpResult2;

import java.util.List;

/**
 * One page of the file library (资料库).
 */
public class Data_Info implements IHttpResult2 {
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

    /**
     * Carries only the list. This class holds no page number or page count, so it gives no sign of
     * whether more pages exist.
     */
    public static class DataBean {
        private List<datainfo> list;

        public List<datainfo> getList() {
            return list;
        }

        public void setList(List<datainfo> list) {
            this.list = list;
        }
    }

    /**
     * One file of the library.
     */
    public static class datainfo {
        /**
         * File id as a long; 0 when not filled.
         */
        private long file_id;
        private String file_name;
        private String file_path;
        /**
         * Size is a String as sent, so any arithmetic or sorting by size needs parsing first.
         */
        private String file_size;
        /**
         * Creation time is also a String, so sorting on it compares text, not dates.
         */
        private String create_time;

        public long getFile_id() {
            return file_id;
        }

        public void setFile_id(long file_id) {
            this.file_id = file_id;
        }

        public String getFile_name() {
            return file_name;
        }

        public void setFile_name(String file_name) {
            this.file_name = file_name;
        }

        public String getFile_path() {
            return file_path;
        }

        public void setFile_path(String file_path) {
            this.file_path = file_path;
        }

        public String getFile_size() {
            return file_size;
        }

        public void setFile_size(String file_size) {
            this.file_size = file_size;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
