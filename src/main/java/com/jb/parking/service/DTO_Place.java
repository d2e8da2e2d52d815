/*
 * View copy of a place; area, worker and number must be non-null. A blank number becomes "", and
 * name joins area text, number and worker text, so "B", "12", "X" gives "B12 - X".
 */
package com.jb.parking.service;

public class DTO_Place {

    public String id;
    public DTO_HTML_List_Item area;
    public DTO_HTML_List_Item worker;
    public String number;
    public String note;
    public String name;

    public DTO_Place(Long id, DTO_HTML_List_Item area, DTO_HTML_List_Item worker, String number, String note){
        this.id = (id == null) ? "" : ("" + id);
        this.area = area;
        this.worker = worker;
        this.number = number.trim().isEmpty() ? "" : number;
        this.note = note;
        this.name = this.area.text + this.number + " - " + this.worker.text;
    } // c'tor

} // class DTO_Place
