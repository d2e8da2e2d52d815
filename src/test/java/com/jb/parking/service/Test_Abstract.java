package com.jb.parking.service;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.test.web.servlet.MockMvc;

// The application as Starter_App joins it, on an in-memory database
@SpringBootTest(classes = Starter_App.class,
        webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = "spring.datasource.url=jdbc:h2:mem:parking")
@AutoConfigureMockMvc
public abstract class Test_Abstract {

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
        repoPlaces.deleteAll();
        repoWorkers.deleteAll();
        repoAreas.deleteAll();
        repoDepartments.deleteAll();
    } // emptyDatabase ()

} // Test_Abstract
