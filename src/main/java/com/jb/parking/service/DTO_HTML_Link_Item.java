/*
 * Link target and label that the controllers put into the model for menus.
 */
package com.jb.parking.service;

public class DTO_HTML_Link_Item {

    public String href;
    public String text;

    public DTO_HTML_Link_Item(String href, String text){
        this.href = href;
        this.text = text;
    }

} // DTO_HTML_Link_Item
