/*
 * Base for the web tests. It starts the whole application on a random port with an in-memory
 * database and gives both in-process MockMvc and real HTTP access. Before every test it empties
 * all four repositories. Helpers then fetch a rendered page or save departments, areas and workers
 * directly.
 */
package com.jb.parking.service;

import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;

// The application as Starter_App joins it, on an in-memory database
@SpringBootTest(classes = Starter_App.class,
        webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = "spring.datasource.url=jdbc:h2:mem:parking")
@AutoConfigureMockMvc
public abstract class Test_Abstract {

    /**
     * MockMvc calls the handlers in-process; the TestRestTemplate below goes over HTTP to the
     * server on the random port.
     */
    @Autowired
    protected MockMvc mvc;

    @Autowired
    protected TestRestTemplate http;

    @Autowired
    protected Repository_Departments repoDepartments;

    @Autowired
    protected Repository_Areas repoAreas;

    @Autowired
    protected Repository_Workers repoWorkers;

    @Autowired
    protected Repository_Places repoPlaces;

    @BeforeEach
    public void emptyDatabase() {
        // Deletes children before parents: places refer to areas and workers, and workers to
        // departments, and the tests show that a referenced worker or department can't be deleted.
        repoPlaces.deleteAll();
        repoWorkers.deleteAll();
        repoAreas.deleteAll();
        repoDepartments.deleteAll();
    } // emptyDatabase ()

    // The page that a request renders
    protected String page(RequestBuilder request) throws Exception {
        // Fails on any status other than 200. Refusals also render with 200, so tests check the
        // body text.
        return mvc.perform(request).andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
    } // page ()

    protected Entity_Department department(String name) {
        return repoDepartments.save(new Entity_Department(name));
    } // department ()

    protected Entity_Area area(String name) {
        return repoAreas.save(new Entity_Area(name));
    } // area ()

    protected Entity_Worker worker(String name, Entity_Department department) {
        // Saves the worker with empty strings for its two other fields.
        return repoWorkers.save(new Entity_Worker(name, department, "", ""));
    } // worker ()

} // Test_Abstract
