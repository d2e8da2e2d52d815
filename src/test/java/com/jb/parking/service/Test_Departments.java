/*
 * Checks the department pages end to end: the list order and menu links, insert with a blank id,
 * rename, and delete. It also checks that an empty name and a department still used by a worker
 * are refused and leave the data unchanged.
 */
package com.jb.parking.service;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import org.junit.jupiter.api.Test;

public class Test_Departments extends Test_Abstract {

    @Test
    public void listShowsDepartmentsByName() throws Exception {
        Entity_Department sales = department("Sales");
        // IT is created after Sales but must be listed first, by name.
        Entity_Department it = department("IT");
        assertThat(page(get("/departments/list")))
                .containsSubsequence("/departments/detail/" + it.getId() + "\">IT<",
                        "/departments/detail/" + sales.getId() + "\">Sales<")
                .contains("href=\"/areas/list\"", "href=\"/workers/list\"");
    } // listShowsDepartmentsByName ()

    @Test
    public void createInsertsDepartment() throws Exception {
        // An empty id parameter counts as insert.
        assertThat(page(post("/departments/save").param("id", "").param("name", "IT")))
                .contains("Department successfully inserted");
        assertThat(repoDepartments.findByName("IT")).isNotNull();
    } // createInsertsDepartment ()

    @Test
    public void editRenamesDepartment() throws Exception {
        Long id = department("IT").getId();
        assertThat(page(get("/departments/detail/" + id))).contains("value=\"IT\"", "/departments/delete/" + id);
        assertThat(page(post("/departments/save").param("id", "" + id).param("name", "Sales")))
                .contains("Department successfully updated");
        assertThat(repoDepartments.findById(id).get().getName()).isEqualTo("Sales");
    } // editRenamesDepartment ()

    @Test
    public void deleteRemovesDepartment() throws Exception {
        Long id = department("IT").getId();
        assertThat(page(get("/departments/delete/" + id))).contains("Department successfully deleted");
        assertThat(repoDepartments.existsById(id)).isFalse();
    } // deleteRemovesDepartment ()

    @Test
    public void invalidOrUsedDepartmentIsKept() throws Exception {
        // &#39; is the HTML-escaped apostrophe of the message; nothing may be reported as
        // successful or stored.
        assertThat(page(post("/departments/save").param("name", "")))
                .contains("Name can&#39;t be empty").doesNotContain("successfully");
        assertThat(repoDepartments.count()).isZero();

        // A worker in IT makes the department referenced, so deleting it must fail and keep the
        // row.
        Entity_Department it = worker("Jan Novak", department("IT")).getDepartment();
        assertThat(page(get("/departments/delete/" + it.getId()))).contains("Department not deleted!");
        assertThat(repoDepartments.existsById(it.getId())).isTrue();
    } // invalidOrUsedDepartmentIsKept ()

} // Test_Departments
