package com.lw.a59wrong_t.model;

/**
 * One guidance (指导) entry of the sample guidance list.
 */
public class Guidance_Info {
    private String guidance_time;

    public String getGuidance_time() {
        return guidance_time;
    }

    public void setGuidance_time(String guidance_time) {
        this.guidance_time = guidance_time;
    }
}
