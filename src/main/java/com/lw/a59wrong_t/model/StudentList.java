package com.lw.a59wrong_t.model;

import com.lw.a59wrong_t.model.httpModel.IHttpResult2;

import java.util.List;

/**
 * List of students. The same list shape also carries subjects, grades and education phases. Some
 * requests return it in data, the student paper list returns it in array.
 */
public class StudentList implements IHttpResult2 {
    private String code;
    private String msg;
    private List<StudentInfo> data;
    private List<StudentInfo> array;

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

    public List<StudentInfo> getData() {
        return data;
    }

    public void setData(List<StudentInfo> data) {
        this.data = data;
    }

    public List<StudentInfo> getArray() {
        return array;
    }

    public void setArray(List<StudentInfo> array) {
        this.array = array;
    }
}
