/*
 * JPA entity for a parking area, stored in the "areas" table and checked with Bean Validation. The
 * controllers validate an id alone against the id constraints, and the whole entity before saving.
 * The database generates the id, and JPA uses the version field for optimistic locking. Setters
 * return the entity so calls can be chained.
 */
package com.jb.parking.service;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Version;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.Pattern;

@Entity
@Table(name = "areas")
public class Entity_Area implements With_Name {

    public static final int ID_MIN = 1;
    public static final int ID_MAX = 1000;
    /**
     * The whole name must match: 2 to 30 characters drawn from the two letter ranges, digits and
     * spaces.
     */
    public static final String NAME_PATTERN = "^[a-\u017eA-\u017d0-9 ]{2,30}$";
    public static final String NAME_MESSAGE = "Name must be 2-30 characters and contain letters, numbers and spaces";

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Min(ID_MIN)
    @Max(ID_MAX)
    private Long id;

    @Version
    private Long version;

    /**
     * Names are also unique in the table, which lets the places list use area names as its
     * grouping keys.
     */
    @NotBlank(message = "Name can't be empty")
    @Pattern(regexp = Entity_Area.NAME_PATTERN, message = Entity_Area.NAME_MESSAGE)
    @Column(unique = true)
    private String name;

    // C'tors
    public Entity_Area(){}
    public Entity_Area(String name){
        this.name = name;
    }

    // Getters and setters
    @Override
    public Long getId() { return this.id; }
    public Entity_Area setId(Long id){
        this.id = id;
        return this;
    }
    public Long getVersion() { return this.version; }
    public Entity_Area setVersion(Long version){
        this.version = version;
        return this;
    }
    public String getName() { return this.name; }
    public Entity_Area setName(String name){
        this.name = name;
        return this;
    }
    @Override
    public String getDisplayName() { return this.name; }

    @Override
    public String toString() {
        return "Area{" +
                "id=" + id +
                ", version=" + version +
                ", name=" + name +
                '}';
    } // toString ()

} // entity class Area
