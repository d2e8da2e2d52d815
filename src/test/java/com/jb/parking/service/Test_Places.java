/*
 * Checks the place pages. The list is grouped by area, ordered by number and shows worker and
 * department. Inserts and edits change area, worker, number and note. Refused input for number,
 * note, a deleted area or a deleted worker stores nothing and keeps old values. Parallel requests
 * must keep their own validation messages. A second @BeforeEach adds two areas and two workers
 * after the base class has emptied the database.
 */
package com.jb.parking.service;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class Test_Places extends Test_Abstract {

    /**
     * Fresh entities for every test, saved by areasAndWorkers.
     */
    private Entity_Area north, south;
    private Entity_Worker jan, eva;

    @BeforeEach
    public void areasAndWorkers() {
        north = area("North");
        south = area("South");
        jan = worker("Jan Novak", department("IT"));
        eva = worker("Eva Kral", department("Sales"));
    } // areasAndWorkers ()

    /**
     * id is an Object so callers can pass "" for an insert or a Long for an update; all values are
     * sent as text.
     */
    private MockHttpServletRequestBuilder save(Object id, Entity_Area area, Entity_Worker worker, String number, String note) {
        return post("/places/save").param("id", "" + id).param("area", "" + area.getId())
                .param("worker", "" + worker.getId()).param("number", number).param("note", note);
    } // save ()

    @Test
    public void listGroupsPlacesByAreaInNumberOrder() throws Exception {
        // East has no places, yet its heading must still appear.
        area("East");
        // Numbers "12" and "3" are text, but 3 must be listed before 12, so ordering is numeric. A
        // place with an empty number shows just the area name, as in "South - Eva Kral, Sales".
        Entity_Place p12 = repoPlaces.save(new Entity_Place(north, jan, "12", ""));
        Entity_Place p3 = repoPlaces.save(new Entity_Place(north, eva, "3", ""));
        Entity_Place none = repoPlaces.save(new Entity_Place(south, eva, "", ""));
        assertThat(page(get("/places/list")))
                .containsSubsequence("<h2>North</h2>", "/places/detail/" + p3.getId() + "\">North3 - Eva Kral, Sales<",
                        "/places/detail/" + p12.getId() + "\">North12 - Jan Novak, IT<")
                .contains("/places/detail/" + none.getId() + "\">South - Eva Kral, Sales<",
                        "<h2>East</h2>", "href=\"/workers/list\"", "href=\"/areas/list\"");
    } // listGroupsPlacesByAreaInNumberOrder ()

    @Test
    public void createInsertsPlace() throws Exception {
        assertThat(page(save("", north, jan, "12", "by the door"))).contains("Place successfully inserted");
        assertThat(repoPlaces.findAll()).extracting(Entity_Place::getDisplayName).containsExactly("North12 - Jan Novak, IT");
    } // createInsertsPlace ()

    @Test
    public void editChangesAreaWorkerNumberAndNote() throws Exception {
        Long id = repoPlaces.save(new Entity_Place(north, jan, "12", "")).getId();
        assertThat(page(get("/places/detail/" + id)))
                .contains("selected=\"selected\">North<", "selected=\"selected\">Jan Novak, IT<", "/places/delete/" + id);
        // " 7 " is posted with spaces, and the stored display name must read "South7".
        assertThat(page(save(id, south, eva, " 7 ", "changed"))).contains("Place successfully updated");
        Entity_Place p = repoPlaces.findById(id).get();
        assertThat(p.getDisplayName()).isEqualTo("South7 - Eva Kral, Sales");
        assertThat(p.getNote()).isEqualTo("changed");
    } // editChangesAreaWorkerNumberAndNote ()

    @Test
    public void deleteRemovesPlace() throws Exception {
        Long id = repoPlaces.save(new Entity_Place(north, jan, "12", "")).getId();
        assertThat(page(get("/places/delete/" + id))).contains("Place successfully deleted");
        assertThat(repoPlaces.existsById(id)).isFalse();
    } // deleteRemovesPlace ()

    @Test
    public void invalidPlaceIsRefused() throws Exception {
        // Number 1001 is over the limit of 1000; each refused insert returns its message, and the
        // count below confirms nothing was stored.
        assertThat(page(save("", north, jan, "1001", ""))).contains("must be less than or equal to 1000");
        assertThat(page(save("", north, jan, "5", "a;b"))).contains(Entity_Place.NOTE_MESSAGE);
        assertThat(page(save("", north, jan, "abc", ""))).contains(Entity_Place.NUMBER_MESSAGE);
        // The deleted south keeps its id in memory, so the post names an area that no longer
        // exists.
        repoAreas.delete(south);
        assertThat(page(save("", south, jan, "5", ""))).contains("Area can&#39;t be empty");
        assertThat(repoPlaces.count()).isZero();

        // Refused updates, one with a bad number and one with a deleted worker, must leave the
        // stored place unchanged.
        Long id = repoPlaces.save(new Entity_Place(north, jan, "12", "")).getId();
        assertThat(page(save(id, north, jan, "abc", ""))).contains(Entity_Place.NUMBER_MESSAGE);
        repoWorkers.delete(eva);
        assertThat(page(save(id, north, eva, "12", ""))).contains("Worker can&#39;t be empty");
        assertThat(repoPlaces.findById(id).get().getDisplayName()).isEqualTo("North12 - Jan Novak, IT");

        // Id 0 fails the id range and yields the not-found notice.
        assertThat(page(get("/places/detail/0")))
                .contains("must be greater than or equal to 1", "Place not found!");
    } // invalidPlaceIsRefused ()

    /**
     * Fifty saves with an invalid note and fifty detail gets run on eight threads over real HTTP.
     * Every save page must carry the note message and no detail page may, which would fail if
     * requests shared one messages list.
     */
    @Test
    public void requestsAtTheSameTimeKeepTheirOwnMessages() throws Exception {
        Long id = repoPlaces.save(new Entity_Place(north, jan, "12", "")).getId();
        MultiValueMap<String, String> form = new LinkedMultiValueMap<String, String>();
        form.add("id", "" + id);
        form.add("area", "" + north.getId());
        form.add("worker", "" + jan.getId());
        form.add("number", "12");
        form.add("note", "a;b");
        ExecutorService pool = Executors.newFixedThreadPool(8);
        List<Future<String>> saves = new LinkedList<Future<String>>();
        List<Future<String>> details = new LinkedList<Future<String>>();
        for (int i = 0; i < 50; i++) {
            saves.add(pool.submit(() -> http.postForObject("/places/save", form, String.class)));
            details.add(pool.submit(() -> http.getForObject("/places/detail/" + id, String.class)));
        } // for
        // shutdown lets queued tasks finish, and awaitTermination waits up to one minute; get()
        // below rethrows any task's failure.
        pool.shutdown();
        pool.awaitTermination(1, TimeUnit.MINUTES);
        for (Future<String> page : saves) {
            assertThat(page.get()).contains(Entity_Place.NOTE_MESSAGE);
        } // for
        for (Future<String> page : details) {
            assertThat(page.get()).doesNotContain(Entity_Place.NOTE_MESSAGE);
        } // for
    } // requestsAtTheSameTimeKeepTheirOwnMessages ()

} // Test_Places
