/*
 * Id and display-text pair used in views for lists and choice fields.
 */
package com.jb.parking.service;

public class DTO_HTML_List_Item {

    public Long id;
    public String text;

    public DTO_HTML_List_Item(Long item_id, String item_text){
        this.id = item_id;
        this.text = item_text;
    }

} // DTO_HTML_List_Item
