/*
 * Spring Data repository for places with derived queries ordering all places by area then number,
 * or filtering by area name.
 */
package com.jb.parking.service;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface Repository_Places extends JpaRepository<Entity_Place, Long> {

    List<Entity_Place> findByOrderByAreaAscNumberAsc();

    List<Entity_Place> findByAreaNameOrderByNumberAsc(String areaName);

}
