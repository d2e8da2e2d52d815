/*
 * Common contract for entities offering an id and a human-readable label.
 */
package com.jb.parking.service;

public interface With_Name {
    
    public Long getId();
    public String getDisplayName();

}
