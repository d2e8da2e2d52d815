/*
 * JPA entity for a parking place in the places table, linking a required area and worker with an
 * optional number and note. Validation annotations bound the id, number and note before
 * persistence, and getDisplayName builds the label exposed through With_Name.
 */
package com.jb.parking.service;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Version;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

@Entity
@Table(name = "places")
public class Entity_Place implements With_Name {

    public static final int ID_MIN = 1;
    public static final int ID_MAX = 1000;
    
    /**
     * Anchored pattern allowing up to 255 characters from the listed letter ranges, digits, space,
     * comma, hyphen and period; an empty note matches.
     */
    public static final String NOTE_PATTERN = "^[a-žA-Ž0-9 ,\\-\\.]{0,255}$";
    public static final String NOTE_MESSAGE = "Note must be 0-255 characters and contain letters, numbers, commas and spaces";
    public static final String NUMBER_MESSAGE = "Number must be a whole number";

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Min(ID_MIN)
    @Max(ID_MAX)
    private Long id;

    /**
     * JPA optimistic-lock counter: an update carrying a stale version fails instead of overwriting
     * newer data.
     */
    @Version
    private Long version;

    @ManyToOne
    @NotNull(message = "Area can't be empty")
    private Entity_Area area;

    @ManyToOne
    @NotNull(message = "Worker can't be empty")
    private Entity_Worker worker;
    
    @Min(0)
    @Max(1000)
    private int number;
    
    @Pattern(regexp = NOTE_PATTERN, message = NOTE_MESSAGE)
    private String note;

    public Entity_Place() {
    }

    public Entity_Place(Entity_Area area, Entity_Worker worker, String number, String note) {
        this.area = area;
        this.worker = worker;
        // Blank or whitespace-only text becomes 0, otherwise the trimmed text is parsed, so " 12 "
        // gives 12; non-numeric text makes Integer.parseInt throw NumberFormatException.
        this.number = number.trim().isEmpty() ? 0 : Integer.parseInt(number.trim());
        this.note = note;
    }

    @Override
    public Long getId() {
        return id;
    }

    public Entity_Place setId(Long id) {
        this.id = id;
        return this;
    }

    public Long getVersion() {
        return version;
    }

    public Entity_Place setVersion(Long version) {
        this.version = version;
        return this;
    }

    public Entity_Area getArea() {
        return area;
    }

    public Entity_Place setArea(Entity_Area area) {
        this.area = area;
        return this;
    }

    public int getNumber() {
        return number;
    }

    public Entity_Place setNumber(int number) {
        this.number = number;
        return this;
    }

    public Entity_Worker getWorker() {
        return worker;
    }

    public Entity_Place setWorker(Entity_Worker worker) {
        this.worker = worker;
        return this;
    }

    public String getNote() {
        // A null note reads as an empty string, so callers need no null check.
        return note == null ? "" : note;
    }

    public Entity_Place setNote(String note) {
        this.note = note;
        return this;
    }

    @Override
    public String getDisplayName() {
        // Area name, then the number unless it is 0, then the worker label: area "A", number 5 and
        // worker "Ann, Sales" give "A5 - Ann, Sales". Area and worker must be set.
        String num = getNumber() == 0 ? "" : "" + getNumber();
        return getArea().getName() + num + " - " + getWorker().getDisplayName();
    }

    @Override
    public String toString() {
        return "Place{" + "id=" + id + ", version=" + version + ", area=" + area + ", number=" + number + ", worker=" + worker + ", note=" + note + '}';
    }

}
