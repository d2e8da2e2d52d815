/*
 * Spring Data repository for areas, with a derived query listing every area sorted by name.
 */
package com.jb.parking.service;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface Repository_Areas extends JpaRepository<Entity_Area, Long> {

    List<Entity_Area> findByOrderByName();

}
