/*
 * Spring Data repository for workers, with a derived query listing all workers sorted by name.
 */
package com.jb.parking.service;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface Repository_Workers extends JpaRepository<Entity_Worker, Long> {

    List<Entity_Worker> findByOrderByName();

}
