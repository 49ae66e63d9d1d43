/*
 * Carries one interaction entry: its time and text, a number, and the student's name, picture,
 * grade, subject, school and sex. It is a Serializable holder with getters, setters and a toString
 * that prints every field; nothing in it checks or derives values.
 */
package com.lw.a59wrong_t.model;

import java.io.Serializable;

public class Interaction_Info implements Serializable{
    /**
     * Field names start with a capital letter, which lets the setters assign them without "this."
     * because the parameter names start lowercase.
     */
    private String Interaction_info_time;
    private String Interaction_info_data;
    private String Student_name;
    private String Student_pic;

    private String Student_grade;
    private String Student_subject;
    private String Student_school;
    /**
     * An int code rather than text; the values it takes are set by whoever fills the object, and
     * an unset instance holds 0.
     */
    private int Student_sex;
    private int Interaction_info_num;

    public String getStudent_grade() {
        return Student_grade;
    }

    /**
     * Assigns the capitalized field; if the parameter were renamed to match the field exactly,
     * this line would assign the parameter to itself and leave the field unchanged.
     */
    public void setStudent_grade(String student_grade) {
        Student_grade = student_grade;
    }

    public String getStudent_subject() {
        return Student_subject;
    }

    public void setStudent_subject(String student_subject) {
        Student_subject = student_subject;
    }

    public String getStudent_school() {
        return Student_school;
    }

    public void setStudent_school(String student_school) {
        Student_school = student_school;
    }

    public String getInteraction_info_time() {
        return Interaction_info_time;
    }

    public void setInteraction_info_time(String interaction_info_time) {
        Interaction_info_time = interaction_info_time;
    }

    public String getInteraction_info_data() {
        return Interaction_info_data;
    }

    public void setInteraction_info_data(String interaction_info_data) {
        Interaction_info_data = interaction_info_data;
    }

    public String getStudent_name() {
        return Student_name;
    }

    public void setStudent_name(String student_name) {
        Student_name = student_name;
    }

    public String getStudent_pic() {
        return Student_pic;
    }

    public void setStudent_pic(String student_pic) {
        Student_pic = student_pic;
    }

    public int getStudent_sex() {
        return Student_sex;
    }

    public void setStudent_sex(int student_sex) {
        Student_sex = student_sex;
    }

    public int getInteraction_info_num() {
        return Interaction_info_num;
    }

    public void setInteraction_info_num(int interaction_info_num) {
        Interaction_info_num = interaction_info_num;
    }

    /**
     * Prints fields in a different order from their declaration, with grade, subject and school
     * placed after the name and the picture last among the strings.
     */
    @Override
    public String toString() {
        return "Interaction_Info{" +
                "Interaction_info_time='" + Interaction_info_time + '\'' +
                ", Interaction_info_data='" + Interaction_info_data + '\'' +
                ", Student_name='" + Student_name + '\'' +
                ", Student_grade='" + Student_grade + '\'' +
                ", Student_subject='" + Student_subject + '\'' +
                ", Student_school='" + Student_school + '\'' +
                ", Student_pic='" + Student_pic + '\'' +
                ", Student_sex=" + Student_sex +
                ", Interaction_info_num=" + Interaction_info_num +
                '}';
    }
}
