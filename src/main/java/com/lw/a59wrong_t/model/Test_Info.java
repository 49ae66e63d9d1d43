/*
 * Carries one test paper's details as a mutable bean: eleven String fields and four int fields,
 * each reached through its own getter and setter, plus a toString for logging. It is Serializable
 * with no declared serialVersionUID, so Java derives one from the class structure, and any change
 * to its fields or members makes earlier serialized copies unreadable.
 */
package com.lw.a59wrong_t.model;

import java.io.Serializable;

/**
 * 试卷信息
 *
 */
public class Test_Info implements Serializable{
    /**
     * All fields are private and set one at a time, so an instance may be only partly filled.
     * Nothing ties related fields such as Text_info_collection and Text_info_collection_num
     * together.
     */
    private String Text_info_name;
    private String Text_info_wrongid;
    private String Text_info_time;
    private String Text_info_teacher;
    private String Text_info_student;
    /**
     * Text_info_correctRate is held as text, so nothing here checks that it is numeric or in any
     * range; callers must parse it themselves.
     */
    private String Text_info_correctRate;
    private String Text_info_knowledge;
    private String Text_info_questions;
    /**
     * The four int fields start at 0 until set, so a stored 0 cannot be told apart from a value
     * that was never supplied.
     */
    private int Text_info_dajuan;
    private int Text_info_emphases;
    private int Text_info_collection;
    private int Text_info_collection_num;
    private String Student_grade;
    private String Student_subject;
    private String Text_info_pic;

    public String getText_info_correctRate() {
        return Text_info_correctRate;
    }

    /**
     * The assignment works without this. because the field name starts with a capital letter and
     * the parameter does not. Renaming either to match the other would turn the line into a
     * self-assignment of the parameter and leave the field unchanged. The same holds for every
     * setter in this class.
     */
    public void setText_info_correctRate(String text_info_correctRate) {
        Text_info_correctRate = text_info_correctRate;
    }

    public String getStudent_grade() {
        return Student_grade;
    }

    public void setStudent_grade(String student_grade) {
        Student_grade = student_grade;
    }

    public String getStudent_subject() {
        return Student_subject;
    }

    public void setStudent_subject(String student_subject) {
        Student_subject = student_subject;
    }

    public String getText_info_student() {
        return Text_info_student;
    }

    public void setText_info_student(String text_info_student) {
        Text_info_student = text_info_student;
    }

    public int getText_info_dajuan() {
        return Text_info_dajuan;
    }

    public void setText_info_dajuan(int text_info_dajuan) {
        Text_info_dajuan = text_info_dajuan;
    }

    public int getText_info_emphases() {
        return Text_info_emphases;
    }

    public void setText_info_emphases(int text_info_emphases) {
        Text_info_emphases = text_info_emphases;
    }

    public String getText_info_knowledge() {
        return Text_info_knowledge;
    }

    public void setText_info_knowledge(String text_info_knowledge) {
        Text_info_knowledge = text_info_knowledge;
    }

    public String getText_info_questions() {
        return Text_info_questions;
    }

    public void setText_info_questions(String text_info_questions) {
        Text_info_questions = text_info_questions;
    }

    public String getText_info_name() {
        return Text_info_name;
    }

    public void setText_info_name(String text_info_name) {
        Text_info_name = text_info_name;
    }


    public String getText_info_wrongid() {
        return Text_info_wrongid;
    }

    public void setText_info_wrongid(String text_info_wrongid) {
        Text_info_wrongid = text_info_wrongid;
    }

    public String getText_info_time() {
        return Text_info_time;
    }

    public void setText_info_time(String text_info_time) {
        Text_info_time = text_info_time;
    }

    public String getText_info_teacher() {
        return Text_info_teacher;
    }

    public void setText_info_teacher(String text_info_teacher) {
        Text_info_teacher = text_info_teacher;
    }

    public String getText_info_pic() {
        return Text_info_pic;
    }

    public void setText_info_pic(String text_info_pic) {
        Text_info_pic = text_info_pic;
    }

    public int getText_info_collection() {
        return Text_info_collection;
    }

    public void setText_info_collection(int text_info_collection) {
        Text_info_collection = text_info_collection;
    }

    public int getText_info_collection_num() {
        return Text_info_collection_num;
    }

    public void setText_info_collection_num(int text_info_collection_num) {
        Text_info_collection_num = text_info_collection_num;
    }

    @Override
    public String toString() {
        // Fields are printed in an order different from their declaration, with String values
        // quoted and ints bare. Text_info_correctRate is not among them, so a log line never shows
        // it. A null String appears as null inside the quotes.
        return "Test_Info{" +
                "Text_info_name='" + Text_info_name + '\'' +
                ", Text_info_wrongid='" + Text_info_wrongid + '\'' +
                ", Text_info_time='" + Text_info_time + '\'' +
                ", Text_info_teacher='" + Text_info_teacher + '\'' +
                ", Text_info_student='" + Text_info_student + '\'' +
                ", Text_info_dajuan=" + Text_info_dajuan +
                ", Text_info_pic='" + Text_info_pic + '\'' +
                ", Text_info_collection=" + Text_info_collection +
                ", Text_info_collection_num=" + Text_info_collection_num +
                ", Text_info_emphases=" + Text_info_emphases +
                ", Text_info_knowledge='" + Text_info_knowledge + '\'' +
                ", Text_info_questions='" + Text_info_questions + '\'' +
                ", Student_grade='" + Student_grade + '\'' +
                ", Student_subject='" + Student_subject + '\'' +
                '}';
    }
}
