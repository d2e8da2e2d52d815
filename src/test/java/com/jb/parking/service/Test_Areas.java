/*
 * Checks the area pages end to end: the list is sorted by name with its menu links, and insert,
 * rename and delete appear both in the page notices and in the repository. A bad id or a duplicate
 * name is refused without storing anything.
 */
package com.jb.parking.service;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import org.junit.jupiter.api.Test;

public class Test_Areas extends Test_Abstract {

    @Test
    public void listShowsAreasByName() throws Exception {
        // South is saved first, yet North must come first on the page, so the list is ordered by
        // name rather than by insertion.
        Entity_Area south = area("South");
        Entity_Area north = area("North");
        assertThat(page(get("/areas/list")))
                .containsSubsequence("/areas/detail/" + north.getId() + "\">North<",
                        "/areas/detail/" + south.getId() + "\">South<")
                .contains("href=\"/places/list\"", "href=\"/departments/list\"");
    } // listShowsAreasByName ()

    @Test
    public void createInsertsArea() throws Exception {
        assertThat(page(post("/areas/save").param("id", "0").param("name", "North")))
                .contains("Area successfully inserted");
        // Id "0" is routed to insert, and exactly one area is stored.
        assertThat(repoAreas.findAll()).extracting(Entity_Area::getName).containsExactly("North");
    } // createInsertsArea ()

    @Test
    public void editRenamesArea() throws Exception {
        Long id = area("North").getId();
        // The edit form shows the stored name and a delete link for this id.
        assertThat(page(get("/areas/detail/" + id))).contains("value=\"North\"", "/areas/delete/" + id);
        assertThat(page(post("/areas/save").param("id", "" + id).param("name", "South")))
                .contains("Area successfully updated");
        assertThat(repoAreas.findById(id).get().getName()).isEqualTo("South");
    } // editRenamesArea ()

    @Test
    public void deleteRemovesArea() throws Exception {
        Long id = area("North").getId();
        assertThat(page(get("/areas/delete/" + id))).contains("Area successfully deleted");
        assertThat(repoAreas.existsById(id)).isFalse();
    } // deleteRemovesArea ()

    @Test
    public void badIdOrDuplicateNameIsRefused() throws Exception {
        // Id 0 breaks the id's lower bound and also yields the not-found notice.
        assertThat(page(get("/areas/detail/0")))
                .contains("must be greater than or equal to 1", "Area not found!");

        area("North");
        // No id parameter means insert; a second North is refused by the save, and the count stays
        // at one.
        assertThat(page(post("/areas/save").param("name", "North"))).contains("Area not inserted");
        assertThat(repoAreas.count()).isEqualTo(1);
    } // badIdOrDuplicateNameIsRefused ()

} // Test_Areas
