package com.hp.wrm.config;

import com.hp.wrm.utils.WLMObject;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Enumeration;

import javax.swing.DefaultListModel;

/**
 *  The logical representation of a partition set that can be 
 *  serialized to XML or another abstract data format.
 *
 */
public class PartitionSetDefinition extends WLMObject {

    /* The name of the definition set */
    private String defSetName = new String("Partition Set Definition");
    
    /* Boolean flag to determine if the definition set name 
       has been reset by the tool user */
    private boolean defSetNameSet = false;

    /* The definition list */
    private DefaultListModel defListModel = new DefaultListModel();

    /**
     * A partitionSetDefinition object.
     */
    public PartitionSetDefinition() {

    } // constructor


    /**
     * Create a definition set from the given partition set configuration.
     */
    public PartitionSetDefinition(PartitionSetConfiguration parSetConfig) {
        /* Create the definition set */
        this();

        /* Add the partition manager, if any */
        if (parSetConfig.hasPartitionManager()) {
            // The manager goes in first, so it precedes the partitions in the list and in the
            // written XML.
            this.addDefinition(parSetConfig.getPartitionManager());
        }
        /* Enumerate the partitions and add them */
        Enumeration enumeration = parSetConfig.getPartitions();
        while(enumeration.hasMoreElements()) {
           // Each partition is cast to PartitionDefinition, so the configuration's list must
           // contain only such objects.
           this.addDefinition((PartitionDefinition)enumeration.nextElement());
        }
    } // constructor


    /**
     *  Return the name of the Partition Set definition.
     *
     *  @return the name of the Partition Set definition
     */
    public String getName() {
        return this.defSetName;
    } // getName

    
    /**
     * Sets the name of the PartitionSetDefinition.
     */
    public void setName(String name) {
        this.defSetName = name;
        // Marks the name as set by the user. The default name remains until this is called.
        this.defSetNameSet = true;
    } // setName


    /**
     * Returns the definition set name.
     */
    public String toString() {
        return this.defSetName;
    } // toString


    /**
     * Adds a partition definition.
     */
    public void addDefinition(PartitionDefinition partitionDef) {
        this.defListModel.addElement(partitionDef);
    } // addDefinition


    /**
     * Return the partition definitions.
     */
    public Enumeration getDefinitions() {
        return this.defListModel.elements();
    } // getDefinitions


    /**
     *  Return the number of definitions in the list model.
     *
     *  @return the number of definitions in the list model
     */
    public int getDefinitionCount() {
        return this.defListModel.size();
    } // getDefinitionCount


    /**
     *  Determines whether there is an arbiter defined.
     *
     *  @return true if the is a global arbiter definition or false otherwise
     */
    public boolean hasGlobalArbiter() {
        /* Enumerate the definitions and check for an 
           existing global arbiter definition */
        Enumeration enumeration = this.defListModel.elements();
        while(enumeration.hasMoreElements()) {
            PartitionDefinition partDef = (PartitionDefinition)enumeration.nextElement();
            // The arbiter is found by its flag, not by position in the list.
            if(partDef.getGlobalArbiter().getBooleanValue()) {
                return true;
            }
        }

        return false;
    } // hasGlobalArbiter


    /**
     * Return the global arbiter definition, or null if there is none.
     */
    public PartitionDefinition getGlobalArbiterDefinition() {
        /* Enumerate the definitions and check for an 
           existing global arbiter definition */
        Enumeration enumeration = this.defListModel.elements();
        while(enumeration.hasMoreElements()) {
            PartitionDefinition partDef = (PartitionDefinition)enumeration.nextElement();

            // If several definitions carry the flag, the first one in list order is returned.
            if(partDef.getGlobalArbiter().getBooleanValue()) {
                /* Return the arbiter partition definition */
                return partDef;
            }
        }

        return null;
    } // getGlobalArbiterDefinition


    /**
     * Return the first partition definition.
     */
    public PartitionDefinition getFirstDefinition() {
        // firstElement throws NoSuchElementException on an empty list, so check getDefinitionCount
        // first.
        return (PartitionDefinition)this.defListModel.firstElement();
    } // getFirstDefinition


    /**
     * Write the xml formatted partition definition set.
     */
    public void writeXMLDefinition(BufferedWriter out) throws IOException {
        /* String buffer for writing */
        StringBuffer inList = new StringBuffer();

        /* Start tags for partition sets */
        inList.append("<partition_set>");
        out.write(inList.toString());
        out.newLine();
        // The buffer is emptied after each write so the next tag does not carry the previous text.
        inList.delete(0, inList.length());

        inList.append("<ps_config>");
        out.write(inList.toString());
        out.newLine();
        inList.delete(0, inList.length());

        /* Enumeration through the partitions */
        Enumeration enumeration = this.defListModel.elements();

        /* Write out each partition definition */
        while(enumeration.hasMoreElements()) {
            PartitionDefinition partitionDef = (PartitionDefinition)enumeration.nextElement();
            // Each partition writes its own XML between the ps_config tags. The writer is neither
            // flushed nor closed in this method.
            partitionDef.writeXMLDefinition(out);
        }

        inList.append("</ps_config>");
        out.write(inList.toString());
        out.newLine();
        inList.delete(0, inList.length());

        inList.append("</partition_set>");
        out.write(inList.toString());
        out.newLine();
        inList.delete(0, inList.length());
    } // writeXMLDefinition
} // PartitionSetDefinition class
