/*
 * View copy of an area: id as text (empty when null), plus its name.
 */
package com.jb.parking.service;

public class DTO_Area {

    public String id;
    public String name;

    // C'tor
    public DTO_Area(Long id, String name) {
        this.id = (id == null) ? "" : ("" + id);
        this.name = name;
    } // c'tor

} // class DTO_Area
