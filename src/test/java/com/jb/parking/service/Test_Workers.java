/*
 * Checks the worker pages. The list shows workers by name with their department. Inserts and edits
 * store the department, profession and an uppercased licence plate. An empty name, a bad plate or
 * a deleted department is refused without changes. An out-of-range id gives a not-found form, and
 * a worker who still holds a place can't be deleted.
 */
package com.jb.parking.service;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

public class Test_Workers extends Test_Abstract {

    /**
     * Always posts "Developer" as the profession; an id of "" means insert.
     */
    private MockHttpServletRequestBuilder save(Object id, String name, Entity_Department department, String plate) {
        return post("/workers/save").param("id", "" + id).param("name", name)
                .param("department", "" + department.getId()).param("profession", "Developer")
                .param("licence_plate", plate);
    } // save ()

    @Test
    public void listShowsWorkersByNameWithDepartment() throws Exception {
        Entity_Worker jan = worker("Jan Novak", department("IT"));
        Entity_Worker eva = worker("Eva Kral", department("Sales"));
        assertThat(page(get("/workers/list")))
                .containsSubsequence("/workers/detail/" + eva.getId() + "\">Eva Kral, Sales<",
                        "/workers/detail/" + jan.getId() + "\">Jan Novak, IT<")
                .contains("href=\"/departments/list\"", "href=\"/places/list\"");
    } // listShowsWorkersByNameWithDepartment ()

    @Test
    public void createInsertsWorkerWithUpperCasePlate() throws Exception {
        Entity_Department it = department("IT");
        // Plate "1ab2345" must be shown and stored as "1AB2345".
        assertThat(page(save("", "Jan Novak", it, "1ab2345")))
                .contains("Worker successfully inserted", "value=\"1AB2345\"");
        // The only worker in the database, so index 0 is the new one.
        Entity_Worker w = repoWorkers.findByOrderByName().get(0);
        assertThat(w.getDisplayName()).isEqualTo("Jan Novak, IT");
        assertThat(w.getLicencePlate()).isEqualTo("1AB2345");
    } // createInsertsWorkerWithUpperCasePlate ()

    @Test
    public void editKeepsNewDepartmentProfessionAndPlate() throws Exception {
        Long id = worker("Jan Novak", department("IT")).getId();
        Entity_Department sales = department("Sales");
        assertThat(page(get("/workers/detail/" + id)))
                .contains("value=\"Jan Novak\"", "selected=\"selected\">IT<", "/workers/delete/" + id);
        // The update moves the worker to Sales and uppercases the new plate; the form must then
        // select Sales.
        assertThat(page(save(id, "Jan Novak", sales, "9zz9999")))
                .contains("Worker successfully updated", "selected=\"selected\">Sales<");
        Entity_Worker w = repoWorkers.findById(id).get();
        assertThat(w.getDisplayName()).isEqualTo("Jan Novak, Sales");
        assertThat(w.getProfession()).isEqualTo("Developer");
        assertThat(w.getLicencePlate()).isEqualTo("9ZZ9999");
    } // editKeepsNewDepartmentProfessionAndPlate ()

    @Test
    public void deleteRemovesWorker() throws Exception {
        Long id = worker("Jan Novak", department("IT")).getId();
        assertThat(page(get("/workers/delete/" + id))).contains("Worker successfully deleted");
        assertThat(repoWorkers.existsById(id)).isFalse();
    } // deleteRemovesWorker ()

    @Test
    public void invalidWorkerIsRefused() throws Exception {
        Entity_Department it = department("IT");
        assertThat(page(save("", "", it, ""))).contains("Name can&#39;t be empty");
        // Plate "12345678" must be refused with the worker's plate message.
        assertThat(page(save("", "Jan Novak", it, "12345678"))).contains(Entity_Worker.LICENCE_PLATE_MESSAGE);
        Entity_Department sales = department("Sales");
        // sales is deleted but keeps its id in memory, so the post names a missing department.
        repoDepartments.delete(sales);
        assertThat(page(save("", "Jan Novak", sales, ""))).contains("Department can&#39;t be empty");
        assertThat(repoWorkers.count()).isZero();

        // 5000 exceeds the id limit of 1000; the not-found form must still offer IT as a
        // department option.
        assertThat(page(get("/workers/detail/5000")))
                .contains("must be less than or equal to 1000", "Worker not found!", ">IT<");

        Entity_Worker jan = worker("Jan Novak", it);
        // A refused update leaves the worker in IT.
        assertThat(page(save(jan.getId(), "Jan Novak", sales, ""))).contains("Department can&#39;t be empty");
        assertThat(repoWorkers.findById(jan.getId()).get().getDisplayName()).isEqualTo("Jan Novak, IT");
        // A place that refers to jan makes the delete fail with the failure notice, and jan stays.
        repoPlaces.save(new Entity_Place(area("North"), jan, "1", ""));
        assertThat(page(get("/workers/delete/" + jan.getId()))).contains("Worker not deleted!");
        assertThat(repoWorkers.existsById(jan.getId())).isTrue();
    } // invalidWorkerIsRefused ()

} // Test_Workers
