/*
 * Holds one named metric sample (a float value, an age flag and a process ID) and turns it into
 * one self-closing met XML element.
 */
package com.hp.wrm.data;

public class MetricData extends WLMData {
    private String name;
    private float value;
    private boolean age = false;
    private int processID;

    public MetricData()
    {
        value = (float) 0.0;
    }

    public MetricData (String name)
    {
      this();
      this.name = name;
    }
   
    public String getName()
    {
        return name;
    }
    
    public float getValue()
    {
        return value;
    }
    
    public void setValue(float value)
    {
        this.value = value;
    }
    
    public boolean getAge()
    {
        return age;
    }
    
    public String getAgeString()
    {
        // The boolean age is written as the digit "1" or "0" so it can go straight into the XML
        // age attribute.
        if (age)
            return new String("1");
        else
            return new String("0");
    }
    
    public void setAge(boolean age)
    {
        this.age = age;
    }
    
    public int getProcessID()
    {
        return processID;
    }
    
    public void setProcessID(int processID)
    {
        this.processID = processID;
    }
    
    @Override
    public String toXMLString() {
        StringBuffer xmlData = new StringBuffer();        
        
        xmlData.append("<met ");
        xmlData.append("name=\"" + getName() + "\" ");
        xmlData.append("val=\"" + getValue() + "\" ");
        xmlData.append("age=\"" + getAgeString() + "\" ");
        xmlData.append("pid=\"" + getProcessID() + "\"");
        xmlData.append("/>");
        
        return xmlData.toString();
    }
}
