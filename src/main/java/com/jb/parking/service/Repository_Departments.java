/*
 * Spring Data repository for departments with derived, name-based list and lookup queries.
 */
package com.jb.parking.service;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface Repository_Departments extends JpaRepository<Entity_Department, Long> {

    List<Entity_Department> findByOrderByName();

    /**
     * Returns null when no department has this name.
     */
    Entity_Department findByName(String name);

}
