package com.hp.wrm.data;

import com.hp.wrm.utils.WLMObject;

import java.util.Date;

/**
 * The base of the samples a host reports: it carries the time of the sample, the time it was
 * made unless set otherwise.
 */
public abstract class WLMData extends WLMObject {

    private Date time = new Date(); // time of the sample

    /**
     * @return the time of the sample
     */
    public Date getTime() {
        return time;
    }

    /**
     * @param _t the time of the sample
     */
    public void setTime(Date _t) {
        time = _t;
    }

    /**
     * @return the sample as one XML element
     */
    public abstract String toXMLString();
}
