/*
 * JPA entity for a worker in the workers table, with a name, a required department and an optional
 * profession and licence plate. Validation annotations restrict each text field by pattern and the
 * generated id to 1..1000. Licence plates are upper-cased by both the constructor and the setter,
 * the text getters turn null into empty strings, and getDisplayName supplies the label used
 * through With_Name and inside a place's own label.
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
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

@Entity
@Table(name = "workers")
public class Entity_Worker implements With_Name {

    public static final int ID_MIN = 1;
    public static final int ID_MAX = 1000;

    public static final String NAME_PATTERN = "^[a-žA-Ž0-9 ]{2,50}$";
    public static final String NAME_MESSAGE = "Name must be 3-50 characters and contain letters, numbers and spaces";

    /**
     * Up to 30 letters, spaces and periods, so an empty profession is valid.
     */
    public static final String PROFESSION_PATTERN = "^[a-žA-Ž \\.]{0,30}$";
    public static final String PROFESSION_MESSAGE = "Profession must be 3-30 characters commas, letters and spaces";

    /**
     * Up to 7 characters from the listed letter ranges, digits and spaces; an empty plate matches.
     */
    public static final String LICENCE_PLATE_PATTERN = "^[a-yA-Z0-9 ]{0,7}$";
    public static final String LICENCE_PLATE_MESSAGE = "Licence table must be exact 9 characters and contain letters, numbers and spaces";
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Min(ID_MIN)
    @Max(ID_MAX)
    private Long id;

    /**
     * JPA optimistic-lock counter, incremented on each update; a stale version makes the update
     * fail.
     */
    @Version
    private Long version;

    @NotBlank(message = "Name can't be empty")
    @Pattern(regexp = NAME_PATTERN, message = NAME_MESSAGE)
    private String name;

    @ManyToOne
    @NotNull(message = "Department can't be empty")
    private Entity_Department department;

    @Pattern(regexp = PROFESSION_PATTERN, message = PROFESSION_MESSAGE)
    private String profession;

    @Pattern(regexp = LICENCE_PLATE_PATTERN, message = LICENCE_PLATE_MESSAGE)
    private String licencePlate;

    public Entity_Worker() {
    }

    public Entity_Worker(String name, Entity_Department department, String profession, String licencePlate) {
        this.name = name;
        this.department = department;
        this.profession = profession;
        // Upper-casing here and in setLicencePlate keeps stored plates in one case; a null plate
        // throws NullPointerException.
        this.licencePlate = licencePlate.toUpperCase();
    }

    @Override
    public Long getId() {
        return id;
    }

    public Entity_Worker setId(Long id) {
        this.id = id;
        return this;
    }

    public Long getVersion() {
        return version;
    }

    public Entity_Worker setVersion(Long version) {
        this.version = version;
        return this;
    }

    public String getName() {
        // Null reads as an empty string; the profession and licence plate getters do the same.
        return name == null ? "" : name;
    }

    public Entity_Worker setName(String name) {
        this.name = name;
        return this;
    }

    public Entity_Department getDepartment() {
        return department;
    }

    public Entity_Worker setDepartment(Entity_Department department) {
        this.department = department;
        return this;
    }

    public String getProfession() {
        return profession == null ? "" : profession;
    }

    public Entity_Worker setProfession(String profession) {
        this.profession = profession;
        return this;
    }

    public String getLicencePlate() {
        return licencePlate == null ? "" : licencePlate;
    }

    public Entity_Worker setLicencePlate(String licencePlate) {
        this.licencePlate = licencePlate.toUpperCase();
        return this;
    }

    @Override
    public String getDisplayName() {
        // Joins the name field with the department name, e.g. "Ann" in "Sales" gives "Ann, Sales";
        // the department must be set.
        return name + ", " + department.getName();
    }

    @Override
    public String toString() {
        return "Worker{" + "id=" + id + ", version=" + version + ", name=" + name + ", department=" + department + ", profession=" + profession + ", licencePlate=" + licencePlate + '}';
    }
}
