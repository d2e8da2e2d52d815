/*
 * View copy of a worker for the form: id as text (empty when null), name, profession and licence
 * plate as given, and the department as an id/text pair for the choice field.
 */
package com.jb.parking.service;

public class DTO_Worker {

    public String id;
    public String name;
    public DTO_HTML_List_Item department;
    public String profession;
    public String licencePlate;

    // C'tor
    public DTO_Worker(
        Long id, 
        String name,
        DTO_HTML_List_Item department, 
        String profession, 
        String licencePlate
    ) {
        this.id = (id == null) ? "" : ("" + id);
        this.name = name;
        this.department = department;
        this.profession = profession;
        this.licencePlate = licencePlate;
    } // c'tor

} // class DTO_Worker
