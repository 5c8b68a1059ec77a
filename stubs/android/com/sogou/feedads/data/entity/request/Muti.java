// Stand-in for the Sogou feed ad service's ad slot request (Muti), written for this app.
package com.sogou.feedads.data.entity.request;

import java.util.ArrayList;
import java.util.List;

/** One ad slot: publisher id, slot id and the accepted templates (id, width, height). */
public class Muti {

    private String pid;
    private String mid;
    private final List<int[]> templates = new ArrayList<>();

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPid() {
        return pid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMid() {
        return mid;
    }

    public void addAdTemplate(int templateId, int width, int height) {
        templates.add(new int[]{templateId, width, height});
    }

    /** The first template's id, 0 when none was added. */
    public int getFirstTemplateId() {
        return templates.isEmpty() ? 0 : templates.get(0)[0];
    }
}
