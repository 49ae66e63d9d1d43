/*
 * Models the message-list response: code and msg through IHttpResult2, and data, a plain list of
 * MessageBean with no page wrapper, unlike GetPaperList and WrongList. data stays null until it is
 * set.
 */
package com.lw.a59wrong_t.model;

import com.lw.a59wrong_t.model.httpModel.IHttpResult2;

import java.util.List;

/**
 * The teacher's messages (消息).
 */
public class Message_Info implements IHttpResult2 {
    private String code;
    private String msg;
    /**
     * Stored as given by setData, with no copy made, so changes to the caller's list show up here.
     */
    private List<MessageBean> data;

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

    public List<MessageBean> getData() {
        return data;
    }

    public void setData(List<MessageBean> data) {
        this.data = data;
    }

    /**
     * One message; is_read 0 = unread, 1 = read.
     */
    public static class MessageBean {
        /**
         * A long, so ids beyond the int range, such as 3000000000, still fit.
         */
        private long message_id;
        private String title;
        /**
         * title, content and create_time are kept as raw text; nothing here formats them.
         */
        private String content;
        private String create_time;
        /**
         * Starts at 0, so a message whose flag is never set counts as unread.
         */
        private int is_read;

        public long getMessage_id() {
            return message_id;
        }

        public void setMessage_id(long message_id) {
            this.message_id = message_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public int getIs_read() {
            return is_read;
        }

        public void setIs_read(int is_read) {
            this.is_read = is_read;
        }
    }
}
